/*
 * Receives form function groups as plain field maps, turns each into a FunctionGroup and hands
 * them all to ResourceLoadingHelper for storing under the plugin id fweb-form, then reports
 * success. getBusinessCode returns the consumer's own bean name.
 */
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
     * @param funcGroups
     * @return
     */
    public ExecutionResult loadFormMulti(List<Map<String, Object>> funcGroups) {
        String pluginId = "fweb-form";
        //1、封装功能组列表
        Map<String,FunctionGroup> functionGroupMap = new HashMap<>();

        for (Map<String,Object> groupFields : funcGroups) {
            //功能组
            FunctionGroup functionGroup = new FunctionGroup();
            functionGroup.setFuncGroupCode((String) groupFields.get("funcGroupCode"));
            functionGroup.setFuncGroupName((String)groupFields.get("funcGroupName"));
            functionGroup.setFuncGroupUrl((String)groupFields.get("funcGroupUrl"));
            functionGroup.setShiroTag((String)groupFields.get("shiroTag"));

            // Groups are keyed by name, so two entries with the same funcGroupName leave only the
            // later one; the helper reads only the values.
            functionGroupMap.put((String)groupFields.get("funcGroupName"),functionGroup);
        }

        //2、执行加载
        ResourceLoadingHelper.executeLoadingResources(pluginId,functionGroupMap);

        // Success is returned whenever loading returns; an exception from it propagates instead.
        return ExecutionResult.SUCCESSRESULT;
    }

    @Override
    public String getBusinessCode() {
        return "securityResourceExchangeConsumer";
    }
}
