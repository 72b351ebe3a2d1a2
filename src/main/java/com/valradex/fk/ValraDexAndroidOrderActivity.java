/*
 * Lists the logged-in user's bookings through BaseListActivity, with the order-list request and
 * the stored user token, and shows them with OrderAdapter.
 */
package com.valradex.fk;

import android.os.Bundle;
import android.widget.TextView;

import com.valradex.all.adapter.OrderAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.BaseResult;
import com.valradex.all.model.BookingInfo;
import com.valradex.all.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预约
 */
public class ValraDexAndroidOrderActivity extends BaseListActivity<BookingInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_order);
		initView();
	}

	public void initView() {
		((TextView) findViewById(R.id.activity_title)).setText(R.string.main_order);
		// Must follow setContentView so the shared list views can be found.
		initListView(R.id.my_order_listview);
		Map<String, String> apiParmasOrderList = new HashMap<String, String>();
		// The token from preferences is sent as "userid" without checking the login flag first.
		apiParmasOrderList.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
		load(DataCenter.getCommonData().getREQUEST_ORDERLIST(), apiParmasOrderList);
	}

	@Override
	protected BaseResult<List<BookingInfo>> parse(String json) {
		return JsonUtils.parseOrderListFromJson(json);
	}

	@Override
	protected void showList(List<BookingInfo> list) {
		// No item click listener is set, so tapping a booking does nothing here.
		listView.setAdapter(new OrderAdapter(this, list));
	}
}
