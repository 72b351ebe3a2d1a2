/*
 * Item of a question-details reply, holding only its list of reply details.
 */
package com.valradex.all.model;

import java.io.Serializable;
import java.util.List;

/**
 * 问题详情中的回复
 */
public class QuestionReplisDetails implements Serializable {

	private List<ReplisDetails> replys;

	public List<ReplisDetails> getReplys() {
		return replys;
	}
}
