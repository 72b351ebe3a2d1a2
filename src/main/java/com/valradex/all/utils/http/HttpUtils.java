/*
 * Performs blocking HTTP calls. doPost sends a UTF-8 form with the caller's parameters plus the
 * stored activation code and cookie, and returns the reply text. getHttpBitmap downloads an image
 * and decodes it. Failures do not throw: doPost returns JSON text shaped like BaseResult with
 * result false, and getHttpBitmap returns null. Both use 15-second connect and read timeouts and
 * must run off Android's main thread, which rejects network calls.
 */
package com.valradex.all.utils.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.valradex.all.data.DataCenter;
import com.valradex.all.utils.log.IWLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：表单POST与图片下载
 */
public class HttpUtils {

	public static final String TAG = "HttpUtils";

	private static final int TIMEOUT = 15000;

	/**
	 * Sends the same request with the context moved first; it only reorders the arguments.
	 */
	public static String doPost(Context context, Map<String, String> params, String url, String request) {
		return doPost(params, url, request, context);
	}

	/**
	 * 以UTF-8表单POST到url+request，返回应答正文。请求失败时返回{"result":false,"msg":原因}，
	 * 调用者照常解析。激活码和用户cookie随每个请求发送。
	 */
	public static String doPost(Map<String, String> params, String url, String request, Context context) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				appendParam(form, entry.getKey(), entry.getValue());
			}
			// Added after the caller's parameters and skipped when no code is stored; for example,
			// {a=1} with code x gives a=1&activatevalue=x.
			appendParam(form, "activatevalue", DataCenter.activateValue);
			byte[] body = form.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url + request).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// No Cookie header is sent when the cookie is null or empty.
			if (DataCenter.userCookie != null && !DataCenter.userCookie.equals("")) {
				conn.setRequestProperty("Cookie", DataCenter.userCookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			// Any status other than 200 becomes a failure reply; for example, 404 gives
			// {"result":false,"msg":"HTTP 404"}.
			if (code != HttpURLConnection.HTTP_OK) {
				return failure("HTTP " + code);
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			IWLog.i(TAG, "doPost " + url + request + " : " + e);
			return failure(e.toString());
		} finally {
			// Runs on every path, including the early returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载图片，失败返回null
	 */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] data = readAll(conn.getInputStream());
			// decodeByteArray returns null for bytes it cannot decode, so callers must handle null
			// in either case.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			IWLog.i(TAG, "getHttpBitmap " + url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void appendParam(StringBuilder form, String key, String value) throws IOException {
		if (value == null) {
			return;
		}
		// Separators go only between pairs, so a skipped null value leaves no stray &.
		if (form.length() > 0) {
			form.append('&');
		}
		// URLEncoder turns spaces into + and escapes & and =, so a value cannot split the form.
		form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		int n;
		while ((n = in.read(bytes)) != -1) {
			buffer.write(bytes, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}

	/**
	 * Gson escapes quotes in the reason, so the text parses as JSON with the same shape as a
	 * server reply.
	 */
	private static String failure(String reason) {
		JsonObject json = new JsonObject();
		json.addProperty("result", false);
		json.addProperty("msg", reason);
		return json.toString();
	}
}
