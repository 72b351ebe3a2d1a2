/*
 * Lists the entries of a department result, filling each desk_item row with the entry's name and
 * description. A null msg payload gives zero rows, because the base count treats a null list as
 * empty.
 */
package com.valradex.all.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.valradex.all.model.DeskInfo;
import com.valradex.all.model.DeskList;
import com.valradex.fk.R;

/**
 * 科室列表：名称与介绍
 */
public class DeskAdapter extends BaseListAdapter<DeskInfo> {

	public DeskAdapter(Context context, DeskList deskList, ListView listView) {
		super(context, deskList.getMsg());
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.desk_item;
	}

	@Override
	protected void bindView(View view, int position, DeskInfo item) {
		setText(view, R.id.desk_name, item.getName());
		setText(view, R.id.desk_desc, item.getContent());
	}
}
