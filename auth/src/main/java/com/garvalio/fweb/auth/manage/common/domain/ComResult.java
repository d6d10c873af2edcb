/*
 * Reply envelope holding a status code, a message and an untyped result, with plain accessors
 * only.
 */
package com.garvalio.fweb.auth.manage.common.domain;

import java.io.Serializable;

public class ComResult implements Serializable {

    /**
     * The statusCode and message_ property names match the keys that SortDictController writes
     * into its reply maps.
     */
    private String statusCode;
    private String message_;
    private Object result;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage_() {
        return message_;
    }

    public void setMessage_(String message_) {
        this.message_ = message_;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
