/*
 * Read-only reply summary; QuestionAdapter only counts these to show a total and to gate clicks.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 医生对问题的回复：回复id、医生id与医生姓名
 */
public class Reply implements Serializable {

	private int id;

	private int did;

	private String dname;

	public int getId() {
		return id;
	}

	public int getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}
}
