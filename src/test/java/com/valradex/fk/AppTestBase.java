package com.valradex.fk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for each test (the proxy properties point the app at it), grants
 * the manifest's permissions and resets the app's static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** the seeded registered user */
	static final String USER = "13800000000";
	static final String PASSWORD = "123456";

	protected StubServer server;
	protected Application app;
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Before
	public void startBackend() throws Exception {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		grantPermissions(app);
		AppLauncher.newProcess();
	}

	@After
	public void stopBackend() {
		server.stop();
		// the splash installs the crash handler, which would end the JVM
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	/** grants the permissions that the manifest asks for */
	static void grantPermissions(Application app) {
		try {
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds; workers and AsyncTasks run on real threads. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Plays one GPS fix as the device would. */
	static void playGpsFix(Application app, double latitude, double longitude) {
		shadowOf(Looper.getMainLooper()).idle();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void setNetwork(Application app, boolean connected) {
		if (!connected) {
			shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		}
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	<T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app, type));
	}

	/** the activity that the app started next, or null */
	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** waits until the app starts an activity and returns its intent */
	Intent waitForStarted() {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** logs the seeded user in through the backend and stores the prefs as LoginActivity does */
	void loginSeededUser() {
		Map<String, String> form = new HashMap<String, String>();
		form.put("username", USER);
		form.put("password", PASSWORD);
		String json = post("login", form);
		int id = (int) Double.parseDouble(json.replaceAll(".*\"msg\":([0-9.]+).*", "$1"));
		ValraDexAndroidPreference.setUserToken(app, id);
		ValraDexAndroidPreference.setLoginingTag(app, true);
		ValraDexAndroidPreference.setUserName(app, USER);
	}

	/** a request to the backend as the app sends it */
	String post(String request, Map<String, String> form) {
		return HttpUtils.doPost(app, form, DataCenter.getCommonData().getURL_NAMESPACE()
				+ DataCenter.getCommonData().getURL_POST(), request);
	}
}
