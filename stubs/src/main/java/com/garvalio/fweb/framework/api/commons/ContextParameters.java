// Stands in for the fweb framework: values kept for the current request thread; the host filter clears them.
package com.garvalio.fweb.framework.api.commons;

import java.util.HashMap;
import java.util.Map;

public class ContextParameters {

    private static final ThreadLocal<ContextParameters> CURRENT = ThreadLocal.withInitial(ContextParameters::new);

    private final Map<String, Object> values = new HashMap<>();

    public static ContextParameters getInstance() {
        return CURRENT.get();
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public void clear() {
        values.clear();
        CURRENT.remove();
    }
}
