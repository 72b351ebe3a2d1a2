/*
 * Lists every question of the department whose type TransferData holds, fetched through
 * BaseListActivity with the question-list request. A button opens SendMyQuestionActivity to ask a
 * new question, passing on the stored child-type index. Tapping a question is handled by
 * QuestionAdapter itself.
 */
package com.valradex.fk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valradex.all.adapter.QuestionAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.model.BaseResult;
import com.valradex.all.model.Question;
import com.valradex.all.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科室的全部问题（科室由TransferData的DEPARTMENT_TYPE给出），可从这里提问
 */
public class DepartmentAllQuestionActivity extends BaseListActivity<Question> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_all_question_title);
		initView();
	}

	public void initView() {
		// Must follow setContentView, since it looks up the shared views in this layout.
		initListView(R.id.question_listview);
		findViewById(R.id.go_send_new_question_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DepartmentAllQuestionActivity.this, SendMyQuestionActivity.class);
				// Forwards the index kept in TransferData so the question page starts on the same
				// child type.
				intent.putExtra("typeChildSelIndex", DataCenter.getTransferData().getTypeChildSelIndex());
				startActivity(intent);
			}
		});

		Map<String, String> apiParmasQuestionList = new HashMap<String, String>();
		// The department type is sent as the "type" parameter.
		apiParmasQuestionList.put("type", String.valueOf(DataCenter.getTransferData().getDEPARTMENT_TYPE()));
		load(DataCenter.getCommonData().getREQUEST_QUESTIONLIST(), apiParmasQuestionList);
	}

	@Override
	protected BaseResult<List<Question>> parse(String json) {
		return JsonUtils.parseQuestionListFromJson(json);
	}

	@Override
	protected void showList(List<Question> list) {
		QuestionAdapter questionAdapter = new QuestionAdapter(this, list);
		listView.setAdapter(questionAdapter);
		// The adapter also serves as the item click listener, so it decides what a tap on a
		// question does.
		listView.setOnItemClickListener(questionAdapter);
	}
}
