/*
 * Runtime-visible field annotation naming a codeField and codeSource, plus an optional itemCode
 * defaulting to empty, so reflection can read all three.
 */
package com.garvalio.fweb.codeconvert.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注需要进行编码转换的POJO字段.
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CodeConvert {

    public String codeField();


    public String codeSource();

    public String itemCode() default "";



}
