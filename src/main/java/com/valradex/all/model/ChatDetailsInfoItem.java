/*
 * Opening question or first answer of a chat, read-only, with sender, receiver, time and plain
 * data text, unlike history items, whose data is JSON.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 聊天的问题或首次回答，data为文本
 */
public class ChatDetailsInfoItem implements Serializable {

	private String from;

	private String to;

	private String time;

	private String data;

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getTime() {
		return time;
	}

	public String getData() {
		return data;
	}
}
