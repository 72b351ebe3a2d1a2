/*
 * Read-only department entry whose name and content fill one desk_item row.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 科室
 */
public class DeskInfo implements Serializable {

	private String name;

	private String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
