// Stand-in for the app's backend, for tests and the start command: an HTTP server on 127.0.0.1 that
// the app reaches through the http.proxyHost/http.proxyPort properties, so it routes on path and query
// whatever the host. State is in memory, fresh from seed.json on each start (see StubBackend).
package com.valradex.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public final class StubServer {

	/** The app's region arrays: GB/T 2260 code → name, for getuserinfo's cityname/city2name. */
	private static final String ARRAYS_XML = "src/main/res/values/arrays.xml";

	private final HttpServer server;
	private final StubBackend backend;
	private final Map<String, Map<String, String>> last = new HashMap<>();
	private final Map<String, Integer> counts = new HashMap<>();

	private StubServer(HttpServer server, StubBackend backend) {
		this.server = server;
		this.backend = backend;
	}

	public static StubServer start() throws IOException {
		JsonObject seed;
		try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
			if (in == null) {
				throw new IOException("seed.json not on the class path");
			}
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		StubServer stub = new StubServer(http, new StubBackend(seed, regions(new File(ARRAYS_XML))));
		http.createContext("/", stub::handle);
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The form of the last POST with that request name, or null. */
	public synchronized Map<String, String> lastParams(String request) {
		return last.get(request);
	}

	/** How many POSTs with that request name were received. */
	public synchronized int count(String request) {
		return counts.getOrDefault(request, 0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			String method = exchange.getRequestMethod();
			boolean crash = "/webservices/android/report_crash.php".equals(path);
			if ((crash || "/client/api.php".equals(path)) && "POST".equals(method)) {
				String request = crash ? "report_crash" : query.getOrDefault("request", "");
				Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				synchronized (this) {
					last.put(request, Collections.unmodifiableMap(params));
					counts.merge(request, 1, Integer::sum);
				}
				JsonObject answer = backend.answer(request, params);
				if (answer == null) {
					send(exchange, 404, null, null);
				} else {
					send(exchange, 200, "application/json; charset=UTF-8", json(answer));
				}
			} else if ("/client/image.php".equals(path) && "GET".equals(method)) {
				int colour = backend.imageColour(query.get("key"));
				send(exchange, colour < 0 ? 404 : 200, "image/png", colour < 0 ? null : png(colour));
			} else if ("/simplechat".equals(path) && "GET".equals(method)) {
				send(exchange, 200, "application/json; charset=UTF-8", json(backend.simpleChat(query.get("id"), query.get("log_id"))));
			} else {
				send(exchange, 404, null, null);
			}
		} catch (RuntimeException e) {
			send(exchange, 500, null, null);
		} finally {
			exchange.close();
		}
	}

	private static byte[] json(JsonObject answer) {
		return new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** Decodes application/x-www-form-urlencoded (UTF-8) text; a repeated key keeps its last value. */
	private static Map<String, String> form(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (!key.isEmpty()) {
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** A 16x16 PNG of one colour (8-bit RGB, no filter). */
	static byte[] png(int rgb) throws IOException {
		int size = 16, row = 1 + 3 * size;
		byte[] raw = new byte[size * row];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int at = y * row + 1 + 3 * x;
				raw[at] = (byte) (rgb >> 16);
				raw[at + 1] = (byte) (rgb >> 8);
				raw[at + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			z.write(raw);
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/**
	 * Code → name from the app's string-arrays: cities with cities_code, and every city_*_child with
	 * its city_*_child_code (items by index). An unreadable file gives an empty table.
	 */
	static Map<String, String> regions(File arraysXml) {
		Map<String, String[]> arrays = new HashMap<>();
		Map<String, String> names = new HashMap<>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			NodeList all = factory.newDocumentBuilder().parse(arraysXml).getDocumentElement().getChildNodes();
			for (int i = 0; i < all.getLength(); i++) {
				if (all.item(i) instanceof Element) {
					Element array = (Element) all.item(i);
					NodeList items = array.getElementsByTagName("item");
					String[] values = new String[items.getLength()];
					for (int j = 0; j < values.length; j++) {
						values[j] = items.item(j).getTextContent().trim();
					}
					arrays.put(array.getAttribute("name"), values);
				}
			}
		} catch (Exception e) {
			return names;
		}
		for (Map.Entry<String, String[]> e : arrays.entrySet()) {
			String name = e.getKey();
			if (name.equals("cities") || name.matches("city_.*_child")) {
				String[] codes = arrays.getOrDefault(name + "_code", new String[0]);
				for (int i = 0; i < Math.min(codes.length, e.getValue().length); i++) {
					if (!codes[i].isEmpty() && !e.getValue()[i].isEmpty()) {
						names.putIfAbsent(codes[i], e.getValue()[i]);
					}
				}
			}
		}
		return names;
	}
}
