/*
 * Robolectric tests of ValraDexAndroidInfoActivity, the personal center. Each test logs in a
 * seeded user or registers a device user through post, opens the screen, and checks the shown
 * fields, the requests counted by server and the stored preferences. filledInfo waits until the
 * activity's static area is set, which marks the end of the user info load. opens returns the
 * class of the activity that a click starts. Text entry and area picking use AccountTest's
 * helpers. Several assertions read the activity's static fields area, cityCode and cityChildCode
 * instead of views.
 */
package com.valradex.fk;

import static com.valradex.fk.AccountTest.pickArea;
import static com.valradex.fk.AccountTest.text;
import static com.valradex.fk.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;

import org.junit.Test;

import java.util.Map;

/**
 * The personal center: the user's info, editing it, logout and the screens that it opens.
 */
public class InfoTest extends AppTestBase {

	Activity filledInfo() {
		Activity info = start(ValraDexAndroidInfoActivity.class);
		// the user info's load sets the area
		waitFor(() -> ValraDexAndroidInfoActivity.area != null);
		return info;
	}

	/**
	 * Returns the class name of the activity started by clicking the button, for comparison with a
	 * screen class's getName().
	 */
	String opens(Activity activity, int button) {
		click(activity, button);
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void loggedInTheUsersInfoFillsTheFields() {
		loginSeededUser();
		Activity info = filledInfo();

		assertEquals("林晓", text(info, R.id.username_textView));
		assertEquals("28", text(info, R.id.age_textView));
		assertEquals(USER, text(info, R.id.mobile_textView));
		assertEquals("广东.广州", text(info, R.id.area_sel_button));
		assertEquals("440000", ValraDexAndroidInfoActivity.cityCode);
		assertEquals("440100", ValraDexAndroidInfoActivity.cityChildCode);
		assertTrue(visible(info, R.id.login_flag_layout));
		assertFalse(visible(info, R.id.login_register_flag_layout));
		assertTrue(visible(info, R.id.logout_button));
		assertFalse(visible(info, R.id.register_button));
	}

	@Test
	public void anAnonymousUserSeesRegisterInsteadOfLogout() {
		// The regex keeps only the digits of the reply's msg field, which become the user token; a
		// reply without such a field stays whole, and parseInt then throws NumberFormatException.
		String id = post("createuserdata", Map.of("activatevalue", "dev880001")).replaceAll(".*\"msg\":\"(\\d+)\".*", "$1");
		ValraDexAndroidPreference.setActivateValue(app, "dev880001");
		ValraDexAndroidPreference.setUserToken(app, Integer.parseInt(id));
		// The token, activate value and logining tag together set up the logged-in device user,
		// for whom the screen shows register and hides logout.
		ValraDexAndroidPreference.setLoginingTag(app, true);
		Activity info = filledInfo();

		assertTrue(visible(info, R.id.register_button));
		// Logout is INVISIBLE rather than GONE, so it still takes up its place in the layout.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.logout_button).getVisibility());
		click(info, R.id.register_button);
		assertTrue(nextStarted().hasExtra("upduserlogindata"));
	}

	@Test
	public void editedInfoIsUpdatedOnTheServerButNotWithAShortPhoneNumber() {
		loginSeededUser();
		Activity info = filledInfo();
		click(info, R.id.name_button);
		type(info, R.id.username_editText, "林小晓");
		click(info, R.id.age_button);
		type(info, R.id.userage_editText, "29");
		click(info, R.id.mobile_button);
		// Ten digits: the update must refuse with the 11-digit toast, and the later count of 1
		// shows that this attempt posted nothing.
		type(info, R.id.usertel_editText, "1390000000");
		click(info, R.id.area_sel_button);
		pickArea("北京", "朝阳区");
		click(info, R.id.update_info_button);
		assertEquals("请输入11位电话号码", latestToast());

		type(info, R.id.usertel_editText, "13900000000");
		click(info, R.id.update_info_button);
		waitFor(() -> "修改成功".equals(latestToast()));
		assertEquals(1, server.count("upduserinfo"));

		// Reads the user back from the server to check that all five fields were stored, including
		// the province code 110000 and district code 110105 of the picked area.
		String user = post("getuserinfo", Map.of("userid", "1"));
		for (String part : new String[] { "\"name\":\"林小晓\"", "\"age\":\"29\"", "\"mobile\":\"13900000000\"", "\"cityid\":\"110000\"", "\"city2id\":\"110105\"" }) {
			assertTrue(user, user.contains(part));
		}
		assertEquals("林小晓", text(info, R.id.username_textView));
		assertEquals("13900000000", text(info, R.id.mobile_textView));
		assertEquals("北京.朝阳区", text(info, R.id.area_sel_button));
		// The picked area is also saved as the user's address info, in the province.city form
		// shown on the button.
		assertEquals("北京.朝阳区", ValraDexAndroidPreference.getUserAddressInfo(app));
	}

	/** Offline the info isn't loaded: saving with nothing typed sends nothing, and a phone goes out without city codes. */
	@Test
	public void savingBeforeTheInfoIsLoadedSendsNoArea() {
		loginSeededUser();
		// Offline only the screen's load is skipped: the update below still reaches server and
		// gets 修改成功.
		setNetwork(app, false);
		Activity info = start(ValraDexAndroidInfoActivity.class);
		click(info, R.id.update_info_button);
		assertEquals(0, server.count("upduserinfo"));

		click(info, R.id.mobile_button);
		type(info, R.id.usertel_editText, "13900000000");
		click(info, R.id.update_info_button);
		waitFor(() -> "修改成功".equals(latestToast()));
		assertEquals("13900000000", server.lastParams("upduserinfo").get("mobile"));
		assertFalse(server.lastParams("upduserinfo").containsKey("city"));
	}

	@Test
	public void logoutClearsTheLoginAndOpensTheMainScreenOnSection1() {
		loginSeededUser();
		// A non-empty cookie is set first, so that clearing it to an empty string on logout can be
		// seen.
		ValraDexAndroidPreference.setUserCookie(app, "sid=1");
		Activity info = filledInfo();
		click(info, R.id.logout_button);
		// Logout runs asynchronously; waiting until MAIN_PAGE is 1 lets it finish before the
		// stored login is checked.
		waitFor(() -> DataCenter.getTransferData().getMAIN_PAGE() == 1);

		assertEquals(ValraDexAndroidMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(-1, ValraDexAndroidPreference.getUserToken(app));
		assertFalse(ValraDexAndroidPreference.getLoginingTag(app));
		assertEquals("", ValraDexAndroidPreference.getUserCookie(app));
	}

	@Test
	public void theButtonsOpenTheirScreensLoggedOutAndLoggedIn() {
		Activity info = start(ValraDexAndroidInfoActivity.class);
		assertTrue(visible(info, R.id.login_register_flag_layout));
		assertFalse(visible(info, R.id.login_flag_layout));
		assertEquals(LoginActivity.class.getName(), opens(info, R.id.login_button));
		assertEquals(RegisterActivity.class.getName(), opens(info, R.id.register2_button));
		// Logged out, both the question and the order button lead to ChooseKeshiParentActivity;
		// after login they open the chat list and the order screen.
		assertEquals(ChooseKeshiParentActivity.class.getName(), opens(info, R.id.btn_info_top_to_my_question));
		assertEquals(ChooseKeshiParentActivity.class.getName(), opens(info, R.id.btn_info_top_to_order));

		loginSeededUser();
		info = filledInfo();
		assertEquals(ChangePasswordActivity.class.getName(), opens(info, R.id.change_password_button));
		assertEquals(ValraDexAndroidOrderActivity.class.getName(), opens(info, R.id.btn_info_top_to_order));
		assertEquals(ValraDexAndroidChatListActivity.class.getName(), opens(info, R.id.btn_info_top_to_my_question));
		click(info, R.id.btn_info_top_to_advice_apps);
		Intent browser = nextStarted();
		assertEquals(MyBrowserActivity.class.getName(), browser.getComponent().getClassName());
		// The advice-apps url is fixed and carries appid=fk.
		assertEquals("http://apps.example/applist.php?appid=fk", browser.getStringExtra("html5url"));
	}
}
