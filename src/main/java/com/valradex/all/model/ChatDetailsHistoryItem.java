/*
 * One later chat message: sender, receiver, time and a JSON data string that ChatAdapter decodes
 * into ChatData.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 一条聊天记录，data为ChatData的Json串
 */
public class ChatDetailsHistoryItem implements Serializable {

	private String chat_id;

	/**
	 * Compared by exact string equality with the doctor's numeric id turned into text; for
	 * example, 17 matches "17" but not "017".
	 */
	private String from;

	private String to;

	private String time;

	private String data;

	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
