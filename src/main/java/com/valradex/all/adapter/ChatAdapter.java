/*
 * Shows a chat's later messages. Each row gets the doctor or user layout by comparing the
 * message's sender with the chat's doctor id, and bindView decodes the message's JSON data before
 * writing its text and time.
 */
package com.valradex.all.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.valradex.all.model.Chat;
import com.valradex.all.model.ChatDetailsHistoryItem;
import com.valradex.all.model.DoctorInfo;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.fk.R;

/**
 * 聊天记录：医生的话靠左，用户的话靠右
 */
public class ChatAdapter extends BaseListAdapter<ChatDetailsHistoryItem> {

	private String doctorId;

	/**
	 * When the chat carries no doctor info, doctorId stays null and isDoctor is false for every
	 * message, so all rows use the user layout.
	 */
	public ChatAdapter(Context context, Chat chat, ListView listView) {
		super(context, chat.getMsg().getHistory().getMsg());
		DoctorInfo doctorInfo = chat.getMsg().getDoctorinfo();
		if (doctorInfo != null) {
			doctorId = String.valueOf(doctorInfo.getId());
		}
	}

	private boolean isDoctor(int position) {
		return getItem(position).getFrom().equals(doctorId);
	}

	/**
	 * Two types let the list recycle doctor rows only into doctor rows and user rows only into
	 * user rows.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isDoctor(position) ? 0 : 1;
	}

	@Override
	protected int getItemLayout(int position) {
		return isDoctor(position) ? R.layout.chat_doctor_item : R.layout.chat_user_item;
	}

	@Override
	protected void bindView(View view, int position, ChatDetailsHistoryItem item) {
		String text = JsonUtils.parseChatDataFromJson(item.getData()).getText();
		setText(view, isDoctor(position) ? R.id.doctor_chat_text : R.id.user_chat_text, text);
		setText(view, R.id.chat_time_textView, item.getTime());
	}
}
