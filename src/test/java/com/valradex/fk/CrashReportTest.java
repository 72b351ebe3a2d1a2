/*
 * Checks the uncaught-exception handler that ValraDexAndroidActivity installs. The test calls the
 * handler's private steps through reflection, because uncaughtException itself would end the
 * process. sendCrashReport posts report_crash over https; HttpsAsHttp reroutes https to plain
 * http, so the request goes through the proxy to the stub server. handleException shows its toast
 * from a looper thread of its own, which the test quits at the end.
 */
package com.valradex.fk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valradex.all.utils.common.DefaultExceptionHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;

/**
 * The crash handler that the splash installs: its report and its toast, followed step by step
 * (uncaughtException itself ends the process).
 */
public class CrashReportTest extends AppTestBase {

	/** Opens https addresses as plain http, so that they reach the stand-in through the http proxy; once per JVM. */
	static final class HttpsAsHttp {
		static {
			// Returning null for any other protocol leaves it to the default handlers.
			// URL.setURLStreamHandlerFactory may be called only once per JVM, hence the static
			// initializer.
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					// Keeps host, port and file; only the scheme changes.
					return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
				}
			});
		}

		/**
		 * Calling this forces class initialization, so the factory is installed at most once
		 * however many tests call it.
		 */
		static void install() {
		}
	}

	/**
	 * Picks the no-argument overload or the one taking a Throwable from the number of args, the
	 * only two shapes the test uses.
	 */
	static void step(Object handler, String name, Object... args) throws Exception {
		Method method = DefaultExceptionHandler.class.getDeclaredMethod(name,
				args.length == 0 ? new Class<?>[0] : new Class<?>[] { Throwable.class });
		method.setAccessible(true);
		method.invoke(handler, args);
	}

	@Test
	public void splashInstallsTheHandlerThatReportsTheCrashAndToasts() throws Exception {
		HttpsAsHttp.install();
		// This device id is the imei the first report must carry.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
		start(ValraDexAndroidActivity.class);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof DefaultExceptionHandler);

		// The report's exception text must include the message, the cause and this test's own
		// stack frames.
		step(handler, "sendCrashReport", new IllegalStateException("boom", new ArithmeticException("divide by zero")));
		waitFor(() -> server.count("report_crash") > 0);
		Map<String, String> report = server.lastParams("report_crash");
		assertTrue(report.get("exception"), report.get("exception").startsWith("boom\n")
				&& report.get("exception").contains("java.lang.ArithmeticException: divide by zero")
				&& report.get("exception").contains(getClass().getName()));
		assertEquals("com.valradex.fk", report.get("appname"));
		assertEquals("1.0", report.get("appversion"));
		assertEquals("Product Model: " + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE, report.get("osversion"));
		assertEquals(Build.MODEL, report.get("device"));
		// The memo is a date and a time separated by three spaces.
		assertTrue(report.get("memo"), report.get("memo").matches("\\d{4}-\\d\\d-\\d\\d   \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("861234567890123", report.get("imei"));

		// without the phone-state permission the report still goes, with no imei
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		step(handler, "sendCrashReport", new IllegalStateException("again"));
		waitFor(() -> server.count("report_crash") > 1);
		assertTrue(server.lastParams("report_crash").get("exception").startsWith("again\n"));
		assertFalse(server.lastParams("report_crash").containsKey("imei"));

		// No args, so the no-argument handleException runs, which shows the crash toast.
		step(handler, "handleException");
		waitFor(() -> app.getString(R.string.crash_exception_word).equals(latestToast()));
		// Quits the looper the handler started for the toast, found by its thread class name
		// prefix, so that thread does not outlive the test.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getClass().getName().startsWith(DefaultExceptionHandler.class.getName())) {
				looper.quit();
			}
		}
	}
}
