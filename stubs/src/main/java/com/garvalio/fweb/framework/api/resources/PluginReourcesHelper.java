// Stands in for the fweb framework: builds a plug-in's function groups from the @Function annotations of its beans.
// A function's URL is the class mapping path plus the method mapping path, without the leading "/", which is the
// form AuthServiceImpl gets when it removes URIUtils.getBasepath (ending in "/") from the request URL. Controllers
// that declare the same group code add their functions to one group. A plug-in the host did not load is an error.
package com.garvalio.fweb.framework.api.resources;

import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import com.garvalio.fweb.framework.api.framework.ManagerHelper;
import com.garvalio.fweb.framework.kernel.core.PluginContext;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.aop.support.AopUtils;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.RequestMapping;

public class PluginReourcesHelper {

    public static Map<String, FunctionGroup> getFunctionGroups(String pluginId) throws Exception {
        List<Object> plugins = ManagerHelper.getPlugins("BASE");
        plugins.addAll(ManagerHelper.getPlugins("BUSINESS"));
        if (plugins.stream().noneMatch(plugin -> pluginId.equals(((Map<?, ?>) plugin).get("Plugin-Id")))) {
            throw new Exception("plug-in not loaded: " + pluginId);
        }
        Map<String, FunctionGroup> groups = new HashMap<>();
        for (Object bean : ContainerHelper.getBeansByType(pluginId, Object.class).values()) {
            Class<?> type = ClassUtils.getUserClass(AopUtils.getTargetClass(bean));
            Function function = type.getAnnotation(Function.class);
            if (function == null) {
                continue;
            }
            String basePath = path(type);
            List<Method> methods = new ArrayList<>();
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Function.class)) {
                    methods.add(method);
                }
            }
            methods.sort(Comparator.comparing(method -> method.getAnnotation(Function.class).code()));
            FunctionGroup group = groups.computeIfAbsent(function.code(), code -> new FunctionGroup());
            List<PluginResource> resources = group.getResources() == null ? new ArrayList<>() : group.getResources();
            for (Method method : methods) {
                Function func = method.getAnnotation(Function.class);
                String url = (basePath + path(method)).replaceFirst("^/", "");
                resources.add(new PluginResource(func.code(), func.name(), url, func.code(), resources.size() + 1));
            }
            group.setFuncGroupCode(function.code());
            group.setFuncGroupName(function.name());
            group.setFuncGroupUrl(function.url());
            group.setFuncGroupDesc(function.desc());
            group.setShiroTag(function.code());
            group.setResources(resources);
        }
        return groups;
    }

    public static Map<String, FunctionGroup> getFunctionGroups(String pluginId, PluginContext context) throws Exception {
        return getFunctionGroups(pluginId);
    }

    private static String path(AnnotatedElement element) {
        RequestMapping mapping = AnnotatedElementUtils.findMergedAnnotation(element, RequestMapping.class);
        String path = mapping == null || mapping.path().length == 0 ? "" : mapping.path()[0];
        return path.isEmpty() || path.startsWith("/") ? path : "/" + path;
    }
}
