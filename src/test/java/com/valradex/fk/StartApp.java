/*
 * Runs the app's launch through AppLauncher once or twice and prints a report instead of
 * asserting. start begins a StubServer. With the offline system property it launches first online
 * and then with online false; without it, it launches once online. run records the server's jihuo
 * and updaddrdetail counts before each launch, so it can print how many requests that launch made.
 * It then walks the activities the launcher opened, in order, and reads the label of the main
 * screen's checked radio.
 */
package com.valradex.fk;

import android.app.Activity;
import android.app.Application;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): builds and runs the app from its launcher under Robolectric
 * against the backend stand-in, and prints what the screen that it lands on shows. With
 * -Doffline=true the app runs once online (which fills its cache), then starts again with no
 * active network. Not part of the test run (the name doesn't match Surefire's test patterns).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Captured when the test instance is built, before start runs, so restoreCrashHandler can
	 * reinstall the earlier default handler after the run, whatever the app installed meanwhile.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restoreCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions go through AppTestBase's static helper, because this class does not extend
		// it.
		AppTestBase.grantPermissions(app);
		StubServer server = StubServer.start();
		try {
			System.out.println("== backend stand-in on 127.0.0.1:" + server.getPort());
			// Boolean.getBoolean is true only when the system property offline is the text true,
			// ignoring case.
			boolean offline = Boolean.getBoolean("offline");
			if (offline) {
				run(app, server, true);
			}
			run(app, server, !offline);
		} finally {
			server.stop();
		}
	}

	private static void run(Application app, StubServer server, boolean online) {
		System.out.println("== start, network " + (online ? "on" : "off") + ", GPS fix "
				+ AppLauncher.LATITUDE + "," + AppLauncher.LONGITUDE);
		// The server keeps counting across both runs, so these snapshots limit the printed numbers
		// to this launch's requests.
		int activations = server.count("jihuo");
		int addressPosts = server.count("updaddrdetail");
		AppLauncher launcher = new AppLauncher();
		Activity screen = launcher.launch(app, server, online);
		StringBuilder opened = new StringBuilder();
		String section = "";
		for (Activity activity : launcher.opened) {
			opened.append(opened.length() > 0 ? " -> " : "").append(activity.getClass().getSimpleName());
			if (activity instanceof ValraDexAndroidMainActivity) {
				RadioGroup bar = (RadioGroup) activity.findViewById(R.id.main_options_layout);
				// The label of the checked radio names the section the main screen shows.
				section = ((RadioButton) activity.findViewById(bar.getCheckedRadioButtonId())).getText().toString();
			}
		}
		System.out.println("screens opened: " + opened);
		System.out.println("activation requests this run: " + (server.count("jihuo") - activations)
				+ ", device id stored: " + ValraDexAndroidPreference.getActivateValue(app));
		System.out.println("sub-departments: " + DataCenter.questionTypeChild.getMsg().size()
				+ " in use, cached: " + ValraDexAndroidPreference.getQuestionTypeChildJson(app));
		System.out.println("address posts this run: " + (server.count("updaddrdetail") - addressPosts)
				+ ", last: " + server.lastParams("updaddrdetail"));
		System.out.println("area: " + ValraDexAndroidPreference.getCityName(app)
				+ ", city code: " + ValraDexAndroidPreference.getCityCode(app));
		System.out.println("main screen section " + DataCenter.getTransferData().getMAIN_PAGE() + ": " + section);
		System.out.println(screen.getClass().getSimpleName() + " shows: " + AppLauncher.shownTexts(screen));
	}
}
