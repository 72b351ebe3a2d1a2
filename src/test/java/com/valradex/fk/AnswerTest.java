/*
 * Drives the department question list and the reply chat screen under Robolectric against the
 * StubServer that AppTestBase starts. The usual path runs through several helpers: department()
 * sets DEPARTMENT_TYPE and waits for a list or the empty notice; a row click yields an Intent that
 * openChat starts as ReplyChatHistory; header() and lines() then read that chat's ListView
 * adapter, whose row 0 is the doctor header and whose later rows are chat lines. DEPARTMENT_TYPE
 * is static DataCenter state, so it has to be set before each screen starts. nextStarted() hands
 * back started intents one by one, so each test takes them in the order the app starts them.
 * limited() calls CommonUtils directly to check the trimming rule apart from any screen.
 */
package com.valradex.fk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valradex.all.data.DataCenter;
import com.valradex.all.model.Chat;
import com.valradex.all.model.ChatDetailsHistoryItem;
import com.valradex.all.model.Question;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.http.JsonUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A department's questions and the chat of a doctor's answer.
 */
public class AnswerTest extends AppTestBase {

	/**
	 * The notice that ends a trimmed chat; both the screen test and the direct limitChat test
	 * compare against it.
	 */
	static final String PRIVACY = "由于隐私原因，隐藏剩余对话。";

	/** A department's questions and a doctor's answer, read through their screens. */
	@Test
	public void aDepartmentListsItsQuestionsOpensAnAnswerAndListsTheQuestionAskedFromIt() {
		// Login prefs are stored first, so the later send can post as the seeded user once the GPS
		// fix below supplies an address.
		loginSeededUser();
		DepartmentAllQuestionActivity screen = department(this, 12);
		ListView list = screen.findViewById(R.id.question_listview);
		assertEquals(1, list.getAdapter().getCount());
		// A row whose question has a reply starts ReplyChatHistory with the whole Question as a
		// Serializable extra plus the reply index; 304 is the seeded reply's id.
		shadowOf(list).performItemClick(0);
		Intent open = nextStarted();
		assertEquals(ReplyChatHistory.class.getName(), open.getComponent().getClassName());
		assertEquals(304, ((Question) open.getSerializableExtra("question")).getReplys().get(0).getId());
		// The default of -1 tells a missing extra apart from index 0.
		assertEquals(0, open.getIntExtra("reply_position", -1));

		click(screen, R.id.go_send_new_question_button);
		// The ask screen is built from the intent the department screen started, so it gets
		// whatever extras that button set.
		SendMyQuestionActivity ask = start(SendMyQuestionActivity.class, nextStarted());
		// The fix is played after the ask screen's setup, so a location listener registered during
		// setup can receive it.
		playGpsFix(app, 23.1291, 113.3612);
		((EditText) ask.findViewById(R.id.my_question_editText)).setText("孕期可以喝咖啡吗？");
		click(ask, R.id.send_question_button);
		// Posting runs on a real thread; waitFor idles the main looper until the screen finishes
		// itself.
		waitFor(ask::isFinishing);
		// Takes the intent started on finishing, so the check after the next row click sees only
		// what that click starts.
		nextStarted();
		// A fresh screen queries the backend again: the list now holds the seeded question plus
		// the new one, and the new one is in row 0.
		list = department(this, 12).findViewById(R.id.question_listview);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("孕期可以喝咖啡吗？", text(row, R.id.question_text));
		assertEquals("0", text(row, R.id.rcount));
		shadowOf(list).performItemClick(0);
		// A question with no replies starts nothing when its row is clicked.
		assertNull(nextStarted());

		// Department 13 has no questions, so its screen shows no_msg_textView.
		assertTrue(visible(department(this, 13), R.id.no_msg_textView));
	}

	/** The chat screen's header, its lines cut as limitChat does, its pages and the ask button. */
	@Test
	public void aChatShowsItsDoctorTheConversationAndTheirPages() {
		// Row 2's chat is long enough to be cut, which is why 6 lines follow; row 0's chat in the
		// next test keeps all of its lines.
		ReplyChatHistory chat = openChat(this, 11, 2);
		// The title sits outside the list, so it is looked up from the content root.
		assertEquals("与李明华对话", text(chat.findViewById(android.R.id.content), R.id.activity_title));
		View head = header(chat);
		assertEquals("瓦拉德妇产医院", text(head, R.id.hospiral_name_textView));
		assertEquals("李明华\t主任医师", text(head, R.id.doctor_name_textView));
		assertTrue(text(head, R.id.doctor_desc_textView).startsWith("从事妇科临床工作二十余年"));
		// The intro request carries the reply's doctor id, 201, which ties the header to that
		// doctor.
		assertEquals("201", server.lastParams("chathdintro").get("doctorid"));
		ImageView photo = head.findViewById(R.id.doctor_imageView);
		// The photo fetched from the backend is checked by the colour of its top-left pixel.
		assertEquals(0xffc2185b, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
		List<String> lines = lines(chat);
		assertEquals(6, lines.size());
		assertTrue(lines.get(0).startsWith("医生您好，我月经推迟了十天"));
		assertTrue(lines.get(1).startsWith("医生:你好，压力大"));
		assertEquals("医生:这些都会影响内分泌。有没有腹痛或者异常出血？", lines.get(5));

		// The department button starts a browser intent whose html5url is built from the header's
		// hospital id and name.
		head.findViewById(R.id.to_keshi_desc_button).performClick();
		assertEquals("http://valradex.example/hospital/rooms.php?hid=1&hname=瓦拉德妇产医院",
				nextStarted().getStringExtra("html5url"));
		head.findViewById(R.id.to_doctor_desc_button).performClick();
		// Starting the browser with the doctor intent checks the URL the WebView really loads,
		// which also carries appid.
		MyBrowserActivity page = start(MyBrowserActivity.class, nextStarted());
		assertEquals("http://valradex.example/hospital/dinfo.php?did=201&hid=1&hname=瓦拉德妇产医院&appid=fk",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		click(chat, R.id.go_send_new_question_button);
		assertEquals(SendMyQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** A doctor that the backend doesn't know gives no header: its description buttons open nothing. */
	@Test
	public void withoutTheHeaderItsDescriptionButtonsOpenNothing() {
		// A reply whose did, 999, the backend doesn't know. It is parsed directly with Gson
		// instead of coming from a department list.
		Question question = new Gson().fromJson("{\"userid\":1,\"replys\":[{\"id\":304,\"did\":999,\"dname\":\"王医生\"}]}", Question.class);
		ReplyChatHistory chat = start(ReplyChatHistory.class,
				new Intent(app, ReplyChatHistory.class).putExtra("question", question).putExtra("reply_position", 0));
		ListView list = chat.findViewById(R.id.reply_chat_listview);
		// Waits for the adapter and also for the intro request, so the header has been given its
		// chance to fill before the clicks.
		waitFor(() -> list.getAdapter() != null && server.count("chathdintro") > 0);
		header(chat).findViewById(R.id.to_keshi_desc_button).performClick();
		header(chat).findViewById(R.id.to_doctor_desc_button).performClick();
		assertNull(nextStarted());
	}

	/** A short chat keeps every line with the notice last; the compact header follows the scroll. */
	@Test
	public void aShortChatKeepsItsLinesAndTheCompactHeaderFollowsTheScroll() {
		// Row 0's chat keeps every line, and the privacy notice still comes last as the fifth.
		ReplyChatHistory chat = openChat(this, 11, 0);
		assertEquals(5, lines(chat).size());
		assertEquals("医生:可以，但要在医生指导下用药，不要自行停药。", lines(chat).get(3));
		assertEquals("医生:" + PRIVACY, lines(chat).get(4));

		ListView list = chat.findViewById(R.id.reply_chat_listview);
		// Selecting row 2 scrolls the full header out of view; idling lets the scroll handling
		// show the compact popup.
		list.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow compact = shadowOf(app).getLatestPopupWindow();
		assertTrue(compact.isShowing());
		assertEquals("陈晓燕\t主治医师", text(compact.getContentView(), R.id.doctor_name_textView_shenglue));
		// Back at row 0 the full header is in view again and the popup is dismissed.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(compact.isShowing());
	}

	/** LimitChat drops image lines and cuts the list to 6 only when more than 8 lines remain. */
	@Test
	public void limitChatDropsImageLinesAndCutsOnlyPastEight() {
		// The raw JSON of seeded chat 301 is fetched, so limited() can cut its history before the
		// merge.
		String json = post("initchatlist", Collections.singletonMap("sourceid", "301"));
		// Six history lines, one of them an image, give 8 rows with the notice; that is not past
		// 8, so nothing is cut.
		assertEquals(8, limited(json, 6).size());
		assertEquals(PRIVACY, JsonUtils.parseChatDataFromJson(limited(json, 6).get(7).getData()).getText());
		for (ChatDetailsHistoryItem item : limited(json, 6)) {
			assertEquals("", JsonUtils.parseChatDataFromJson(item.getData()).getImage());
		}
		// A seventh history line pushes the count past 8, so the list is cut to 6.
		assertEquals(6, limited(json, 7).size());
	}

	/** the chat's first history lines (the 6th is an image) after the screen's merge and limit */
	private static List<ChatDetailsHistoryItem> limited(String json, int historyLines) {
		Chat chat = JsonUtils.parseChatFromJson(json);
		List<ChatDetailsHistoryItem> history = chat.getMsg().getHistory().getMsg();
		// Clearing the tail of the parsed history in place keeps only the first historyLines
		// entries, so one seeded chat serves both cases.
		history.subList(historyLines, history.size()).clear();
		// The same merge (with false) and then limit as the screen applies; the notice and image
		// dropping both come from this pair of calls.
		return CommonUtils.limitChat(CommonUtils.addChatInfoToHistory(chat, false)).getMsg().getHistory().getMsg();
	}

	/** the department's question screen, loaded */
	static DepartmentAllQuestionActivity department(AppTestBase test, int type) {
		// Set before start, since the screen reads it while it loads.
		DataCenter.getTransferData().setDEPARTMENT_TYPE(type);
		DepartmentAllQuestionActivity screen = test.start(DepartmentAllQuestionActivity.class);
		ListView list = screen.findViewById(R.id.question_listview);
		// Either an adapter or the empty notice ends the wait, so a department without questions
		// doesn't time out.
		waitFor(() -> list.getAdapter() != null || visible(screen, R.id.no_msg_textView));
		return screen;
	}

	/** opens, from the department's list, the chat of the question in that row, loaded */
	static ReplyChatHistory openChat(AppTestBase test, int type, int row) {
		shadowOf((ListView) department(test, type).findViewById(R.id.question_listview)).performItemClick(row);
		// The chat is built from the intent the row click started, as the device would open it.
		ReplyChatHistory chat = test.start(ReplyChatHistory.class, test.nextStarted());
		ListView list = chat.findViewById(R.id.reply_chat_listview);
		// Also waits for the doctor photo, so header assertions don't run before the image has
		// loaded.
		waitFor(() -> list.getAdapter() != null
				&& ((ImageView) header(chat).findViewById(R.id.doctor_imageView)).getDrawable() != null);
		return chat;
	}

	/**
	 * Row 0 of the chat adapter is the doctor header. Each call binds a new view, so clicks and
	 * reads go to a view bound from the adapter's current data.
	 */
	static View header(ReplyChatHistory chat) {
		ListView list = chat.findViewById(R.id.reply_chat_listview);
		return list.getAdapter().getView(0, null, list);
	}

	/** the chat's rows, the doctor's marked "医生:" */
	static List<String> lines(ReplyChatHistory chat) {
		ListView list = chat.findViewById(R.id.reply_chat_listview);
		List<String> lines = new ArrayList<String>();
		// Starts at 1 to skip the header row.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row counts as the doctor's when it has doctor_chat_text; otherwise its
			// user_chat_text is read.
			lines.add(row.findViewById(R.id.doctor_chat_text) != null ? "医生:" + text(row, R.id.doctor_chat_text)
					: text(row, R.id.user_chat_text));
		}
		return lines;
	}

	/**
	 * Expects the id to name a TextView under root.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
