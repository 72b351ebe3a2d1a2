package com.valradex.fk;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.all.adapter.OrderAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.OrderList;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的预约。从个人中心打开时（extra "fromMainInfo"）显示返回按钮。
 */
public class ValraDexAndroidOrderActivity extends BaseActivity {
	public static final String TAG = "ValraDexAndroidOrderActivity";

	private Button backButton;
	private TextView activityTitle;
	private ProgressBar progressBar;
	private ListView orderListView;
	private TextView noMsgTextView;
	private Map<String, String> apiParmasOrderList;
	private GetOrderListTask getOrderListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_order);
		initView();
	}

	public void initView() {
		activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.main_order);
		backButton = (Button) findViewById(R.id.activity_return);
		if (getIntent().getBooleanExtra("fromMainInfo", false)) {
			backButton.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progress_pb);
		orderListView = (ListView) findViewById(R.id.my_order_listview);
		noMsgTextView = (TextView) findViewById(R.id.no_msg_textView);

		apiParmasOrderList = new HashMap<String, String>();
		apiParmasOrderList.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
		getOrderListTask = new GetOrderListTask();
		getOrderListTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getOrderListTask.cancel(false);
	}

	/**
	 * 获取用户的预约列表
	 */
	private class GetOrderListTask extends AsyncTask<Void, Void, OrderList> {

		@Override
		protected OrderList doInBackground(Void... params) {
			String orderListJson = HttpUtils.doPost(ValraDexAndroidOrderActivity.this, apiParmasOrderList,
					DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_ORDERLIST());
			IWLog.i(TAG, orderListJson);
			return JsonUtils.parseOrderListFromJson(orderListJson);
		}

		@Override
		protected void onPostExecute(OrderList result) {
			progressBar.setVisibility(View.GONE);
			if (result.getMsg() == null || result.getMsg().isEmpty()) {
				noMsgTextView.setVisibility(View.VISIBLE);
			} else {
				orderListView.setAdapter(new OrderAdapter(ValraDexAndroidOrderActivity.this, result.getMsg()));
			}
		}
	}
}
