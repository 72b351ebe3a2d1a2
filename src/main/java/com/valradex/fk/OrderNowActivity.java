/*
 * Books the doctor passed in the "doctor" extra for the user stored in preferences. The doctor's
 * hospital, department, name and title are shown with the user name. A tap checks the network,
 * shows a non-cancelable progress dialog and posts the booking on a plain thread. The worker
 * stores the parsed reply in responseMessage and then sends 90 or 91 to handler. The handler runs
 * on the main thread: it closes the dialog, toasts the server's message, and closes the page only
 * on 90. responseMessage is written before the message is sent, so the handler always finds it
 * set.
 */
package com.valradex.fk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.Doctor;
import com.valradex.all.model.DoctorInfo;
import com.valradex.all.model.ResponseMessage;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 立即预约：为登录用户预约extra "doctor"所给的医生
 */
public class OrderNowActivity extends BaseActivity {

	private Button backButton;
	private TextView activityTitle;
	private Button orderNowButton;
	private DoctorInfo doctorInfo;
	private ResponseMessage responseMessage;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_now);
		initView();
	}

	public void initView() {
		activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.order_now);
		backButton = (Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The extra must hold a Doctor; its getMsg supplies the DoctorInfo shown here and used for
		// the doctor id.
		doctorInfo = ((Doctor) getIntent().getExtras().get("doctor")).getMsg();
		((TextView) findViewById(R.id.hospital_name_textView)).setText(doctorInfo.getHname());
		((TextView) findViewById(R.id.keshi_name_textView)).setText(doctorInfo.getOname());
		((TextView) findViewById(R.id.doctor_name_textView)).setText(doctorInfo.getName() + "\t" + doctorInfo.getTitle());
		((TextView) findViewById(R.id.user_name_textView)).setText(ValraDexAndroidPreference.getUserName(getApplicationContext()));

		dialog = new ProgressDialog(this);
		dialog.setTitle("预约");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		// Not cancelable, so only the handler closes it once the request has answered.
		dialog.setCancelable(false);

		orderNowButton = (Button) findViewById(R.id.order_now_button);
		orderNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderNow();
			}
		});
	}

	private void orderNow() {
		// Without a network nothing is sent and the dialog is never shown.
		if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(this, R.string.no_network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				Map<String, String> apiParmasBooking = new HashMap<String, String>();
				// The stored user token is sent as "userid".
				apiParmasBooking.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
				apiParmasBooking.put("doctorid", String.valueOf(doctorInfo.getId()));
				String bookingJson = HttpUtils.doPost(OrderNowActivity.this, apiParmasBooking,
						DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
						DataCenter.getCommonData().getREQUEST_BOOKING());
				// Kept in a field so the handler can toast its message on the main thread.
				responseMessage = JsonUtils.parseResponseMessageFromJson(bookingJson);
				Message msg = new Message();
				// 90 means the booking succeeded and 91 that it failed, as the server's result
				// flag says.
				msg.what = responseMessage.isResult() ? 90 : 91;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 90 预约成功，91 预约失败
	 */
	private Handler handler = new Handler() {
		// The handler is created while the activity is constructed on the main thread, so
		// handleMessage runs there and may touch views.
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed for both outcomes, before the toast.
			dialog.cancel();
			Toast.makeText(getApplicationContext(), String.valueOf(responseMessage.getMsg()), Toast.LENGTH_SHORT).show();
			// Only success closes the page; on failure the page stays open, so the user can tap
			// again.
			if (msg.what == 90) {
				finish();
			}
		}
	};
}
