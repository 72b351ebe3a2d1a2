/*
 * Walks through asking a question via ChooseKeshiParentActivity and SendMyQuestionActivity against
 * the stub backend. The helpers put state in place before a screen starts: loadSubDepartments
 * fills DataCenter.questionTypeChild as the splash would, and openAsk sets DEPARTMENT_TYPE. pick
 * and type then act on the sub-department grid and the text box. Each test checks two things:
 * which activity the app started next, and what reached the server through lastParams and count.
 * Posting runs off the main thread, so tests wait for isFinishing before reading the posted form.
 */
package com.valradex.fk;

import static com.valradex.fk.MainScreenTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.Question;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.views.MyAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Asking a question: the department picker, the ask screen and its posting rules.
 */
public class AskTest extends AppTestBase {

	/** the sub-departments as the splash loads them */
	void loadSubDepartments() {
		// questiontype 0 asks the backend for the sub-departments, and the parsed result goes
		// straight into the static field that the ask screen reads.
		DataCenter.questionTypeChild = JsonUtils.parseQuestionTypeChildFromJson(
				post("questiontypechild", Collections.singletonMap("questiontype", "0")));
	}

	SendMyQuestionActivity openAsk(int department) {
		DataCenter.getTransferData().setDEPARTMENT_TYPE(department);
		// Index 0 is what the picker screen passes, as the first test asserts.
		return start(SendMyQuestionActivity.class, new Intent(app, SendMyQuestionActivity.class).putExtra("typeChildSelIndex", 0));
	}

	static void pick(Activity ask, int position) {
		GridView grid = (GridView) ask.findViewById(R.id.group_child_gridView);
		// Builds the item view and passes the position as both position and id, so the grid's
		// click listener runs as a tap would run it.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	static void type(Activity ask, String text) {
		((EditText) ask.findViewById(R.id.my_question_editText)).setText(text);
	}

	/** Each department button opens SendMyQuestion with its DEPARTMENT_TYPE. */
	@Test
	public void chooseKeshiParentButtonsOpenTheAskScreenOfTheirDepartment() {
		// Each pair is a button id and the DEPARTMENT_TYPE that button must set.
		int[][] buttons = { { R.id.btn_nk, 17 }, { R.id.btn_qlxk, 19 }, { R.id.btn_gc, 18 }, { R.id.btn_fk, 11 },
				{ R.id.btn_ck, 12 }, { R.id.btn_xb, 100004 }, { R.id.btn_pfk, 13 }, { R.id.btn_kqk, 16 },
				{ R.id.btn_yk, 14 }, { R.id.btn_yechou, 1347 }, { R.id.btn_byby, 100007 }, { R.id.btn_wg, 100001 },
				{ R.id.btn_mblk, 100003 }, { R.id.btn_wzx, 100002 }, { R.id.btn_jfsx, 100005 }, { R.id.btn_sm, 100006 } };
		Activity choose = start(ChooseKeshiParentActivity.class);
		for (int[] button : buttons) {
			// Resetting to 0 before each click keeps the previous button's value from passing the
			// check.
			DataCenter.getTransferData().setDEPARTMENT_TYPE(0);
			click(choose, button[0]);
			Intent intent = nextStarted();
			assertOpened(intent, SendMyQuestionActivity.class);
			assertEquals(0, intent.getIntExtra("typeChildSelIndex", -1));
			assertEquals(button[1], DataCenter.getTransferData().getDEPARTMENT_TYPE());
		}
	}

	/** Logged out: the ask screen makes an anonymous user (else opens the login), posts, and my questions on the main screen lists it. */
	@Test
	public void anonymousUserAsksAndFindsTheQuestionInMyQuestions() {
		loadSubDepartments();
		// jihuo returns the device's activation value without the test storing it; it goes into
		// DataCenter only after the first send, so both paths are covered.
		String device = JsonUtils.parseResponseMessageFromJson(post("jihuo", new HashMap<String, String>())).getMsg();
		click(start(ChooseKeshiParentActivity.class), R.id.btn_fk);
		SendMyQuestionActivity ask = start(SendMyQuestionActivity.class, nextStarted());
		assertEquals("妇科", ((TextView) ask.findViewById(R.id.activity_title)).getText().toString());
		GridView grid = (GridView) ask.findViewById(R.id.group_child_gridView);
		// 妇科 has five sub-departments, and the grid lists 未分类 first.
		assertEquals(5, grid.getAdapter().getCount());
		TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.send_question_head_item_button);
		assertEquals("未分类", first.getText().toString());

		playGpsFix(app, AppLauncher.LATITUDE, AppLauncher.LONGITUDE);
		// The fix sets the address flag, which a send needs before it posts.
		assertTrue(ValraDexAndroidPreference.getHaveAddressFlag(app));
		type(ask, "最近经期腹痛明显，需要做什么检查？");
		click(ask, R.id.send_question_button);
		// the device isn't activated yet, so no user is made
		assertOpened(waitForStarted(), LoginActivity.class);
		// Without a created user the login flag stays off.
		assertFalse(ValraDexAndroidPreference.getLoginingTag(app));

		// With the activation value present, the same send creates the user first and then posts.
		DataCenter.activateValue = device;
		click(ask, R.id.send_question_button);
		waitFor(ask::isFinishing);

		assertEquals(DataCenter.activateValue, server.lastParams("createuserdata").get("activatevalue"));
		Map<String, String> posted = server.lastParams("postquestion");
		// 2 is the newly created user; the seeded user is 1.
		assertEquals("2", posted.get("userid"));
		assertEquals("11", posted.get("type"));
		assertEquals("0", posted.get("typechild"));
		// addrdetail starts with longitude then latitude and ends with district, city and
		// province, taken from the fix's place.
		assertTrue(posted.get("addrdetail").startsWith("113.3612,23.1291,") && posted.get("addrdetail").endsWith("天河区,广州市,广东省"));
		assertEquals("发布咨询成功", latestToast());
		// MAIN_PAGE 2 makes the main screen open its chat-list tab, as the next two starts show.
		assertEquals(2, DataCenter.getTransferData().getMAIN_PAGE());
		Intent main = nextStarted();
		assertOpened(main, ValraDexAndroidMainActivity.class);
		start(ValraDexAndroidMainActivity.class, main);
		Intent tab = nextStarted();
		assertOpened(tab, ValraDexAndroidChatListActivity.class);
		ListView list = (ListView) start(ValraDexAndroidChatListActivity.class, tab).findViewById(R.id.question_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("最近经期腹痛明显，需要做什么检查？", ((Question) list.getAdapter().getItem(0)).getQuestion());
		// Clicking one's own unanswered question starts nothing.
		list.performItemClick(null, 0, 0);
		assertNull(nextStarted());
	}

	/** Posted type and typechild: sub-department taps (18 → 11, 66 → 17), the department's first two digits, 100006 whole, 1347 → 47. */
	@Test
	public void postedTypeAndSubDepartmentFollowTheDepartmentAndThePick() {
		loadSubDepartments();
		loginSeededUser();
		ValraDexAndroidPreference.setHaveAddressFlag(app, true);
		// Each case gives the department, the grid positions tapped in order, the expected type
		// and the expected typechild. For example, 100007 untapped posts 11/18, tapping 2 posts
		// 17/66, and tapping 2 then 1 goes back to 11/18; department 11 tapped at 2 posts 11/42,
		// 1347 posts 13/47, and 100006 posts 100006/0.
		Object[][] cases = { { 100007, new int[0], "11", "18" }, { 100007, new int[] { 2 }, "17", "66" },
				{ 100007, new int[] { 2, 1 }, "11", "18" }, { 11, new int[] { 2 }, "11", "42" },
				{ 1347, new int[0], "13", "47" }, { 100006, new int[0], "100006", "0" } };
		for (Object[] c : cases) {
			SendMyQuestionActivity ask = openAsk((Integer) c[0]);
			for (int position : (int[]) c[1]) {
				pick(ask, position);
			}
			type(ask, "问题");
			// The title-bar send button posts just as the bottom one does.
			click(ask, R.id.title_send_button);
			waitFor(ask::isFinishing);
			Map<String, String> posted = server.lastParams("postquestion");
			assertEquals(c[2], posted.get("type"));
			assertEquals(c[3], posted.get("typechild"));
			assertEquals("1", posted.get("userid"));
		}
		// A logged-in user means no anonymous user is ever created.
		assertEquals(0, server.count("createuserdata"));
	}

	/** Without the address flag send opens LoginActivity; blank text shows the MyAlertDialog hint and sends nothing. */
	@Test
	public void noAddressOpensLoginAndBlankTextOnlyHints() {
		loadSubDepartments();
		loginSeededUser();
		// The address flag isn't set yet, so send opens LoginActivity and the ask screen finishes.
		SendMyQuestionActivity ask = openAsk(11);
		type(ask, "问题");
		click(ask, R.id.send_question_button);
		assertOpened(nextStarted(), LoginActivity.class);
		assertTrue(ask.isFinishing());

		ValraDexAndroidPreference.setHaveAddressFlag(app, true);
		ask = openAsk(11);
		// Whitespace alone counts as blank.
		type(ask, "   ");
		click(ask, R.id.send_question_button);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint instanceof MyAlertDialog && hint.isShowing());
		assertEquals("请详细描述咨询内容，这将有助于您的尽快回复。",
				((TextView) hint.findViewById(R.id.alert_textView)).getText().toString());
		assertFalse(ask.isFinishing());
		assertNull(nextStarted());
		// The hint neither starts a screen nor posts.
		assertEquals(0, server.count("postquestion"));
	}
}
