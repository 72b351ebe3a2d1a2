/*
 * Robolectric tests of the main screen and its sections. RADIOS and SECTIONS are parallel arrays:
 * the radio at index i must open the activity at index i, and MAIN_PAGE selects by the same index
 * the section that opens at start. Other tests click home's department, ask and browser buttons
 * and check the DEPARTMENT_TYPE left in DataCenter's transfer data or the url that
 * MyBrowserActivity loads. Further tests pick an area in the change-area dialog and open the chat
 * list, logged out and logged in. Shared state is read through DataCenter, the preferences and
 * static fields of the activities.
 */
package com.valradex.fk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.Question;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's radio bar, the home section and the user's own questions.
 */
public class MainScreenTest extends AppTestBase {

	/**
	 * The order matters: it matches SECTIONS and the MAIN_PAGE index, so MAIN_PAGE 3 is the order
	 * section.
	 */
	static final int[] RADIOS = { R.id.radio_btn_home, R.id.radio_btn_question, R.id.radio_btn_message,
			R.id.radio_btn_order, R.id.radio_btn_info };
	static final Class<?>[] SECTIONS = { ValraDexAndroidHomeActivity.class, ChooseKeshiParentActivity.class,
			ValraDexAndroidChatListActivity.class, ValraDexAndroidOrderActivity.class, ValraDexAndroidInfoActivity.class };

	static void assertOpened(Intent intent, Class<?> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	/** Opens on MAIN_PAGE's section, sizes the buttons to a fifth of the width, each radio opens its section. */
	@Test
	public void radioBarOpensTheFiveSections() {
		// 1082 / 5 = 216.4, so the expected max width of 216 for each radio is the fifth of the
		// width, rounded down.
		DataCenter.getCommonData().setWidth(1082);
		DataCenter.getTransferData().setMAIN_PAGE(3);
		Activity main = start(ValraDexAndroidMainActivity.class);
		// Starting the main screen also starts the MAIN_PAGE section, before any radio is clicked.
		assertOpened(nextStarted(), ValraDexAndroidOrderActivity.class);
		for (int i = 0; i < RADIOS.length; i++) {
			RadioButton radio = (RadioButton) main.findViewById(RADIOS[i]);
			assertEquals(216, radio.getMaxWidth());
			assertEquals(i == 3, radio.isChecked());
		}
		for (int i = 0; i < RADIOS.length; i++) {
			// Each click starts its own section and moves the check to the clicked radio.
			click(main, RADIOS[i]);
			assertOpened(nextStarted(), SECTIONS[i]);
			assertTrue(((RadioButton) main.findViewById(RADIOS[i])).isChecked());
		}
	}

	/** Each department button of home opens DepartmentAllQuestionActivity with its DEPARTMENT_TYPE. */
	@Test
	public void homeDepartmentButtonsOpenTheirQuestions() {
		// Pairs of a button id and the DEPARTMENT_TYPE it must set; btn_single_department shares
		// 11 with btn_fk.
		int[][] buttons = { { R.id.btn_fk, 11 }, { R.id.btn_ck, 12 }, { R.id.btn_nk, 17 }, { R.id.btn_qlxk, 19 },
				{ R.id.btn_gck, 18 }, { R.id.btn_pfk, 13 }, { R.id.btn_yk, 14 }, { R.id.btn_zy, 16 },
				{ R.id.btn_mrzx, 10 }, { R.id.btn_yechou, 1347 }, { R.id.btn_byby, 100007 }, { R.id.btn_xb, 100004 },
				{ R.id.btn_wg, 100001 }, { R.id.btn_mblk, 100003 }, { R.id.btn_wzx, 100002 }, { R.id.btn_jfsx, 100005 },
				{ R.id.btn_sm, 100006 }, { R.id.btn_jk, 20 }, { R.id.btn_gb, 21 }, { R.id.btn_nt, 22 },
				{ R.id.btn_gk, 23 }, { R.id.btn_dx, 24 }, { R.id.btn_single_department, 11 } };
		Activity home = start(ValraDexAndroidHomeActivity.class);
		for (int[] button : buttons) {
			// Resetting to 0 before each click makes sure the value read afterwards was set by
			// that click and was not left over from the previous button.
			DataCenter.getTransferData().setDEPARTMENT_TYPE(0);
			click(home, button[0]);
			assertOpened(nextStarted(), DepartmentAllQuestionActivity.class);
			assertEquals(button[1], DataCenter.getTransferData().getDEPARTMENT_TYPE());
		}
	}

	/** The single-department ask opens SendMyQuestion on 妇科; partner hospitals and events load the urls built from the prefs. */
	@Test
	public void homeAskAndBrowserButtons() {
		// These preferences feed the two browser urls: token 1 becomes userid=1, and the city
		// name, city code, 经纬 and activate value appear as given.
		ValraDexAndroidPreference.setUserToken(app, 1);
		ValraDexAndroidPreference.setCityName(app, "广东省.广州市");
		ValraDexAndroidPreference.setCityCode(app, "440000");
		ValraDexAndroidPreference.setJingWei(app, "113.3612,23.1291");
		ValraDexAndroidPreference.setActivateValue(app, "dev880001");
		// without the phone-state permission the screen opens, with no device id
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		Activity home = start(ValraDexAndroidHomeActivity.class);

		click(home, R.id.btn_single_department_ask);
		Intent ask = nextStarted();
		assertOpened(ask, SendMyQuestionActivity.class);
		// The ask starts at sub-department index 0 and leaves DEPARTMENT_TYPE at 11, the value
		// btn_fk also sets.
		assertEquals(0, ask.getIntExtra("typeChildSelIndex", -1));
		assertEquals(11, DataCenter.getTransferData().getDEPARTMENT_TYPE());

		// The partner-hospital url is built on URL_NAMESPACE and carries only the city code, the
		// device id and appid; the events url is absolute and carries the whole location.
		String[] urls = { DataCenter.getCommonData().getURL_NAMESPACE() + "/hospital/?citycode=440000&deviceid=dev880001&appid=fk",
				"https://app.example/html5/?userid=1&city=广东省.广州市&citycode=440000&jingwei=113.3612,23.1291"
						+ "&deviceid=dev880001&token=null&appid=fk" };
		int[] ids = { R.id.btn_hzyy, R.id.btn_hdzq };
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			Intent intent = nextStarted();
			assertOpened(intent, MyBrowserActivity.class);
			// The started intent is fed to MyBrowserActivity, so the check covers the url the
			// browser actually loads, not only the extra.
			WebView web = (WebView) start(MyBrowserActivity.class, intent).findViewById(R.id.webview);
			assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
		}
	}

	/** The area comes from UserAddressInfo, else CityName, and picks cityCode; change area picks province and city. */
	@Test
	public void homeAreaFromPrefsAndChangeArea() {
		// With only CityName set, the full name is shown and 440000 is found as its code.
		ValraDexAndroidPreference.setCityName(app, "广东省.广州市");
		Activity home = start(ValraDexAndroidHomeActivity.class);
		TextView area = (TextView) home.findViewById(R.id.area_show_textView);
		assertEquals("广东省.广州市", area.getText().toString());
		assertEquals("440000", ValraDexAndroidHomeActivity.cityCode);

		// UserAddressInfo takes precedence over CityName: with both set, 北京 is shown and its code
		// 110000 is chosen.
		ValraDexAndroidPreference.setUserAddressInfo(app, "北京");
		home = start(ValraDexAndroidHomeActivity.class);
		area = (TextView) home.findViewById(R.id.area_show_textView);
		assertEquals("北京", area.getText().toString());
		assertEquals("110000", ValraDexAndroidHomeActivity.cityCode);

		click(home, R.id.change_area_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.country)).setSelection(4);
		// Idling lets the country selection take effect on the main looper before the city spinner
		// is read; as the result shows, country 4 is 广东 and city 2 is 深圳.
		shadowOf(Looper.getMainLooper()).idle();
		Spinner city = (Spinner) dialog.findViewById(R.id.city);
		city.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("深圳", city.getSelectedItem());
		// Confirming writes the area text and the static area, sets the province code 440000 and
		// the city code 440300, and closes the dialog.
		dialog.findViewById(R.id.city_selected_button).performClick();
		assertEquals("广东.深圳", area.getText().toString());
		assertEquals("广东.深圳", ValraDexAndroidHomeActivity.area);
		assertEquals("440000", ValraDexAndroidHomeActivity.cityCode);
		assertEquals("440300", ValraDexAndroidHomeActivity.cityChildCode);
		assertFalse(dialog.isShowing());
	}

	/** My questions lists the user's own questions; a question with a reply opens its chat; fromMainInfo shows back. */
	@Test
	public void chatListShowsOwnQuestionsAndOpensTheirChat() {
		// Logged out, the chat list shows its no-message text.
		assertTrue(visible(start(ValraDexAndroidChatListActivity.class), R.id.no_msg_textView));

		loginSeededUser();
		Activity tab = start(ValraDexAndroidChatListActivity.class);
		// Opened as a tab, without fromMainInfo, the back button stays hidden.
		assertFalse(visible(tab, R.id.activity_return));
		Activity list = start(ValraDexAndroidChatListActivity.class,
				new Intent(app, ValraDexAndroidChatListActivity.class).putExtra("fromMainInfo", true));
		assertTrue(visible(list, R.id.activity_return));
		ListView listView = (ListView) list.findViewById(R.id.question_listview);
		waitFor(() -> listView.getAdapter() != null);
		// The seeded user owns four questions.
		assertEquals(4, listView.getAdapter().getCount());
		shadowOf(listView).performItemClick(0);
		Intent chat = nextStarted();
		assertOpened(chat, ReplyChatHistory.class);
		Question question = (Question) chat.getSerializableExtra("question");
		// The Question travels in the intent as a Serializable copy, so it is compared by its text
		// rather than by identity.
		assertEquals(((Question) listView.getAdapter().getItem(0)).getQuestion(), question.getQuestion());
		assertEquals(0, chat.getIntExtra("reply_position", -1));
	}
}
