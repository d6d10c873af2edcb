// Stands in for the fweb framework: the result of an operation (state, code, message, data).
package com.garvalio.fweb.framework.api.commons;

public class ExecutionResult {

    public static final ExecutionResult SUCCESSRESULT = new ExecutionResult();
    public static final ExecutionResult FAILEDRESULT = new ExecutionResult().setState("error");

    private String state = "success";
    private String code;
    private String msg;
    private Object data;

    public String getState() {
        return state;
    }

    public ExecutionResult setState(String state) {
        this.state = state;
        return this;
    }

    public String getCode() {
        return code;
    }

    public ExecutionResult setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public ExecutionResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public Object getData() {
        return data;
    }

    public ExecutionResult setData(Object data) {
        this.data = data;
        return this;
    }
}
