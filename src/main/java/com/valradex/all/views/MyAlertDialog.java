/*
 * A dialog that shows the message given to its constructor and closes when its single button is
 * tapped.
 */
package com.valradex.all.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valradex.fk.R;

/**
 * 提示对话框：一段提示文字和一个关闭按钮
 */
public class MyAlertDialog extends Dialog {

	private String message;

	public MyAlertDialog(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text can only be set after setContentView, because findViewById finds nothing until
		// the layout is inflated in onCreate.
		setContentView(R.layout.my_alart_dialog);
		((TextView) findViewById(R.id.alert_textView)).setText(message);
		findViewById(R.id.cancel_value_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
