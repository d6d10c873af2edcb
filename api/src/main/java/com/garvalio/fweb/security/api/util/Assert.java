/*
 * Argument check that throws IllegalArgumentException when a value is null, with a default message
 * for the one-argument form.
 */
package com.garvalio.fweb.security.api.util;

/**
 * 断言工具类
 */
public class Assert {

    public static void notNull(Object object) {
        notNull(object, "对象不能为空");
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
