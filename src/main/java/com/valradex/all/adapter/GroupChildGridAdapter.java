/*
 * Fills grid cells with sub-department names and paints the selected cell green and the rest
 * white. It starts with no list and no selection. setList and changeState replace the data or the
 * selection and then ask the grid to redraw.
 */
package com.valradex.all.adapter;

import android.content.Context;
import android.view.View;

import com.valradex.all.model.GroupChildGridInfo;
import com.valradex.fk.R;

import java.util.List;

/**
 * 子科室格子，选中的格子另用一种底色
 */
public class GroupChildGridAdapter extends BaseListAdapter<GroupChildGridInfo> {

	/**
	 * -1 matches no position, so no cell is green until changeState is called.
	 */
	private int selPosition = -1;

	public GroupChildGridAdapter(Context context) {
		super(context, null);
	}

	public void setList(List<GroupChildGridInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 标记选中的格子 */
	public void changeState(int position) {
		selPosition = position;
		notifyDataSetChanged();
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.send_question_head_item;
	}

	@Override
	protected void bindView(View view, int position, GroupChildGridInfo item) {
		View cell = view.findViewById(R.id.send_question_head_item_button);
		setText(view, R.id.send_question_head_item_button, item.getName());
		cell.setBackgroundResource(position == selPosition ? R.color.green : R.color.white);
	}
}
