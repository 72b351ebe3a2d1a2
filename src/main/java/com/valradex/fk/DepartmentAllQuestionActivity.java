package com.valradex.fk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.all.adapter.QuestionAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.model.QuestionList;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 科室的全部问题（科室由TransferData的DEPARTMENT_TYPE给出），可从这里提问
 */
public class DepartmentAllQuestionActivity extends BaseActivity {
	public static final String TAG = "DepartmentAllQuestionActivity";

	private Button backButton;
	private ProgressBar progressBar;
	private ListView questionListView;
	private TextView noMsgTextView;
	private Button goSendNewQuestionButton;
	private Map<String, String> apiParmasQuestionList;
	private GetQuestionListTask getQuestionListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_all_question_title);
		initView();
	}

	public void initView() {
		backButton = (Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progress_pb);
		questionListView = (ListView) findViewById(R.id.question_listview);
		noMsgTextView = (TextView) findViewById(R.id.no_msg_textView);
		goSendNewQuestionButton = (Button) findViewById(R.id.go_send_new_question_button);
		goSendNewQuestionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DepartmentAllQuestionActivity.this, SendMyQuestionActivity.class);
				intent.putExtra("typeChildSelIndex", DataCenter.getTransferData().getTypeChildSelIndex());
				startActivity(intent);
			}
		});

		apiParmasQuestionList = new HashMap<String, String>();
		apiParmasQuestionList.put("type", String.valueOf(DataCenter.getTransferData().getDEPARTMENT_TYPE()));
		getQuestionListTask = new GetQuestionListTask();
		getQuestionListTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getQuestionListTask.cancel(false);
	}

	/**
	 * 获取科室问题列表
	 */
	private class GetQuestionListTask extends AsyncTask<Void, Void, QuestionList> {

		@Override
		protected QuestionList doInBackground(Void... params) {
			String questionListJson = HttpUtils.doPost(DepartmentAllQuestionActivity.this, apiParmasQuestionList,
					DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_QUESTIONLIST());
			IWLog.i(TAG, questionListJson);
			return JsonUtils.parseQuestionListFromJson(questionListJson);
		}

		@Override
		protected void onPostExecute(QuestionList result) {
			progressBar.setVisibility(View.GONE);
			if (result.getMsg() == null || result.getMsg().isEmpty()) {
				noMsgTextView.setVisibility(View.VISIBLE);
			} else {
				QuestionAdapter questionAdapter = new QuestionAdapter(DepartmentAllQuestionActivity.this, result.getMsg());
				questionListView.setAdapter(questionAdapter);
				questionListView.setOnItemClickListener(questionAdapter);
			}
		}
	}
}
