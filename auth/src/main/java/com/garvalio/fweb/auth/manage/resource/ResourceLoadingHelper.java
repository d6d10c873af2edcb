/*
 * Stores plugin function groups and their page functions as AuthFuncGroup and AuthWebFunc rows.
 * The public loaders gather a map of FunctionGroups, from the plugin resources helper or from each
 * PluginResourcesRegister bean, and pass it to executeLoadingResources, which copies each group,
 * saves it, then saves its functions. Saving replaces rather than updates: a stored row that
 * matches hands its id and status to the new row, is deleted, and the new row is inserted, so a
 * status kept in the database survives reloads.
 */
package com.garvalio.fweb.auth.manage.resource;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garvalio.fweb.auth.manage.resource.model.AuthFuncGroup;
import com.garvalio.fweb.auth.manage.resource.model.AuthWebFunc;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import com.garvalio.fweb.framework.api.resources.FunctionGroup;
import com.garvalio.fweb.framework.api.resources.PluginReourcesHelper;
import com.garvalio.fweb.framework.api.resources.PluginResource;
import com.garvalio.fweb.framework.api.resources.PluginResourcesRegister;
import com.garvalio.fweb.framework.kernel.core.PluginContext;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* @description: 资源加载帮助类
*/
public class ResourceLoadingHelper {
    static Logger log= LoggerFactory.getLogger(ResourceLoadingHelper.class);
    /**
     * 加载插件资源
     * @param pluginId
     * @param context
     */
    public static void loadingResources(String pluginId,PluginContext context)throws Exception{
        Map<String,FunctionGroup> functionGroupMap=PluginReourcesHelper.getFunctionGroups(pluginId,context);
        executeLoadingResources(pluginId,functionGroupMap);
    }

    /**
     * 加载插件资源
     * @param pluginId
     */
    public static void loadingResources(String pluginId)throws Exception{
        Map<String,FunctionGroup> functionGroupMap=PluginReourcesHelper.getFunctionGroups(pluginId);
        executeLoadingResources(pluginId,functionGroupMap);
    }

    /**
     * 加载插件正常运行是的功能组及页面资源
     * @param pluginId
     */
    public static void loadPluginFunctionGroups(String pluginId){
        // A plugin may hold several register beans; each one's groups are loaded in turn, and a
        // group code shared across them ends up as the last one saved.
        Map<String,Object> resourcesRegisters = ContainerHelper.getBeansByType(pluginId,PluginResourcesRegister.class);
        for (Iterator<String> it = resourcesRegisters.keySet().iterator();it.hasNext();) {
            PluginResourcesRegister resourcesRegister = (PluginResourcesRegister)resourcesRegisters.get(it.next());
            Map<String,FunctionGroup> functionGroups = resourcesRegister.getFunctionGroups();
            executeLoadingResources(pluginId,functionGroups);
        }
    }

    /**
     * 功能组数据写入数据库
     * @param pluginId
     * @param functionGroupMap
     */
    public static void executeLoadingResources(String pluginId,Map<String,FunctionGroup> functionGroupMap){
        //将功能组资源添加到数据库
        for (Iterator<String> iterator = functionGroupMap.keySet().iterator(); iterator.hasNext();) {
            String code = iterator.next();
            AuthFuncGroup funcGroup =  new AuthFuncGroup();
            // fillFuncGroup must fill the group code first, because saveFuncGroup looks the group
            // up by it.
            List<AuthWebFunc> funcs = fillFuncGroup(functionGroupMap.get(code),funcGroup,pluginId);
            // Both branches of saveFuncGroup set the id again, so this value never reaches the
            // database.
            funcGroup.setId();
            funcGroup.setSysTypeId(pluginId);
            // The group is saved first so its final id is known when the functions are tied to it.
            saveFuncGroup(funcGroup);
            saveWebFuncs(funcGroup,funcs);
        }
    }

    /**
     * 保存功能页面
     * @param funcGroup
     * @param funcs
     */
    private static void saveWebFuncs(AuthFuncGroup funcGroup, List<AuthWebFunc> funcs) {
        AuthWebFunc oldFunc = null;
        // Stored functions of the group are read once; matched ones are taken out of this list so
        // each old row serves at most one new function, and unmatched ones stay in the database.
        List<AuthWebFunc> oldFuncs = new AuthWebFunc().selectList(new QueryWrapper<AuthWebFunc>().eq("func_group_id",funcGroup.getId()));
        for (Iterator<AuthWebFunc> iterator = funcs.iterator(); iterator.hasNext();) {
            AuthWebFunc func = iterator.next();
            func.setFuncGroupId(funcGroup.getId());
            func.setId();
            oldFunc=getOldFunc(func,oldFuncs);
            if(oldFunc!=null){
                // The new row keeps the old id and status, so those carry over while the other
                // fields are refreshed.
                func.setId(oldFunc.getId());
                func.setFuncStatus(oldFunc.getFuncStatus());
                func.setUpdateTime(LocalDateTime.now());
                // The old row is deleted before inserting because the new one reuses its id.
                oldFunc.deleteById();
                oldFuncs.remove(oldFunc);
            }else{
                func.setId();
            }
            System.out.println("func====="+func);
            func.insert();
        }
    }

    private static AuthWebFunc getOldFunc(AuthWebFunc func, List<AuthWebFunc> oldFuncs) {
        for (AuthWebFunc oldFunc : oldFuncs) {
            // A match is the same id first, else the same name within the same group.
            if(func.getId().equals(oldFunc.getId())){
                return oldFunc;
            }
        }
        for (AuthWebFunc oldFunc : oldFuncs) {
            // Name matching also requires the same group id, which in this flow always equals the
            // group being saved.
            if(func.getFuncName().equals(oldFunc.getFuncName()) && func.getFuncGroupId().equals(oldFunc.getFuncGroupId())){
                return oldFunc;
            }
        }
        return null;
    }

    private static void saveFuncGroup(AuthFuncGroup funcGroup) {
        QueryWrapper<AuthFuncGroup> query = new QueryWrapper<>();
        query.eq("func_group_code",funcGroup.getFuncGroupCode());
        // The group code set by fillFuncGroup is the only key used to find an earlier row.
        AuthFuncGroup oldFuncGroup = funcGroup.selectOne(query);

        if(oldFuncGroup!=null){
            funcGroup.setId(oldFuncGroup.getId());
            funcGroup.setStatus(oldFuncGroup.getStatus());
            funcGroup.setUpdateTime(LocalDateTime.now());
            // The id was just switched to the old row's, so this deletes that row before the
            // re-insert.
            funcGroup.deleteById();
        }else{
            funcGroup.setId();
        }
        log.info("funcGroup=="+funcGroup);
        funcGroup.insert();
    }

    private static List<AuthWebFunc> fillFuncGroup(FunctionGroup fg,AuthFuncGroup funcGroup,String pluginId){
        List<AuthWebFunc> funcs = new ArrayList<AuthWebFunc>();
        funcGroup.setFuncGroupCode(fg.getFuncGroupCode());
        funcGroup.setFuncGroupName(fg.getFuncGroupName());
        funcGroup.setFuncGroupUrl(fg.getFuncGroupUrl());
        funcGroup.setDesc(fg.getFuncGroupDesc());
        funcGroup.setShiroTag(fg.getShiroTag());
        List<PluginResource> resources = fg.getResources();
        // A group with no resources yields an empty list, so it is saved without functions.
        if(resources!=null){
            for (PluginResource res : resources) {
                AuthWebFunc func = getFunc(res,pluginId);
                funcs.add(func);
            }
            return funcs;
        }else{
            return funcs;
        }
    }

    private static AuthWebFunc getFunc(PluginResource res,String pluginId) {
        AuthWebFunc func = new AuthWebFunc();
        func.setFuncCode(res.getFuncCode());
        func.setFuncName(res.getFuncName());
        // The function's type id is the plugin id, the same value used as the group's sysTypeId.
        func.setFuncTypeId(pluginId);
        func.setFuncUrl(res.getFuncUrl());
        func.setShiroTag(res.getShiroTag());
        func.setFuncSort(res.getFuncSort());
        return func;
    }
}
