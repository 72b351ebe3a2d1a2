/*
 * Lists questions with their text, time and reply count, and also serves as the list's click
 * listener. A click on a question with at least one reply opens ReplyChatHistory with the whole
 * question and reply index 0. Clicks on questions without replies do nothing.
 */
package com.valradex.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valradex.all.model.Question;
import com.valradex.fk.R;
import com.valradex.fk.ReplyChatHistory;

import java.util.List;

/**
 * 问题列表：问题、时间与回复数；点击有回复的问题打开与医生的对话
 */
public class QuestionAdapter extends BaseListAdapter<Question> implements AdapterView.OnItemClickListener {

	public QuestionAdapter(Context context, List<Question> list) {
		super(context, list);
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.question_item_no_reply;
	}

	@Override
	protected void bindView(View view, int position, Question item) {
		setText(view, R.id.question_text, item.getQuestion());
		setText(view, R.id.question_time, item.getTime());
		// A null reply list counts as zero replies, which matches the click check below.
		setText(view, R.id.rcount, String.valueOf(item.getReplys() == null ? 0 : item.getReplys().size()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Question question = getItem(position);
		if (question.getReplys() != null && question.getReplys().size() > 0) {
			Intent intent = new Intent(context, ReplyChatHistory.class);
			intent.putExtra("question", question);
			intent.putExtra("reply_position", 0);
			context.startActivity(intent);
		}
	}
}
