/*
 * A dialog with two spinners that picks a province and then a city, preselecting both from the
 * area text it was given. The province list comes from R.array.cities, and the city list is
 * reloaded from CITIES_CHILD whenever another province is chosen; loadedProvince records which
 * province the city list belongs to. On confirm, the names are joined as "province.city" and
 * written to target, and the matching codes come from the parallel arrays R.array.cities_code and
 * CITIES_CHILD_CODE. These values are also stored in the static fields of whichever activity TAG
 * equals tag. onCreate must run before confirm, because it fills cities and both spinners.
 */
package com.valradex.all.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valradex.fk.R;
import com.valradex.fk.RegisterActivity;
import com.valradex.fk.ValraDexAndroidHomeActivity;
import com.valradex.fk.ValraDexAndroidInfoActivity;

/**
 * 地区选择对话框：先选省份，再选城市（直辖市、特区选区）。
 * 确定后把“省.市”写到target上，并设置tag所指页面的area、cityCode、cityChildCode。
 */
public class MyCityDialog extends Dialog {

	/** 各省份的城市数组，顺序与R.array.cities一致 */
	private static final int[] CITIES_CHILD = { R.array.cities_no_sel, R.array.city_beijing_child,
			R.array.city_shanghai_child, R.array.city_tianjin_child, R.array.city_guangdong_child,
			R.array.city_fujian_child, R.array.city_hainan_child, R.array.city_anhui_child,
			R.array.city_guizhou_child, R.array.city_gansu_child, R.array.city_guangxi_child,
			R.array.city_hebei_child, R.array.city_henan_child, R.array.city_heilongjiang_child,
			R.array.city_hubei_child, R.array.city_hunan_child, R.array.city_jilin_child,
			R.array.city_jiangsu_child, R.array.city_jiangxi_child, R.array.city_liaoning_child,
			R.array.city_neimenggu_child, R.array.city_ningxia_child, R.array.city_qinghai_child,
			R.array.city_shandong_child, R.array.city_shanxi_child, R.array.city_shanxi_sx_child,
			R.array.city_sichuan_child, R.array.city_xizang_child, R.array.city_xinjiang_child,
			R.array.city_yunnan_child, R.array.city_zhejiang_child, R.array.city_chongqing_child,
			R.array.city_xianggang_child, R.array.city_taiwan_child, R.array.city_aomen_child };

	/**
	 * Code arrays, one per province, in the same order as CITIES_CHILD; each must have as many
	 * entries as its name array, since confirm reads both with the same city position.
	 */
	private static final int[] CITIES_CHILD_CODE = { R.array.cities_no_sel_code, R.array.city_beijing_child_code,
			R.array.city_shanghai_child_code, R.array.city_tianjin_child_code, R.array.city_guangdong_child_code,
			R.array.city_fujian_child_code, R.array.city_hainan_child_code, R.array.city_anhui_child_code,
			R.array.city_guizhou_child_code, R.array.city_gansu_child_code, R.array.city_guangxi_child_code,
			R.array.city_hebei_child_code, R.array.city_henan_child_code, R.array.city_heilongjiang_child_code,
			R.array.city_hubei_child_code, R.array.city_hunan_child_code, R.array.city_jilin_child_code,
			R.array.city_jiangsu_child_code, R.array.city_jiangxi_child_code, R.array.city_liaoning_child_code,
			R.array.city_neimenggu_child_code, R.array.city_ningxia_child_code, R.array.city_qinghai_child_code,
			R.array.city_shandong_child_code, R.array.city_shanxi_child_code, R.array.city_shanxi_sx_child_code,
			R.array.city_sichuan_child_code, R.array.city_xizang_child_code, R.array.city_xinjiang_child_code,
			R.array.city_yunnan_child_code, R.array.city_zhejiang_child_code, R.array.city_chongqing_child_code,
			R.array.city_xianggang_child_code, R.array.city_taiwan_child_code, R.array.city_aomen_child_code };

	/**
	 * The current area text, used only to preselect; lastMatch calls contains on it, so it must
	 * not be null.
	 */
	private String area;
	/**
	 * The view that receives the chosen "province.city" text.
	 */
	private TextView target;
	/**
	 * Compared with the TAG of three activities in confirm; any other value, null included, only
	 * updates target.
	 */
	private String tag;

	/**
	 * Province names, loaded in onCreate and read again in confirm to build the result.
	 */
	private String[] cities;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	/** 城市列表当前对应的省份 */
	private int loadedProvince;

	public MyCityDialog(Context context, int theme, String area, TextView target, String tag) {
		super(context, theme);
		this.area = area;
		this.target = target;
		this.tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cities_sel_dialog_show_layout);
		cities = getContext().getResources().getStringArray(R.array.cities);
		// 按当前地区预选省份与城市，取最后一个匹配项
		int provinceIndex = lastMatch(cities);
		// The city is searched only within the preselected province's list; if no province
		// matched, index 0 is used and its city array is searched.
		int cityIndex = lastMatch(getContext().getResources().getStringArray(CITIES_CHILD[provinceIndex]));

		provinceSpinner = (Spinner) findViewById(R.id.country);
		citySpinner = (Spinner) findViewById(R.id.city);
		provinceSpinner.setAdapter(newAdapter(cities));
		// The selection is set before the listener is attached, but Spinner may still report it
		// later; loadedProvince already equals provinceIndex then, so the preselected city is
		// kept.
		provinceSpinner.setSelection(provinceIndex);
		loadCities(provinceIndex, cityIndex);
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only a real change of province reloads the list and resets the city to position
				// 0; a repeated report of the loaded province leaves the chosen city alone.
				if (position != loadedProvince) {
					loadCities(position, 0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.city_selected_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads both spinners' current positions at the moment of the tap.
				confirm(provinceSpinner.getSelectedItemPosition(), citySpinner.getSelectedItemPosition());
				dismiss();
			}
		});
	}

	/**
	 * Returns the index of the last name that occurs inside area, or 0 if none does. For example,
	 * with names {"a", "ab"} and area "ab", both match and 1 is returned.
	 */
	private int lastMatch(String[] names) {
		int index = 0;
		for (int i = 0; i < names.length; i++) {
			if (area.contains(names[i])) {
				index = i;
			}
		}
		return index;
	}

	private void loadCities(int province, int selection) {
		// Recorded before the adapter is swapped, so the province listener compares against the
		// list that is actually shown.
		loadedProvince = province;
		// A new adapter replaces the whole city list rather than editing the old one.
		citySpinner.setAdapter(newAdapter(getContext().getResources().getStringArray(CITIES_CHILD[province])));
		citySpinner.setSelection(selection);
	}

	private ArrayAdapter<String> newAdapter(String[] items) {
		// The simple item layout is used for the closed spinner, and the dropdown layout for the
		// open list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** 把选中的省市写回目标控件与页面 */
	private void confirm(int province, int city) {
		Resources res = getContext().getResources();
		// For example, province "广东" and city "深圳" give "广东.深圳".
		String newArea = cities[province] + "." + res.getStringArray(CITIES_CHILD[province])[city];
		// The province code and child code are read at the same indexes as the names; for 广东 and
		// 深圳 the tests expect 440000 and 440300.
		String cityCode = res.getStringArray(R.array.cities_code)[province];
		String cityChildCode = res.getStringArray(CITIES_CHILD_CODE[province])[city];
		target.setText(newArea);
		// TAG.equals(tag) is written with the constant first, so a null tag simply matches no
		// branch.
		if (RegisterActivity.TAG.equals(tag)) {
			RegisterActivity.area = newArea;
			RegisterActivity.cityCode = cityCode;
			RegisterActivity.cityChildCode = cityChildCode;
		} else if (ValraDexAndroidInfoActivity.TAG.equals(tag)) {
			ValraDexAndroidInfoActivity.area = newArea;
			ValraDexAndroidInfoActivity.cityCode = cityCode;
			ValraDexAndroidInfoActivity.cityChildCode = cityChildCode;
		} else if (ValraDexAndroidHomeActivity.TAG.equals(tag)) {
			ValraDexAndroidHomeActivity.area = newArea;
			ValraDexAndroidHomeActivity.cityCode = cityCode;
			ValraDexAndroidHomeActivity.cityChildCode = cityChildCode;
		}
	}
}
