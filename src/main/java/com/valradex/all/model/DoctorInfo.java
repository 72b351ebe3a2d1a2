/*
 * Read-only doctor record, used both in doctor lists and as a chat's doctor.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 医生：姓名、职称、科室(oname)、医院(hname)、简介与头像
 */
public class DoctorInfo implements Serializable {

	/**
	 * ChatAdapter turns this number into text and compares it with each message's sender to pick
	 * the doctor layout.
	 */
	private int id;

	private String name;

	private String title;

	private String oname;

	private String hname;

	private String intro;

	private String pic;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getOname() {
		return oname;
	}

	public String getHname() {
		return hname;
	}

	public String getIntro() {
		return intro;
	}

	public String getPic() {
		return pic;
	}
}
