/*
 * Drives the account pages through their views against the test server and checks what each action
 * sends, stores and shows. Login tests check the saved preferences and the chat URL. Register
 * tests cover an area from a GPS fix, an area picked in MyCityDialog, a name that is already
 * taken, and turning an anonymous user into a named one. Change-password tests cover the success
 * path and each rejection. Request counts on server show which attempts were never sent.
 */
package com.valradex.fk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Login, register (with the area from a GPS fix or MyCityDialog) and change password.
 */
public class AccountTest extends AppTestBase {

	/**
	 * Fills the EditText with the given id, as a user typing would.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Reads a view's shown text; buttons work too, because Button extends TextView.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** picks province and city by name in the MyCityDialog that is showing and confirms */
	static void pickArea(String province, String city) {
		// The dialog opened most recently, which is the area dialog the page just showed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		select((Spinner) dialog.findViewById(R.id.country), province);
		// Lets the main looper run, so the province listener can reload the city list before the
		// city is looked up by name.
		shadowOf(Looper.getMainLooper()).idle();
		select((Spinner) dialog.findViewById(R.id.city), city);
		dialog.findViewById(R.id.city_selected_button).performClick();
	}

	/**
	 * Selects every position whose item equals the text, so the last match wins; with no match the
	 * selection stays as it was.
	 */
	static void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
	}

	boolean loginWorks(String name, String password) {
		// Posts straight to the server, with no UI involved, and checks the raw JSON for a true
		// result.
		return post("login", Map.of("username", name, "password", password)).contains("\"result\":true");
	}

	Activity login(String name, String password) {
		Activity login = start(LoginActivity.class);
		type(login, R.id.user_tel_num_editText, name);
		type(login, R.id.user_password_editText, password);
		click(login, R.id.login_button);
		return login;
	}

	Activity register(Intent intent, String name, String password) {
		Activity register = start(RegisterActivity.class, intent);
		// The tests expect this fix to resolve to 广东省.广州市, with codes 440000 and 440100.
		playGpsFix(app, 23.1291, 113.3612);
		type(register, R.id.user_tel_num_editText, name);
		type(register, R.id.user_password_editText, password);
		click(register, R.id.register_button);
		return register;
	}

	@Test
	public void loginStoresAccountChatServerAndAddressAndCloses() {
		Activity login = login(USER, PASSWORD);
		// The login page closes itself only after a successful login.
		waitFor(login::isFinishing);

		SharedPreferences prefs = app.getSharedPreferences("valradex_preference", 0);
		// The seeded user's token is expected to be 1.
		assertEquals(1, ValraDexAndroidPreference.getUserToken(app));
		assertTrue(ValraDexAndroidPreference.getLoginingTag(app));
		assertEquals(USER, ValraDexAndroidPreference.getUserName(app));
		assertEquals(PASSWORD, prefs.getString("user_password", null));
		assertEquals("chat.valradex.example", ValraDexAndroidPreference.getChatServer(app));
		assertEquals("8080", ValraDexAndroidPreference.getChatPort(app));
		assertEquals("8081", prefs.getString("chat_nport", null));
		// The simple-chat request URL is rebuilt from the chat server and port saved at login.
		assertTrue(DataCenter.getCommonData().getREQUEST_SIMPLE_CHAT().startsWith("http://chat.valradex.example:8080/"));
		assertEquals("广东.广州", ValraDexAndroidPreference.getUserAddressInfo(app));
	}

	@Test
	public void loginWithEmptyFieldsSendsNothingWrongPasswordToastsAndCancelOpensRegister() {
		// An empty name must be rejected locally, which the single login count checked below
		// confirms.
		login("", PASSWORD);
		Activity login = login(USER, "654321");
		waitFor(() -> "密码错误".equals(latestToast()));
		assertFalse(login.isFinishing());
		assertFalse(ValraDexAndroidPreference.getLoginingTag(app));
		assertEquals(1, server.count("login"));

		click(login, R.id.cancel_button);
		// Cancel starts RegisterActivity and closes the login page.
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerWithTheGpsAreaLogsInStoresThePrefsAndCloses() {
		Activity register = register(new Intent(app, RegisterActivity.class), "13900000000", "pw1");
		assertEquals("广东省.广州市", text(register, R.id.user_area_button));
		waitFor(register::isFinishing);

		assertEquals("440000", server.lastParams("register").get("city"));
		assertEquals("440100", server.lastParams("register").get("city2"));
		// addrdetail begins with longitude then latitude, the reverse of the order in which the
		// fix was played.
		assertTrue(server.lastParams("register").get("addrdetail").startsWith("113.3612,23.1291,"));
		assertEquals("113.3612,23.1291", ValraDexAndroidPreference.getJingWei(app));
		// The new account gets the next token after the seeded user's 1.
		assertEquals(2, ValraDexAndroidPreference.getUserToken(app));
		assertTrue(ValraDexAndroidPreference.getLoginingTag(app));
		assertEquals("13900000000", ValraDexAndroidPreference.getUserName(app));
		assertEquals("广东省.广州市", ValraDexAndroidPreference.getUserAddressInfo(app));
		assertTrue(DataCenter.getCommonData().getREQUEST_SIMPLE_CHAT().startsWith("http://chat.valradex.example:8080/"));
	}

	@Test
	public void aMunicipalityFixShowsProvinceAndDistrict() {
		Activity register = start(RegisterActivity.class);
		// The fix alone fills the area button and the static codes; the last dialog shown is
		// expected not to be showing.
		playGpsFix(app, 39.9219, 116.4431);

		assertEquals("北京市.朝阳区", text(register, R.id.user_area_button));
		assertEquals("110000", RegisterActivity.cityCode);
		assertEquals("110105", RegisterActivity.cityChildCode);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registerWithATakenNameToastsTheReasonAndAnEmptyFieldSendsNothing() {
		// An empty password gives input_error without a request; the later register count of 1
		// proves this.
		Activity register = register(new Intent(app, RegisterActivity.class), "13900000000", "");
		assertEquals(app.getString(R.string.input_error), latestToast());

		type(register, R.id.user_tel_num_editText, USER);
		type(register, R.id.user_password_editText, "pw1");
		click(register, R.id.register_button);
		waitFor(() -> "用户名已存在".equals(latestToast()));
		assertFalse(register.isFinishing());
		assertEquals(1, server.count("register"));
	}

	@Test
	public void registerFromAnAnonymousUserGivesThatUserANameAndPassword() {
		// Creates an anonymous user directly and keeps the digits of its "msg"; for example, a
		// reply with "msg":"7" yields "7".
		String id = post("createuserdata", Map.of("activatevalue", "dev880001")).replaceAll(".*\"msg\":\"(\\d+)\".*", "$1");
		ValraDexAndroidPreference.setUserToken(app, Integer.parseInt(id));

		// With this extra, registering updates the stored user instead: upduserlogindata is sent
		// with that id, register is never sent, and the token does not change.
		Intent intent = new Intent(app, RegisterActivity.class).putExtra("upduserlogindata", "upduserlogindata");
		waitFor(register(intent, "13900000000", "pw1")::isFinishing);

		assertEquals(id, server.lastParams("upduserlogindata").get("userid"));
		assertEquals(0, server.count("register"));
		assertEquals(Integer.parseInt(id), ValraDexAndroidPreference.getUserToken(app));
		// The name and password given to the anonymous user now log in.
		assertTrue(loginWorks("13900000000", "pw1"));
	}

	@Test
	public void theAreaButtonPicksProvinceAndCityInMyCityDialog() {
		Activity register = start(RegisterActivity.class);
		click(register, R.id.user_area_button);
		// Names picked in the dialog carry no 省/市 suffix, unlike the GPS result, so the area
		// becomes "广东.深圳".
		pickArea("广东", "深圳");

		assertEquals("广东.深圳", text(register, R.id.user_area_button));
		assertEquals("广东.深圳", RegisterActivity.area);
		assertEquals("440000", RegisterActivity.cityCode);
		assertEquals("440300", RegisterActivity.cityChildCode);
	}

	/**
	 * Fills the old password and the new password twice, then submits; the page is returned so
	 * callers can wait for it to close.
	 */
	Activity changePassword(String old, String first, String second) {
		Activity change = start(ChangePasswordActivity.class);
		type(change, R.id.old_password_editText, old);
		type(change, R.id.first_new_password_editText, first);
		type(change, R.id.second_new_password_editText, second);
		click(change, R.id.change_passwrod_commit_button);
		return change;
	}

	@Test
	public void changePasswordChangesItAndCloses() {
		loginSeededUser();
		Activity change = changePassword(PASSWORD, "abc789", "abc789");
		waitFor(change::isFinishing);

		assertEquals("密码修改成功", latestToast());
		// The new password logs in, so the server really stored it.
		assertTrue(loginWorks(USER, "abc789"));
	}

	@Test
	public void changePasswordChecksTheFieldsTheOldPasswordAndTheNetwork() {
		loginSeededUser();
		// A mismatch and empty fields are rejected with a toast before any request is made.
		changePassword(PASSWORD, "abc789", "abc780");
		assertEquals("新密码与确认密码不一致", latestToast());
		changePassword(PASSWORD, "", "");
		assertEquals("输入内容不能为空", latestToast());

		Activity change = changePassword("000000", "abc789", "abc789");
		// A wrong old password reaches the server, which rejects it, and the page stays open.
		waitFor(() -> "原密码错误".equals(latestToast()));
		assertFalse(change.isFinishing());

		setNetwork(app, false);
		changePassword(PASSWORD, "abc789", "abc789");
		assertEquals(app.getString(R.string.no_network_error), latestToast());
		// Only the wrong-old-password attempt was posted; the mismatch, the empty fields and the
		// offline attempt sent nothing.
		assertEquals(1, server.count("changepassword2"));
	}
}
