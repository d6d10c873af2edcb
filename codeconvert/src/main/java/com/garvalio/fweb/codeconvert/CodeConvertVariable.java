/*
 * Keeps converted names in ContextParameters, one map per code source name, each mapping a code to
 * its converted value. get returns null and contain returns false while no map exists yet, and set
 * creates the map on first use.
 */
package com.garvalio.fweb.codeconvert;

import com.garvalio.fweb.framework.api.commons.ContextParameters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 编码转换过程中变量缓存
 */
public class CodeConvertVariable {
	private CodeConvertVariable() {
	}

	/**
	 * 获取编码名称
	 * @param name  codeSource 名称，如roleCode|userName
	 * @param code id|dictCode
	 * @return
	 */
	public static Object get(String name,String code) {
		@SuppressWarnings("unchecked")
		Map<String,Object> codeMap = (Map<String,Object>)ContextParameters.getInstance().get(name);
		if(codeMap == null) {
			return null;
		}
		return codeMap.get(code);
	}


	/**
	 * 判断是否包含
	 * @param name
	 * @param code
	 * @return
	 */
	public static Boolean contain(String name, String code) {
		@SuppressWarnings("unchecked")
		Map<String,Object> codeMap = (Map<String,Object>)ContextParameters.getInstance().get(name);
		if(codeMap == null) {
			return false;
		}
		return codeMap.containsKey(code);
	}
	
	/**
	 * 设置编码
	 * @param name
	 * @param code
	 * @param value
	 */
	public static void set(String name,String code, Object value) {
		if(value == null) {
			// ConcurrentHashMap rejects null values, so a null result is stored as "" and still
			// counts for contain.
			value = "";
		}
		//如果name不存在，则放入一个map
		if(ContextParameters.getInstance().get(name) == null) {
			Map<String,Object> codeMap = new ConcurrentHashMap<String,Object>();
			ContextParameters.getInstance().set(name, codeMap);
		}
		@SuppressWarnings("unchecked")
		Map<String,Object> codeMap = (Map<String,Object>)ContextParameters.getInstance().get(name);
		codeMap.put(code, value);
	}
	
	/**
	 * 重置缓存
	 */
	public static void reset() {
		// Clears everything held by ContextParameters, not only the maps set here.
		ContextParameters.getInstance().clear();
	}
}
