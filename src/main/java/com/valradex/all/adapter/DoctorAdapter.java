/*
 * Lists the doctors in a doctor-list result, one doctor_item row each, showing name and title. A
 * null msg payload gives zero rows, because the base count treats a null list as empty.
 */
package com.valradex.all.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.valradex.all.model.DoctorInfo;
import com.valradex.all.model.DoctorList;
import com.valradex.fk.R;

/**
 * 医生列表：姓名与职称
 */
public class DoctorAdapter extends BaseListAdapter<DoctorInfo> {

	public DoctorAdapter(Context context, DoctorList doctorList, ListView listView) {
		super(context, doctorList.getMsg());
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.doctor_item;
	}

	@Override
	protected void bindView(View view, int position, DoctorInfo item) {
		setText(view, R.id.doctor_name, item.getName());
		setText(view, R.id.doctor_title, item.getTitle());
	}
}
