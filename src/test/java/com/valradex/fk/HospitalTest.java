/*
 * Robolectric tests of the hospital screens. Each test opens an activity with one extra through
 * open, waits until loading ends, then compares texts read from list rows or views with the
 * expected seeded data. rows renders every adapter row through getView and collects the texts of
 * the given view ids row by row, so each expected list interleaves the fields of each row. The
 * doctor test clicks a row and reuses the started intent to open the details screen, with the
 * choreographer paused so it can check widths while the screen loads. The chat image test uses
 * running to wait until no thread of a class nested in the activity remains.
 */
package com.valradex.fk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.all.data.DataCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The hospital's departments and doctors, a doctor's page, a chat image and the built-in browser.
 */
public class HospitalTest extends AppTestBase {

	<T extends Activity> T open(Class<T> type, String extra, Object value) {
		// Integer values go in as int extras and any other value is cast to String, so a value of
		// another type throws ClassCastException.
		Intent intent = new Intent(app, type);
		if (value instanceof Integer) {
			intent.putExtra(extra, (Integer) value);
		} else {
			intent.putExtra(extra, (String) value);
		}
		return start(type, intent);
	}

	/** the texts of the list's rows, by the given view ids */
	static List<String> rows(ListView list, int... ids) {
		List<String> texts = new ArrayList<String>();
		// The adapter is checked on each pass, so a list with no adapter yet gives an empty list;
		// two rows read by ids (name, desc) give name1, desc1, name2, desc2.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a fresh row for each position, whatever the
			// ListView has laid out itself.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				texts.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return texts;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Bitmap bitmap(Activity activity, int id) {
		Drawable image = ((ImageView) activity.findViewById(id)).getDrawable();
		// An ImageView with no drawable gives null; a drawable that is not a BitmapDrawable would
		// fail the cast.
		return image == null ? null : ((BitmapDrawable) image).getBitmap();
	}

	/** the worker thread that an activity started is still running */
	static boolean running(Class<?> owner) {
		// Matches threads whose runtime class is nested in owner (class name owner$...), so an
		// anonymous Thread subclass inside the activity counts, but a plain Thread running a
		// Runnable does not.
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().startsWith(owner.getName() + "$"));
	}

	@Test
	public void deskListsTheHospitalsDepartments() {
		DeskActivity desk = open(DeskActivity.class, "hospitalid", 2);
		waitFor(() -> !visible(desk, R.id.progress_pb));
		assertEquals(List.of("皮肤科", "痤疮、湿疹、皮炎等皮肤病的诊治", "中医科", "中医调理月经、体质与慢性病"),
				rows((ListView) desk.findViewById(R.id.desk_listview), R.id.desk_name, R.id.desk_desc));
		// A hospital id with no departments must still end loading and leave the list empty.
		DeskActivity unknown = open(DeskActivity.class, "hospitalid", 99);
		waitFor(() -> !visible(unknown, R.id.progress_pb));
		assertEquals(List.of(), rows((ListView) unknown.findViewById(R.id.desk_listview), R.id.desk_name));
	}

	@Test
	public void doctorListOpensTheDoctorsDetails() {
		DoctorActivity doctors = open(DoctorActivity.class, "hospitalid", 1);
		ListView list = (ListView) doctors.findViewById(R.id.doctor_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(List.of("李明华", "主任医师", "王静", "副主任医师", "陈晓燕", "主治医师"), rows(list, R.id.doctor_name, R.id.doctor_title));
		// Position 1 picks the second doctor, 王静, whose id the started intent carries as 202.
		list.performItemClick(null, 1, 1);
		Intent intent = nextStarted();
		assertEquals(202, intent.getIntExtra("doctorid", 0));

		// While paused, the choreographer's frames run only as the main looper's clock advances,
		// so the test moves time forward itself in 20 ms steps.
		ShadowChoreographer.setPaused(true);
		DataCenter.getCommonData().setWidth(250);
		DoctorDetailsActivity details = start(DoctorDetailsActivity.class, intent);
		TextView intro = (TextView) details.findViewById(R.id.doctor_desc);
		// A single 20 ms step must already set the intro's max width to 220 from the screen width
		// of 250, before loading ends; the laid-out width is checked only at the end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals(220, intro.getMaxWidth());
		// Each poll advances the main looper by 20 ms, so posted work and frames keep running
		// while the test waits.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return !visible(details, R.id.progress_pb);
		});
		assertEquals(List.of("副主任医师", "王静", "产科", "瓦拉德妇产医院", "擅长高危妊娠管理与孕期保健。"),
				List.of(text(details, R.id.doctor_title), text(details, R.id.doctor_name), text(details, R.id.doctor_oname),
						text(details, R.id.doctor_hname), intro.getText().toString()));
		assertEquals(16, bitmap(details, R.id.doctor_icon).getWidth());
		assertEquals(220, intro.getWidth());
	}

	@Test
	public void chatImageShowsTheImageOfItsKey() {
		ChatImageShowActivity shown = open(ChatImageShowActivity.class, "imageKey", "chat_img_1");
		waitFor(() -> bitmap(shown, R.id.chat_image_show_imageView) != null);
		assertEquals(16, bitmap(shown, R.id.chat_image_show_imageView).getHeight());
		// For an unknown key the loading thread ends without an image: the test waits for it to
		// finish, runs what it posted to the main looper, and then expects no bitmap.
		ChatImageShowActivity unknown = open(ChatImageShowActivity.class, "imageKey", "no_such_key");
		waitFor(() -> !running(ChatImageShowActivity.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(bitmap(unknown, R.id.chat_image_show_imageView));
	}

	@Test
	public void browserLoadsItsUrl() {
		String url = "http://valradex.example/hospital/?citycode=440000";
		MyBrowserActivity browser = open(MyBrowserActivity.class, "html5url", url);
		// The WebView shadow records the last url given to loadUrl, so this checks that the
		// html5url extra is loaded unchanged.
		assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
