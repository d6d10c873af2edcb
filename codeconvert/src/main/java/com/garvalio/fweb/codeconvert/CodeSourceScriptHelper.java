/*
 * Resolves codes to names by running Groovy code source classes, with two cache layers. The
 * convert overloads first check CodeConvertVariable under the type and a key built from the codes,
 * and on a miss they call run, which gets an ICodeSource from getCodeSource and calls getName.
 * getCodeSource builds an instance from a class in GROOVY_CLASS_MAP. On first use of a type, it
 * loads the script text through codeService, compiles it with the shared loader and stores the
 * class. clear drops the compiled classes and the loader, so the next lookup reads the scripts
 * again.
 */
package com.garvalio.fweb.codeconvert;

import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.garvalio.fweb.codeconvert.config.model.FwebCodeconvert;
import com.garvalio.fweb.codeconvert.config.service.CodeconvertService;
import com.garvalio.fweb.codeconvert.source.ICodeSource;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import com.garvalio.fweb.framework.api.utils.IoTools;

import groovy.lang.GroovyClassLoader;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class CodeSourceScriptHelper {
	
	static final Map<String,  Class<ICodeSource>> GROOVY_CLASS_MAP = new ConcurrentHashMap<>();
	
	static final String GROOVY_ROOT = IoTools.getABSPATH()+ "WEB-INF/classes/config/groovy";
	
	
	static GroovyClassLoader loader =  new GroovyClassLoader(CodeSourceScriptHelper.class.getClassLoader());
	
	/**
	 * Looked up once from the container, when this class is initialized.
	 */
	static CodeconvertService codeService = ContainerHelper.getBean(CodeconvertService.class);
	
	/**
	 * 字段值
	 * @param type   groovy类名称
	 * @param code    字段值
	 * @return
	 */
	public static Object convert(String type,String code) {
		if(StringUtils.isBlank(code)) {
			return null;
		}
		Object value  = null;
		// Uses contain rather than a null check, so a result stored as "" for a null outcome is
		// served from the cache and the script is not run again.
		if(CodeConvertVariable.contain(type, code)) {
			value = CodeConvertVariable.get(type, code);
		}else {
			 value = run(type,code);
			 CodeConvertVariable.set(type, code, value);
		}
		return value;
	}
	
	/**
	 * 字典号、字段值
	 *
	 * @param type    groovy类名称
	 * @param itemCode 字典号
	 * @param code    字段值
	 * @return
	 */
	public static Object convert(String type,String itemCode,String code) {
		if(StringUtils.isBlank(code)) {
			return null;
		}
		//变量缓存
		String key = itemCode + ":" + code;
		Object value = null;
		if(CodeConvertVariable.get(type, key)!=null) {
			value = CodeConvertVariable.get(type, key); 
		}else {
			value = run(type,itemCode,code);
			// Null results are not cached here, so a code with no name reruns the script on every
			// call.
			if(value != null) {
				CodeConvertVariable.set(type, key, value);
			}
		}
		return value;
	}
	
	/**
	 * 执行编码转换（缓存进行编码转换）
	 *
	 * @param type   groovy类名称 
	 * @param args   编码参数
	 * @return
	 */
	public static Object convert(String type,String[] args) {
		if(args == null || args.length == 0) {
			return null;
		}
		String key = getKey(args);
		Object value = null;
		if(CodeConvertVariable.get(type, key)!= null) {
			value = CodeConvertVariable.get(type, key);
		}else {
			value = run(type,args);
			if(value != null) {
				CodeConvertVariable.set(type, key, value);
			}
		}
		return value;
	}
	/**
	 * 提供在全局变量中的 key ，通过编码拼接形成
	 * @param args
	 * @return
	 */
	private static String getKey(String[] args) {
		// Each code is followed by ":", a null code adds only the ":", so {"a",null,"b"} gives
		// "a::b:" and {"a","b"} gives "a:b:".
		StringBuffer key = new StringBuffer();
		for (String code : args) {
			if(code!=null) {
				key.append(code);
			}
			key.append(":") ;
		}
		return key.toString();
	}
	
	/**
	 * 执行Groovy编码转换方法，传入多个编码进行转换
	 *
	 * @param type       groovy类名称
	 * @param codes 编码字段值
	 * @return
	 */
	public static String run(String type,String... codes) {
		// A null type throws here, outside the try. Any failure after it, such as a missing
		// script, is printed and gives null.
		Assert.notNull(type, "脚本类型【 type 】不能为空");
		try {
			ICodeSource cs = getCodeSource(type);
			return cs.getName(codes);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	private static ICodeSource getCodeSource(String type) {
		ICodeSource cs = null;
		//通过编译好的map获取
		if(GROOVY_CLASS_MAP.containsKey(type)) {
			Class<ICodeSource> csClass = GROOVY_CLASS_MAP.get(type);
			try {
				// Each call gets a fresh instance of the cached class.
				cs =  csClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			//在数据库里获取
			cs = getCodeSourceFromDB(type) ;
		}
		return cs;
	}
	
	/**
	 * 在数据获取脚本文件
	 * @param type    脚本名
	 * @return
	 */
	private static ICodeSource getCodeSourceFromDB(String type) {
		ICodeSource cs = null;
		FwebCodeconvert fc =  codeService.getCodeconvert(type);
		// A missing record or a script that fails to compile throws here, and run's catch turns
		// that into null.
		Class<ICodeSource> csClass = loader.parseClass(fc.getFileContent());
		try {
			GROOVY_CLASS_MAP.put(type, csClass);
			cs =  csClass.newInstance();
		}catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return cs;
	}
	
	/**
	 * 清除所有缓存
	 */
	public static void clear() {
		GROOVY_CLASS_MAP.clear();
		try {
			loader.close();
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			// A new loader replaces the closed one, so later compilations still work.
			loader =  new GroovyClassLoader(CodeSourceScriptHelper.class.getClassLoader());
		}
		
	}
	
	public static void main(String[] args) {
		long start = System.currentTimeMillis();
		// The first call may load and compile the script, and the repeats then find its class in
		// GROOVY_CLASS_MAP. run skips CodeConvertVariable, so each repeat still calls getName.
		System.out.println(run("UserCodeSource.groovy","1111"));
		System.out.println(System.currentTimeMillis()-start);
		for(int i=0;i<100;i++) {
			start = System.currentTimeMillis();
			System.out.println(run("UserCodeSource.groovy","1111"));
			System.out.println(System.currentTimeMillis()-start);
		}
	}

}
