// Stands in for the fweb framework: object to JSON text, through its getters.
package com.garvalio.fweb.framework.api.utils;

import com.alibaba.fastjson.JSON;

public class JSONTools {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
