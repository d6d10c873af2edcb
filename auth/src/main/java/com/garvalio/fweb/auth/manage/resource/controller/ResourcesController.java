/*
 * Serves the /resources endpoints, which list loaded plugins and load their resources. getPlugins
 * merges the BASE and BUSINESS plugin lists, filters them by name, records the filtered count as
 * the total, then pages the result. Paging also stamps each returned plugin map with a load time
 * read from its AuthFuncGroup rows. load and loadMulti pass plugin ids to ResourceLoadingHelper
 * and turn any exception into a failed ExecutionResult.
 */
package com.garvalio.fweb.auth.manage.resource.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garvalio.fweb.auth.manage.resource.ResourceLoadingHelper;
import com.garvalio.fweb.auth.manage.resource.model.AuthFuncGroup;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.framework.api.framework.ManagerHelper;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Function(code = "M-PLUGIN-RESOURCE-0001", name = "组件资源加载", desc = "管理组件资源的查询与加载")
@RestController
@RequestMapping("/resources")
public class ResourcesController {

	@Function(code = "M-PLUGIN-RESOURCE-0002", name = "获取已加载的组件列表", desc = "获取已加载的组件列表", type = "查询")
	@GetMapping("/plugins")
    public QueryResult<?> getPlugins(@RequestParam(required = false) String name, @RequestParam int page, @RequestParam int rows) {
        QueryResult<Object> qr = new QueryResult<>();
        List<Object> plugins  = ManagerHelper.getPlugins("BASE");
        plugins.addAll(ManagerHelper.getPlugins("BUSINESS"));

        plugins = this.filter(plugins, name, page, rows);
        // The total is taken after filtering but before paging, so it counts every matching
        // plugin, not just those on this page.
        qr.setTotal(0L + plugins.size());

        plugins = this.page(plugins, page, rows);

        qr.setData(plugins);
        return qr;
    }

    /**
     * Keeps a plugin when name is empty or null, or when name occurs as a case-sensitive substring
     * of its Plugin-Id or Plugin-Name; input order is kept.
     */
    private List<Object> filter(List<Object> plugins, String name, int page, int rows) {
        List<Object> pluginList = new ArrayList<Object>();
        for (Object plugin : plugins) {
            String pluginId = (String) ((Map<String, Object>) plugin).get("Plugin-Id");
            if (StringUtils.isEmpty(name) || pluginId.indexOf(name) > -1 || ((String) ((Map<String, Object>) plugin).get("Plugin-Name")).indexOf(name) > -1)
                pluginList.add(plugin);
        }
        return pluginList;
    }

    /**
     * page is 1-based: page 2 with rows 10 copies indices 10 to 19. Indices past the list end are
     * skipped, so the last page may be short and a page beyond the end is empty.
     */
    private List<Object> page(List<Object> plugins, int page, int rows) {
        List<Object> pluginList = new ArrayList<Object>();
        int max = page * rows;
        int start = (page - 1) * rows;
        for (; start < max; start++) {
            if (start < plugins.size()) {
                Map<String, String> map = (Map<String, String>) plugins.get(start);
                String pluginId = map.get("Plugin-Id");
                // The plugin map itself gains a Load_Time entry, and each returned plugin costs
                // one database query.
                map.put("Load_Time", this.getLoadTime(pluginId));
                pluginList.add(map);
            }
        }
        return pluginList;
    }

    /**
     * Uses the first AuthFuncGroup row whose sys_type_id equals the plugin id. It takes that row's
     * update time, or its create time when no update is recorded, and formats it as ISO date-time
     * text. Returns an empty string when no row matches or both times are null.
     */
    private String getLoadTime(String pluginId) {

        String dateTime = "";
        AuthFuncGroup funcGroup = new AuthFuncGroup();
        List<AuthFuncGroup> groups = funcGroup.selectList(new QueryWrapper<AuthFuncGroup>().eq("sys_type_id", pluginId));
        if (groups.size() > 0) {
            LocalDateTime localDateTime = groups.get(0).getUpdateTime();
            if (localDateTime == null) {
                localDateTime = groups.get(0).getCreateTime();
            }
            if (localDateTime != null) {
                dateTime = localDateTime.format(DateTimeFormatter.ISO_DATE_TIME);
            }
        }
        return dateTime;
    }

	@Function(code = "M-PLUGIN-RESOURCE-0003", name = "加载指定组件的资源", desc = "根据组件编号加载组件的功能组、功能", type = "更新")
    @PostMapping("/load")
    public ExecutionResult load(@RequestParam String pluginId) throws Exception {
        try {
            // Resources are loaded before function groups. An exception from either step is
            // printed, and its message is returned in a failed result rather than thrown.
            ResourceLoadingHelper.loadingResources(pluginId);
            ResourceLoadingHelper.loadPluginFunctionGroups(pluginId);
        } catch (Exception e) {
            e.printStackTrace();
            return ExecutionResult.FAILEDRESULT.setMsg(e.getMessage());
        }
        return ExecutionResult.SUCCESSRESULT;
    }
	
	@Function(code = "M-PLUGIN-RESOURCE-0004", name = "加载多个指定组件的资源", desc = "加载多个组件的功能组、功能", type = "更新")
    @PostMapping("/loadMulti")
    public ExecutionResult loadMulti(@RequestParam("ids[]") List<String> pluginIds) throws Exception {
        try {
        	for (String pluginId : pluginIds) {
        		ResourceLoadingHelper.loadingResources(pluginId);
			}
        } catch (Exception e) {
            e.printStackTrace();
            return ExecutionResult.FAILEDRESULT.setMsg(e.getMessage());
        }
        return ExecutionResult.SUCCESSRESULT;
    }
}
