/*
 * Question record with the asker's id, the text, the time and the doctor replies. replys may be
 * null, which QuestionAdapter treats as zero replies.
 */
package com.valradex.all.model;

import java.io.Serializable;
import java.util.List;

/**
 * 问题及其回复
 */
public class Question implements Serializable {

	private int userid;

	private String question;

	private String time;

	private List<Reply> replys;

	public int getUserid() {
		return userid;
	}

	public String getQuestion() {
		return question;
	}

	public String getTime() {
		return time;
	}

	public List<Reply> getReplys() {
		return replys;
	}
}
