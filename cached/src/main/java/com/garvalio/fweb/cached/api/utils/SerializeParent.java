/*
 * Holds one value of type T in a single field with plain accessors.
 */
package com.garvalio.fweb.cached.api.utils;

/**
 * 序列化包装类：protostuff按此类的schema读写被包装的对象
 */
public class SerializeParent<T> {

	private T t;

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}
}
