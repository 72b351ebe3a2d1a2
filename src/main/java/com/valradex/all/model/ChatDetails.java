/*
 * Payload of a chat reply: the chat id, the opening question and answer as info items, later
 * messages as a nested result, and the doctor whose id ChatAdapter matches against senders.
 */
package com.valradex.all.model;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天：info为问题与医生的首次回答，history为之后的记录
 */
public class ChatDetails implements Serializable {

	private int chatid;

	private List<ChatDetailsInfoItem> info;

	private ChatDetailsHistory history;

	private DoctorInfo doctorinfo;

	public int getChatid() {
		return chatid;
	}

	public List<ChatDetailsInfoItem> getInfo() {
		return info;
	}

	public ChatDetailsHistory getHistory() {
		return history;
	}

	public DoctorInfo getDoctorinfo() {
		return doctorinfo;
	}
}
