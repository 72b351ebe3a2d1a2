/*
 * Main page with five bottom radio buttons, each starting its own section activity.
 * RADIO_BUTTON_IDS and SECTIONS are parallel arrays: position i in one matches position i in the
 * other. On start it opens the section named by TransferData's MAIN_PAGE; a tap on a button checks
 * it and starts the matching section. Each tap starts a new activity on top of this one.
 */
package com.valradex.fk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.valradex.all.data.DataCenter;
import com.valradex.all.utils.common.CommonUtils;

/**
 * 主界面：底部五个栏目按钮，打开TransferData中MAIN_PAGE所指的栏目。
 * 栏目页面作为独立的Activity打开。
 */
public class ValraDexAndroidMainActivity extends BaseActivity implements View.OnClickListener {

	/** 栏目页面，顺序与底部按钮一致：0首页 1提问 2我的问题 3预约 4个人中心 */
	private static final Class<?>[] SECTIONS = { ValraDexAndroidHomeActivity.class,
			ChooseKeshiParentActivity.class, ValraDexAndroidChatListActivity.class,
			ValraDexAndroidOrderActivity.class, ValraDexAndroidInfoActivity.class };

	/**
	 * Must stay in the same order as SECTIONS, since onClick turns the position of the clicked id
	 * into the section index.
	 */
	private static final int[] RADIO_BUTTON_IDS = { R.id.radio_btn_home, R.id.radio_btn_question,
			R.id.radio_btn_message, R.id.radio_btn_order, R.id.radio_btn_info };

	/**
	 * Filled in onCreate; showSection reads it, so it must run after the loop.
	 */
	private RadioButton[] radioButtons = new RadioButton[RADIO_BUTTON_IDS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		for (int i = 0; i < RADIO_BUTTON_IDS.length; i++) {
			radioButtons[i] = (RadioButton) findViewById(RADIO_BUTTON_IDS[i]);
			// Each button is passed to CommonUtils.initAdapterRadio before its click listener is
			// set.
			CommonUtils.initAdapterRadio(radioButtons[i]);
			radioButtons[i].setOnClickListener(this);
		}
		// MAIN_PAGE must be between 0 and 4, or both array lookups in showSection fail.
		showSection(DataCenter.getTransferData().getMAIN_PAGE());
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < RADIO_BUTTON_IDS.length; i++) {
			// Matches the clicked view's id against the five ids; a view with none of them does
			// nothing.
			if (v.getId() == RADIO_BUTTON_IDS[i]) {
				showSection(i);
			}
		}
	}

	private void showSection(int index) {
		// The button is checked first, then the section is started as a separate activity above
		// this one.
		radioButtons[index].setChecked(true);
		startActivity(new Intent(this, SECTIONS[index]));
	}
}
