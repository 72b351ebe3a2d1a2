package com.valradex.fk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valradex.all.data.DataCenter;
import com.valradex.all.model.QuestionTypeChild;
import com.valradex.stub.StubServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches the app from its launcher activity as the device would: the splash activates the
 * device, loads the sub-departments, takes one GPS fix and opens the main screen, which opens
 * its section. Shared by the start command (StartApp) and the start tests.
 */
final class AppLauncher {

	/** 广州 天河, a place of the map stand-in's gazetteer */
	static final double LATITUDE = 23.1291;
	static final double LONGITUDE = 113.3612;

	static final long SPLASH_TIMER_MS = 3700;

	final List<Activity> opened = new ArrayList<Activity>();

	/** The app's static state as a new process has it. */
	static void newProcess() {
		DataCenter.activateValue = null;
		DataCenter.userCookie = null;
		DataCenter.questionTypeChild = new QuestionTypeChild();
		DataCenter.getTransferData().setMAIN_PAGE(0);
		DataCenter.getTransferData().setDEPARTMENT_TYPE(0);
		RegisterActivity.area = RegisterActivity.cityCode = RegisterActivity.cityChildCode = null;
		ValraDexAndroidInfoActivity.area = ValraDexAndroidInfoActivity.cityCode = ValraDexAndroidInfoActivity.cityChildCode = null;
		ValraDexAndroidHomeActivity.area = ValraDexAndroidHomeActivity.cityCode = ValraDexAndroidHomeActivity.cityChildCode = null;
	}

	/** Starts the app in a new process, runs the splash to the screen that it lands on and returns that screen. */
	Activity launch(Application app, StubServer server, boolean online) {
		newProcess();
		AppTestBase.setNetwork(app, online);
		Activity splash = open(new Intent(app, ValraDexAndroidActivity.class));
		long started = System.currentTimeMillis();
		if (online) {
			// message 57 asks for the sub-departments, then registers the GPS listener
			AppTestBase.waitFor(() -> server.count("questiontypechild") > 0);
			AppTestBase.playGpsFix(app, LATITUDE, LONGITUDE);
		}
		AppTestBase.waitFor(() -> splash.isFinishing());
		// past the splash's 3.5 s timer, so that whatever it starts shows too
		AppTestBase.waitFor(() -> System.currentTimeMillis() - started > SPLASH_TIMER_MS);
		Activity screen = splash;
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			screen = open(next);
		}
		return screen;
	}

	private Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			opened.add(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the texts that the screen shows, in layout order */
	static List<String> shownTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
