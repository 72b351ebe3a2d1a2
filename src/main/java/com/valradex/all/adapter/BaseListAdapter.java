/*
 * Backs a list widget with a List of items. getCount and getItem read the shared list, and getView
 * reuses a recycled row or inflates the layout a subclass names, then passes the row to that
 * subclass's bindView. Subclasses supply only getItemLayout and bindView, and use setText to fill
 * text fields.
 */
package com.valradex.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器的公共部分：数据、行布局的加载与复用
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	private LayoutInflater inflater;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is rebound as it is, so a subclass with more than one layout must also
		// report view types, as ChatAdapter does.
		if (view == null) {
			view = inflater.inflate(getItemLayout(position), parent, false);
		}
		bindView(view, position, getItem(position));
		return view;
	}

	/** 第position行的布局 */
	protected abstract int getItemLayout(int position);

	/** 把一行数据填到行布局里 */
	protected abstract void bindView(View view, int position, T item);

	protected static void setText(View view, int id, CharSequence text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
