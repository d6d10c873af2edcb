// Stands in for the fweb framework: a function group of a plug-in and its functions.
package com.garvalio.fweb.framework.api.resources;

import java.util.List;

public class FunctionGroup {

    private String funcGroupCode;
    private String funcGroupName;
    private String funcGroupUrl;
    private String funcGroupDesc;
    private String shiroTag;
    private List<PluginResource> resources;

    public String getFuncGroupCode() {
        return funcGroupCode;
    }

    public void setFuncGroupCode(String funcGroupCode) {
        this.funcGroupCode = funcGroupCode;
    }

    public String getFuncGroupName() {
        return funcGroupName;
    }

    public void setFuncGroupName(String funcGroupName) {
        this.funcGroupName = funcGroupName;
    }

    public String getFuncGroupUrl() {
        return funcGroupUrl;
    }

    public void setFuncGroupUrl(String funcGroupUrl) {
        this.funcGroupUrl = funcGroupUrl;
    }

    public String getFuncGroupDesc() {
        return funcGroupDesc;
    }

    public void setFuncGroupDesc(String funcGroupDesc) {
        this.funcGroupDesc = funcGroupDesc;
    }

    public String getShiroTag() {
        return shiroTag;
    }

    public void setShiroTag(String shiroTag) {
        this.shiroTag = shiroTag;
    }

    public List<PluginResource> getResources() {
        return resources;
    }

    public void setResources(List<PluginResource> resources) {
        this.resources = resources;
    }
}
