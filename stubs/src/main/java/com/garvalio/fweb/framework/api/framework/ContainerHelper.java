// Stands in for the fweb framework: holds the Spring context (set while the post-processors are created, before
// the other beans) and looks beans up in it; pluginId is ignored, the host has one context.
package com.garvalio.fweb.framework.api.framework;

import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.PriorityOrdered;
import org.springframework.stereotype.Component;

@Component
public class ContainerHelper implements ApplicationContextAware, BeanPostProcessor, PriorityOrdered {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    @Override
    public int getOrder() {
        return HIGHEST_PRECEDENCE;
    }

    public static Object getBean(String name) {
        try {
            return context.getBean(name);
        } catch (BeansException e) {
            return null;
        }
    }

    public static Object getBean(String name, String pluginId) {
        return getBean(name);
    }

    public static <T> T getBean(Class<T> type) {
        try {
            return context == null ? null : context.getBean(type);
        } catch (BeansException e) {
            return null;
        }
    }

    public static <T> T getBean(Class<T> type, String pluginId) {
        return getBean(type);
    }

    public static Map<String, Object> getBeansByType(String pluginId, Class<?> type) {
        return new HashMap<String, Object>(context.getBeansOfType(type));
    }
}
