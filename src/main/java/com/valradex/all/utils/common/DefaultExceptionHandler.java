/*
 * Handles uncaught exceptions by reporting the crash to a remote endpoint, showing a toast, and
 * then ending the process. The report upload and the toast each run on their own new thread. The
 * fixed three-second sleep in uncaughtException is what gives them time before the process is
 * killed. The Context from the constructor supplies the package name, version, telephony and
 * network services.
 */
package com.valradex.all.utils.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.log.IWLog;
import com.valradex.fk.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context act = null;
	
	public DefaultExceptionHandler(Context act) {
		this.act = act;
	}
	
	
	/**
	 * 捕获异常并处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is built on the crashing thread but sent on a background thread, and only
		// when a network is connected.
		sendCrashReport(ex);
		this.handleException();
		try {
			// The upload and toast threads are not joined, so this fixed wait is their only window
			// before the process dies; an interrupt just shortens it.
			Thread.sleep(3000);
		} catch (InterruptedException e) {

		}

		// Exit status 10 follows in case killing the process does not end it at once.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
	
	
	
	/**
	 * 发送崩溃报告
	 * @param ex
	 */
	private void sendCrashReport(final Throwable ex) {
		//log exception
		StringBuffer exceptionStr = new StringBuffer();
		
		
		exceptionStr.append(ex.getMessage()+"\n");
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		
		// Every cause in the chain is printed in full between the separator lines, while the
		// top-level exception contributes only its message and its own stack frames.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = info.toString();
		printWriter.close();
		exceptionStr.append("\n==========cause========\n"+result+"\n=============exception==============\n");
		
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString()+"\n");
		}
		IWLog.i("exceptionStr", "exceptionStr = " + exceptionStr);
		
		final String exception = String.valueOf(exceptionStr);
		final String appname = act.getPackageName();
		final String osversion = "Product Model: " + android.os.Build.MODEL + ","
				+ android.os.Build.VERSION.SDK + "," + android.os.Build.VERSION.RELEASE;
		final String device = Build.MODEL; // 设备型号
        String deviceId = null; // 无读取手机状态的权限时不带imei
        try {
            // Without permission to read phone state, the SecurityException is swallowed and imei
            // stays null in the report.
            deviceId = ((TelephonyManager) this.act.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
        }
        final String imei = deviceId;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");     
		// Sent as memo, this is the local time the report was built.
		final String memo = sDateFormat.format(new Date());
		
		
		if(CommonUtils.isNetworkConnected(act)){
			new Thread () {
				@Override
				public void run () {
					Map<String, String> apiParmasExceptionReport = new HashMap<String, String>();
					apiParmasExceptionReport.put("exception", exception);
					apiParmasExceptionReport.put("appname", appname);
					try {
				        apiParmasExceptionReport.put("appversion", act.getPackageManager().getPackageInfo(appname, 0).versionName);
				    } catch (PackageManager.NameNotFoundException e) {
				    	apiParmasExceptionReport.put("appversion", "0.0.0.0");
				        e.printStackTrace();
				    }
					apiParmasExceptionReport.put("osversion", osversion);
					apiParmasExceptionReport.put("device", device);
					apiParmasExceptionReport.put("memo", memo);
					apiParmasExceptionReport.put("imei", imei);
				    
					String req = HttpUtils.doPost(act, apiParmasExceptionReport, "https://www.crashreport.example/webservices/android/report_crash.php", "");
					IWLog.i("crash req", "crash req =" + req);
				}
			}.start();
		}
	}

	/**
	 * 在一个新线程里弹Toast
	 */
	private void handleException() {
		new Thread() {
			@Override
			public void run() {
				// A Toast needs a Looper on its thread, so this new thread prepares one and then
				// loops, keeping the thread alive long enough for the toast to show.
				Looper.prepare();
				Toast.makeText(act, R.string.crash_exception_word, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
	}

}
