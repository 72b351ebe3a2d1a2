/*
 * Read-only booking record; OrderAdapter shows hname, then oname and dname joined by a space, then
 * time.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 一条预约：医院、科室、医生与时间
 */
public class BookingInfo implements Serializable {

	private String hname;

	private String oname;

	private String dname;

	private String time;

	public String getHname() {
		return hname;
	}

	public String getOname() {
		return oname;
	}

	public String getDname() {
		return dname;
	}

	public String getTime() {
		return time;
	}
}
