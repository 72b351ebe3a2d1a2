/*
 * Lists the questions posted by the logged-in user, using BaseListActivity with the
 * my-question-list request and the stored user token. When no one is logged in, no request is made
 * and the no-content text is shown. Tapping a question is handled by QuestionAdapter.
 */
package com.valradex.fk;

import android.os.Bundle;
import android.widget.TextView;

import com.valradex.all.adapter.QuestionAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.BaseResult;
import com.valradex.all.model.Question;
import com.valradex.all.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的问题：登录用户自己发布的问题
 */
public class ValraDexAndroidChatListActivity extends BaseListActivity<Question> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_message);
		initView();
	}

	public void initView() {
		((TextView) findViewById(R.id.activity_title)).setText(R.string.main_message);
		// Called before the login check, so showNoMsg finds the progress bar and text view already
		// looked up.
		initListView(R.id.question_listview);
		// 未登录时没有自己的问题
		if (!ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {
			showNoMsg();
			return;
		}
		Map<String, String> apiParmasMyQuestionList = new HashMap<String, String>();
		// The stored user token identifies the user as "userid".
		apiParmasMyQuestionList.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
		load(DataCenter.getCommonData().getREQUEST_MYQUESTIONLIST(), apiParmasMyQuestionList);
	}

	@Override
	protected BaseResult<List<Question>> parse(String json) {
		return JsonUtils.parseQuestionListFromJson(json);
	}

	@Override
	protected void showList(List<Question> list) {
		QuestionAdapter questionAdapter = new QuestionAdapter(this, list);
		listView.setAdapter(questionAdapter);
		// The adapter also receives item taps.
		listView.setOnItemClickListener(questionAdapter);
	}
}
