package com.valradex.fk;

import static com.valradex.fk.AnswerTest.header;
import static com.valradex.fk.AnswerTest.openChat;
import static com.valradex.fk.AnswerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.Doctor;
import com.valradex.all.utils.http.JsonUtils;

import org.junit.Test;

import java.util.Collections;

/**
 * Booking the doctor of a chat, and the user's bookings.
 */
public class BookingTest extends AppTestBase {

	/** Booking the chat's doctor while logged in: the backend keeps it and the orders screen lists it. */
	@Test
	public void bookingTheDoctorOfAChatShowsInTheOrders() {
		loginSeededUser();
		header(openChat(this, 11, 2)).findViewById(R.id.to_order_button).performClick();
		OrderNowActivity order = start(OrderNowActivity.class, nextStarted());
		View screen = order.findViewById(android.R.id.content);
		assertEquals("瓦拉德妇产医院", text(screen, R.id.hospital_name_textView));
		assertEquals("妇科", text(screen, R.id.keshi_name_textView));
		assertEquals("李明华\t主任医师", text(screen, R.id.doctor_name_textView));
		click(order, R.id.order_now_button);
		waitFor(order::isFinishing);
		assertEquals("预约成功", latestToast());
		assertEquals("1", server.lastParams("booking").get("userid"));
		assertEquals("201", server.lastParams("booking").get("doctorid"));

		click(start(ValraDexAndroidInfoActivity.class), R.id.btn_info_top_to_order);
		ValraDexAndroidOrderActivity orders = start(ValraDexAndroidOrderActivity.class, nextStarted());
		ListView list = orders.findViewById(R.id.my_order_listview);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(visible(orders, R.id.activity_return));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("瓦拉德妇产医院", text(row, R.id.h_name));
		assertEquals("妇科 李明华", text(row, R.id.order_desk));
		assertTrue(text(row, R.id.order_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	/** Booking while logged out creates the device's user, stores it as logged in and opens the booking; with no user made it opens the login. */
	@Test
	public void bookingLoggedOutCreatesTheDeviceUserAndGoesOnToTheBooking() {
		View order = header(openChat(this, 11, 2)).findViewById(R.id.to_order_button);
		order.performClick();
		// the device isn't activated yet, so no user is made
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertFalse(ValraDexAndroidPreference.getLoginingTag(app));

		DataCenter.activateValue = "dev880001";
		order.performClick();
		waitFor(() -> ValraDexAndroidPreference.getLoginingTag(app));
		assertEquals(2, ValraDexAndroidPreference.getUserToken(app));
		Intent booking = nextStarted();
		assertEquals(OrderNowActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals(201, ((Doctor) booking.getSerializableExtra("doctor")).getMsg().getId());
	}

	/** With no bookings the orders tab says so without a back button; offline, booking sends nothing. */
	@Test
	public void ordersWithoutBookingsShowNoMsgAndBookingOfflineSendsNothing() {
		loginSeededUser();
		ValraDexAndroidOrderActivity orders = start(ValraDexAndroidOrderActivity.class);
		waitFor(() -> visible(orders, R.id.no_msg_textView));
		assertFalse(visible(orders, R.id.activity_return));

		Doctor doctor = JsonUtils.parseDoctorFromJson(post("doctorinfo", Collections.singletonMap("doctorid", "202")));
		OrderNowActivity order = start(OrderNowActivity.class, new Intent(app, OrderNowActivity.class).putExtra("doctor", doctor));
		setNetwork(app, false);
		click(order, R.id.order_now_button);
		assertEquals(app.getString(R.string.no_network_error), latestToast());
		assertEquals(0, server.count("booking"));
		assertFalse(order.isFinishing());
	}
}
