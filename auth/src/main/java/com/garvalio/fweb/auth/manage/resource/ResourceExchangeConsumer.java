package com.garvalio.fweb.auth.manage.resource;

import com.garvalio.fweb.exchange.ExchangeConsumer;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.framework.api.resources.FunctionGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
* @description: 权限管理---资源交换消费
*/
@Component("securityResourceExchangeConsumer")
public class ResourceExchangeConsumer extends ExchangeConsumer {

    /**
     * 加载表单资源
     * @param fungroups
     * @return
     */
    public ExecutionResult loadFormMulti(List<Map<String, Object>> fungroups) {
        // Every group received here is registered under this one plugin id.
        String pluginId = "fweb-form";
        //1、封装功能组列表
        Map<String,FunctionGroup> functionGroupMap = new HashMap<>();

        for (Map<String,Object> funcGroup : fungroups) {
            //功能组
            FunctionGroup authFuncGroup = new FunctionGroup();
            authFuncGroup.setFuncGroupCode((String) funcGroup.get("funcGroupCode"));
            authFuncGroup.setFuncGroupName((String)funcGroup.get("funcGroupName"));
            authFuncGroup.setFuncGroupUrl((String)funcGroup.get("funcGroupUrl"));
            authFuncGroup.setShiroTag((String)funcGroup.get("shiroTag"));

            // Keyed by name, so a later group with the same name replaces an earlier one.
            functionGroupMap.put((String)funcGroup.get("funcGroupName"),authFuncGroup);
        }

        //2、执行加载
        ResourceLoadingHelper.executeLoadingResources(pluginId,functionGroupMap);

        // Success is returned whenever loading finishes without throwing.
        return ExecutionResult.SUCCESSRESULT;
    }

    @Override
    public String getBusinessCode() {
        // This matches the bean name given in @Component.
        return "securityResourceExchangeConsumer";
    }
}
