/*
 * Read-only reply detail with the reply id, the numeric doctor id and the doctor name.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 问题详情中的一条回复
 */
public class ReplisDetails implements Serializable {

	private int id;

	private int doctorid;

	private String dname;

	public int getId() {
		return id;
	}

	public int getDoctorid() {
		return doctorid;
	}

	public String getDname() {
		return dname;
	}
}
