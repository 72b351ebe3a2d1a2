package com.valradex.fk;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.all.adapter.QuestionAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.QuestionList;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的问题：登录用户自己发布的问题。从个人中心打开时（extra "fromMainInfo"）显示返回按钮。
 */
public class ValraDexAndroidChatListActivity extends BaseActivity {
	public static final String TAG = "ValraDexAndroidChatListActivity";

	private Button backButton;
	private TextView activityTitle;
	private ProgressBar progressBar;
	private ListView questionListView;
	private TextView noMsgTextView;
	private Map<String, String> apiParmasMyQuestionList;
	private GetMyQuestionListTask getMyQuestionListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_message);
		initView();
	}

	public void initView() {
		activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.main_message);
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
		questionListView = (ListView) findViewById(R.id.question_listview);
		noMsgTextView = (TextView) findViewById(R.id.no_msg_textView);

		// 未登录时没有自己的问题
		if (!ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {
			progressBar.setVisibility(View.GONE);
			noMsgTextView.setVisibility(View.VISIBLE);
			return;
		}
		apiParmasMyQuestionList = new HashMap<String, String>();
		apiParmasMyQuestionList.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
		getMyQuestionListTask = new GetMyQuestionListTask();
		getMyQuestionListTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getMyQuestionListTask != null) {
			getMyQuestionListTask.cancel(false);
		}
	}

	/**
	 * 获取用户自己的问题列表
	 */
	private class GetMyQuestionListTask extends AsyncTask<Void, Void, QuestionList> {

		@Override
		protected QuestionList doInBackground(Void... params) {
			String questionListJson = HttpUtils.doPost(ValraDexAndroidChatListActivity.this, apiParmasMyQuestionList,
					DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_MYQUESTIONLIST());
			IWLog.i(TAG, questionListJson);
			return JsonUtils.parseQuestionListFromJson(questionListJson);
		}

		@Override
		protected void onPostExecute(QuestionList result) {
			progressBar.setVisibility(View.GONE);
			if (result.getMsg() == null || result.getMsg().isEmpty()) {
				noMsgTextView.setVisibility(View.VISIBLE);
			} else {
				QuestionAdapter questionAdapter = new QuestionAdapter(ValraDexAndroidChatListActivity.this, result.getMsg());
				questionListView.setAdapter(questionAdapter);
				questionListView.setOnItemClickListener(questionAdapter);
			}
		}
	}
}
