/*
 * Checked exception that carries only a message string and no cause.
 */
package com.garvalio.fweb.cached.api.exception;

/**
 * 缓存错误
 */
public class CacheException extends Exception {

    private static final long serialVersionUID = 1L;

    public CacheException(String message) {
        super(message);
    }

}
