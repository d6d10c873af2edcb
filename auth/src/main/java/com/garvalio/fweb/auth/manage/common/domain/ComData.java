/*
 * Holds a single untyped value in data_ behind a plain getter and setter.
 */
package com.garvalio.fweb.auth.manage.common.domain;

/**
 * 返回值用对象
 *
 */
public class ComData {
	
	public Object getData_() {
		return data_;
	}

	public void setData_(Object data_) {
		this.data_ = data_;
	}

	private Object data_;
}
