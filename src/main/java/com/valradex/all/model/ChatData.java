/*
 * Holds one chat message's content after JsonUtils.parseChatDataFromJson decodes a history item's
 * data string. ChatAdapter reads only its text. Every field is a string.
 */
package com.valradex.all.model;

/**
 * 聊天内容：文本、图片key等
 */
public class ChatData {

	private String text;

	private String image;

	private String type;

	private String data;

	private String action;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
