// Stands in for the fweb framework: marks a function group (class) or a function (method) of a plug-in.
package com.garvalio.fweb.framework.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Function {

    String code();

    String name();

    String url() default "";

    String desc() default "";

    String type() default "";
}
