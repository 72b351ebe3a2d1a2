/*
 * Lists bookings, one my_order_item row each: the hospital name, then the department and doctor
 * names joined by a single space, then the time. The caller's list reference is kept as it is, not
 * copied.
 */
package com.valradex.all.adapter;

import android.content.Context;
import android.view.View;

import com.valradex.all.model.BookingInfo;
import com.valradex.fk.R;

import java.util.List;

/**
 * 预约列表：医院、科室与医生、时间
 */
public class OrderAdapter extends BaseListAdapter<BookingInfo> {

	public OrderAdapter(Context context, List<BookingInfo> list) {
		super(context, list);
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.my_order_item;
	}

	@Override
	protected void bindView(View view, int position, BookingInfo item) {
		setText(view, R.id.h_name, item.getHname());
		setText(view, R.id.order_desk, item.getOname() + " " + item.getDname());
		setText(view, R.id.order_time, item.getTime());
	}
}
