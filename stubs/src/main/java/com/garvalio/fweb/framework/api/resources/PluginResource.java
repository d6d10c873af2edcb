// Stands in for the fweb framework: one function (page or endpoint) of a plug-in.
package com.garvalio.fweb.framework.api.resources;

public class PluginResource {

    private final String funcCode;
    private final String funcName;
    private final String funcUrl;
    private final String shiroTag;
    private final Integer funcSort;

    public PluginResource(String funcCode, String funcName, String funcUrl, String shiroTag, Integer funcSort) {
        this.funcCode = funcCode;
        this.funcName = funcName;
        this.funcUrl = funcUrl;
        this.shiroTag = shiroTag;
        this.funcSort = funcSort;
    }

    public String getFuncCode() {
        return funcCode;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getFuncUrl() {
        return funcUrl;
    }

    public String getShiroTag() {
        return shiroTag;
    }

    public Integer getFuncSort() {
        return funcSort;
    }
}
