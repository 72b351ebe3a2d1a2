/*
 * Generic reply envelope: a success flag plus a payload whose type each subclass fixes, such as a
 * list of DeskInfo for DeskList.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 服务器应答的通用结构：{"result":..., "msg":...}
 */
public class BaseResult<T> implements Serializable {

	private boolean result;

	private T msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public T getMsg() {
		return msg;
	}

	public void setMsg(T msg) {
		this.msg = msg;
	}
}
