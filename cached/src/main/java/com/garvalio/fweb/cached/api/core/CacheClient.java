/*
 * Defines the cache operations each backend implements and adds object storage on top.
 * setSerializable turns a value into bytes with SerializationUtil and stores them through
 * setBytes, while getSerializable reads bytes back through getBytes and deserializes them to the
 * given class.
 */
package com.garvalio.fweb.cached.api.core;

import com.garvalio.fweb.cached.api.utils.SerializationUtil;

import java.io.Serializable;

public abstract class CacheClient {
	
	public abstract void setString(String key, String value);
	
	public abstract void setString(String key, String value,long timeout);
	
	public abstract void setBytes(String key, byte[]  value);
	
	public abstract void setBytes(String key, byte[]  value,long timeout);
	
	public abstract byte[] getBytes(String key);
	
	public abstract String getString(String key);
	
	public abstract void del(String key);
	
	public abstract void close();
	
	
	
	public void setSerializable(String key, Object value){
		// Non-Serializable values are rejected before any bytes are written.
		if(!(value instanceof Serializable)){
			throw new RuntimeException("value is not Serializable");
		}
		byte[] bytes = SerializationUtil.serialize(value);
		setBytes(key, bytes);
	}
	public void setSerializable(String key, Object value,long timeout){
		if(!(value instanceof Serializable)){
			throw new RuntimeException("value is not Serializable");
		}
		byte[] bytes = SerializationUtil.serialize(value);
		setBytes(key, bytes,timeout);
	}
	
	public <T> T getSerializable(String key, Class<T> clazz){
		byte[] bytes = getBytes(key);
		return SerializationUtil.deserialize(bytes, clazz);
	}
}
