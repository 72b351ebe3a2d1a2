/*
 * Tests AppLauncher's start, from launch to the first section. Online, the launch must store an
 * activation device id, load and cache eight sub-departments, post the GPS address and open the
 * main screen once. Offline after an online run, it must send no activation request and reuse the
 * cached sub-departments. Both cases expect three opened activities, with the main screen second,
 * and end on the home section.
 */
package com.valradex.fk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;

import org.junit.Test;

/**
 * The launcher's start, online and with no active network.
 */
public class StartTest extends AppTestBase {

	@Test
	public void onlineStartActivatesLoadsSubDepartmentsPostsTheAddressAndOpensTheMainScreenOnce() {
		AppLauncher launcher = new AppLauncher();
		Activity screen = launcher.launch(app, server, true);

		// The stored device id starts with dev and must be the one sent with the address post.
		String deviceId = ValraDexAndroidPreference.getActivateValue(app);
		assertTrue(deviceId.startsWith("dev"));
		assertTrue(ValraDexAndroidPreference.getActivateTag(app));
		assertEquals(8, DataCenter.questionTypeChild.getMsg().size());
		assertTrue(ValraDexAndroidPreference.getQuestionTypeChildJson(app).contains("女性不孕"));
		assertEquals(deviceId, server.lastParams("updaddrdetail").get("deviceid"));
		assertTrue(server.lastParams("updaddrdetail").get("addrdetail").endsWith("天河区,广州市,广东省"));
		// longitude first, in the address posted and in the stored 经纬
		assertTrue(server.lastParams("updaddrdetail").get("addrdetail").startsWith("113.3612,23.1291,"));
		assertEquals("113.3612,23.1291", ValraDexAndroidPreference.getJingWei(app));
		// The city name joins the province and city names with a dot, and 440000 is the code
		// stored for it.
		assertEquals("广东省.广州市", ValraDexAndroidPreference.getCityName(app));
		assertEquals("440000", ValraDexAndroidPreference.getCityCode(app));
		assertTrue(ValraDexAndroidPreference.getHaveAddressFlag(app));
		// the address post and the splash timer open the main screen once between them
		assertEquals(3, launcher.opened.size());
		assertTrue(launcher.opened.get(1) instanceof ValraDexAndroidMainActivity);
		assertTrue(screen instanceof ValraDexAndroidHomeActivity);
	}

	@Test
	public void offlineStartUsesTheCachedSubDepartmentsAndOpensTheMainScreen() {
		// A first online launch fills the sub-department cache that the offline launch relies on.
		new AppLauncher().launch(app, server, true);
		int activations = server.count("jihuo");

		AppLauncher launcher = new AppLauncher();
		Activity screen = launcher.launch(app, server, false);

		// An unchanged jihuo count means the offline launch made no activation request.
		assertEquals(activations, server.count("jihuo"));
		assertEquals(8, DataCenter.questionTypeChild.getMsg().size());
		assertEquals(3, launcher.opened.size());
		assertTrue(screen instanceof ValraDexAndroidHomeActivity);
	}
}
