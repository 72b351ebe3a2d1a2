/*
 * Sub-department cell data, fixed at construction since there are no setters. The grid shows the
 * name, while id and parent identify the cell and its department.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 子科室：名称、id与父科室id
 */
public class GroupChildGridInfo implements Serializable {

	private String name;

	private int id;

	private int parent;

	public GroupChildGridInfo(String name, int id, int parent) {
		this.name = name;
		this.id = id;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public int getParent() {
		return parent;
	}
}
