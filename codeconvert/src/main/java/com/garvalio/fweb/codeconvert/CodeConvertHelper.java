/*
 * Fills annotated fields of a bean with converted names, using reflection. convert sends a List to
 * convertCollection, which calls convert on each element, and then runs fillProperties on the
 * object itself. fillProperties reads the code named by each CodeConvert field, looks it up
 * through CodeSourceScriptHelper and writes the result into that field. A CodeConvertCollections
 * field that holds a List recurses through convertCollection.
 */
package com.garvalio.fweb.codeconvert;

import com.garvalio.fweb.codeconvert.annotation.CodeConvert;
import com.garvalio.fweb.codeconvert.annotation.CodeConvertCollections;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 编码转换引擎帮助类
 */
public class CodeConvertHelper {
	/**
	 * 
	 * 通过对bean的注解，填充转换后的值
	 * @param obj
	 */
	public static void convert(Object obj) {
		if(obj  instanceof List) {
			//如果是集合，走集合转换方法
			convertCollection((List<?>)obj);
		}
		// obj must not be null, because fillProperties calls getClass on it; for a List this runs
		// after its elements are done.
		fillProperties(obj);
	}

	/**
	 * 集合转换
	 * @param collection
	 */
	public static void convertCollection(List<?> collection) {
		for(Object obj : collection) {
			convert(obj);
		}
	}
	
	/**
	 * 传入[code,code2]格式参数，进行编码转换
	 * @param type
	 * @param args
	 * @return
	 */
	public static Object convert(String type, String[] args) {
		return CodeSourceScriptHelper.convert(type,args);
	}
	
	/**
	 * 传入单一code，进行编码转换
	 * @param type
	 * @param code
	 * @return
	 */
	public static Object convert(String type,String code) {
		return CodeSourceScriptHelper.convert(type,code);
	}
	
	/**
	 * 通过dict code 字典号进行转换
	 * 
	 * @param itemCode
	 * @param code
	 * @return
	 */
	public static Object convertDict(String itemCode,String code) {
		// "dict" selects the dictionary code source, and the cache key becomes itemCode:code, for
		// example "01:3".
		return CodeSourceScriptHelper.convert("dict",itemCode,code);
	}
	
	
	/**
	 * 填充属性
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	private static void fillProperties(Object obj) {
		Object value = null;
		// getDeclaredFields covers only the fields declared on this class, not inherited ones.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			//打印转换耗时，统计运行时间
			long start = System.currentTimeMillis();
			 CodeConvert anno = field.getAnnotation(CodeConvert.class);
			if(anno == null) {
				//循环遍历List
				CodeConvertCollections collectionAnno = field.getAnnotation(CodeConvertCollections.class);
				if(collectionAnno != null) {
					//通过反射获取字段的值转换集合
					Object listObj = getFieldValue(obj,field.getName());
					if(listObj instanceof List) {
						convertCollection((List<?>)listObj);
					}
				}
			}else {
				value = null;
				String type = anno.codeSource();
				String itemCode = anno.itemCode();
				// The field named by codeField must hold a String or null. A missing field makes
				// getFieldValue return null, and a blank code converts to null.
				String codeValue = (String)getFieldValue(obj,anno.codeField());
				// A non-empty itemCode picks the three-argument lookup, keyed by itemCode and code
				// together.
				if(StringUtils.isNotEmpty(itemCode)) {
					value = CodeSourceScriptHelper.convert(type,itemCode,codeValue);
				}else {
					value = CodeSourceScriptHelper.convert(type,codeValue);
				}

				try {
					field.setAccessible(true);
					field.set(obj, value);
				}catch(IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}finally {
					// Restores the accessibility flag after the write, also when set throws.
					field.setAccessible(false);
				}
				System.out.println("字段"+ field.getName() +"转换耗时:::" + (System.currentTimeMillis() - start));
			}
		}
	}

	/**
	 * 通过反射提供 codeField 字段名称获得字段值
	 * @param obj
	 * @param fieldName
	 * @return
	 */
	private static Object getFieldValue(Object obj, String fieldName) {
		Object value = null;
		Field codeField = null;
		try {
			codeField = obj.getClass().getDeclaredField(fieldName);
			codeField.setAccessible(true);
			value = codeField.get(obj);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(codeField != null) {
				codeField.setAccessible(false);
			}
		}
		// Gives null when the field is missing or unreadable; the exception is only printed.
		return value;
	}
}
