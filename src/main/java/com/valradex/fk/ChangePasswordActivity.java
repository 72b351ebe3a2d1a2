/*
 * Lets the signed-in user change their password. The commit button checks connectivity, then
 * checks that all three fields are filled and that the two new entries match. Only then does it
 * show a blocking progress dialog and post the old and new passwords from a background thread. The
 * thread parses the reply into the shared responseMessage field and hands the outcome to the
 * main-thread handler as code 66 or 67. The handler closes the dialog and then finishes the screen
 * on success or shows the server's message on failure, so responseMessage must be written before
 * the message is sent.
 */
package com.valradex.fk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.ResponseMessage;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {

	public static final String TAG = "ChangePasswordActivity";

	private Button backButton;
	private TextView activityTitle;
	private EditText oldPasswordEditText;
	private EditText firstNewPasswordEditText;
	private EditText secondNewPasswordEditText;
	/**
	 * Written by the request thread and read by the handler for the failure text; it holds the
	 * reply of the latest attempt only.
	 */
	private ResponseMessage responseMessage;
	private Button changePasswrodCommitButton;
	/**
	 * Rebuilt on every submit, so values from an earlier attempt never carry over.
	 */
	private Map<String, String> apiParmasChangePassword;

	private ProgressDialog dialog;// 定义一个进程对话框，防止程序卡死在后台。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initView();
	}

	private void initView() {
		activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.change_password);
		backButton = (Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 显示一个进度条，防止程序卡界面
		dialog = new ProgressDialog(this);
		dialog.setTitle("修改密码");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);

		this.oldPasswordEditText = (EditText) findViewById(R.id.old_password_editText);
		this.firstNewPasswordEditText = (EditText) findViewById(R.id.first_new_password_editText);
		this.secondNewPasswordEditText = (EditText) findViewById(R.id.second_new_password_editText);

		this.changePasswrodCommitButton = (Button) findViewById(R.id.change_passwrod_commit_button);
		this.changePasswrodCommitButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (CommonUtils.isNetworkConnected(getApplicationContext())) {
							// This is an emptiness test on the raw text with no trimming, so a
							// field holding only spaces counts as filled.
							if (!oldPasswordEditText.getText().toString().equalsIgnoreCase("")
									&& !firstNewPasswordEditText.getText()
											.toString().equalsIgnoreCase("")
									&& !secondNewPasswordEditText.getText()
											.toString().equalsIgnoreCase("")) {

								// Case-sensitive exact match, so "abc" and "ABC" are rejected as
								// different; the old password is never compared with the new one.
								if (firstNewPasswordEditText
										.getText()
										.toString()
										.equals(
												secondNewPasswordEditText
														.getText().toString())) {
									// Shown on the main thread before the worker starts, so it
									// covers the whole request.
									dialog.show();
									new Thread() {
										public void run() {
											apiParmasChangePassword = new HashMap<String, String>();
											// The stored user token is what goes out under the
											// userid key.
											apiParmasChangePassword
													.put("userid",
															String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
											apiParmasChangePassword
													.put("oldpassword",
															oldPasswordEditText.getText()
																	.toString());
											apiParmasChangePassword
													.put("password",
															firstNewPasswordEditText.getText()
																	.toString());
											// Posts to the common namespace plus the post path,
											// passing the change-password request value taken from
											// the same shared data.
											String getChangePasswordJson = HttpUtils
													.doPost(ChangePasswordActivity.this,
															apiParmasChangePassword,
															DataCenter
																	.getCommonData()
																	.getURL_NAMESPACE()
																	+ DataCenter
																			.getCommonData()
																			.getURL_POST(),
															DataCenter
																	.getCommonData()
																	.getREQUEST_CHANGE_PASSWORD2());
											IWLog.i(TAG,

											"getChangePasswordJson"
													+ getChangePasswordJson);
											responseMessage = JsonUtils
													.parseResponseMessageFromJson(getChangePasswordJson);
											// Success and failure map to codes 66 and 67, the only
											// codes the handler acts on.
											if (responseMessage.isResult()) {
												Message msg = new Message();
												msg.what = 66;
												handler.sendMessage(msg);
											} else if (!responseMessage
													.isResult()) {
												Message msg = new Message();
												msg.what = 67;
												handler.sendMessage(msg);
											}
										}
									}.start();

								} else {
									Toast.makeText(ChangePasswordActivity.this, "新密码与确认密码不一致",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ChangePasswordActivity.this, "输入内容不能为空",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(ChangePasswordActivity.this, R.string.no_network_error, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Created while the activity is being built, so its messages are handled on the main thread,
	 * where the dialog and toasts may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 66:// 修改密码操作成功
				dialog.cancel();
				Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			// Failure keeps the screen open so the user can retry; String.valueOf turns a missing
			// message into the text "null" instead of throwing.
			case 67:
				dialog.cancel();
				Toast.makeText(getApplicationContext(),
						String.valueOf(responseMessage.getMsg()),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
}
