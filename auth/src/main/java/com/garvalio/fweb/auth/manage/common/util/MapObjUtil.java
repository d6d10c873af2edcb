/*
 * Copies string values from a map onto an object's own declared fields, matching key to field name
 * without regard to case and converting each value by the field's type. mapToModel changes the
 * passed object in place and returns that same object.
 */
package com.garvalio.fweb.auth.manage.common.util;

import com.garvalio.fweb.tools.lang.StringUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Map;

public class MapObjUtil {

    /**
     * Shared layout for Date and Timestamp fields; a value in another layout makes ParseException
     * propagate out of mapToModel.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";



    /**
     *
     * <p>
     * 描述：通过map给obj赋值，key和obj属性对应即可（不区分大小写）, 可以转换 String,Date,Boolean,Integer,Long,Timestamp,Time,Double,BigDecimal
     * </p>
     *
     */
    public static Object mapToModel(Map<String, String> map, Object obj) throws Exception {

        if (!map.isEmpty()) {
            for (String key : map.keySet()) {
                // Blank keys or values are skipped, so a blank map value never clears a field that
                // already holds data.
                if (!StringUtils.isTrimEmpty(key) && !StringUtils.isTrimEmpty(map.get(key))) {//map中key和value都不为空
                    String value = map.get(key);
                    // getDeclaredFields covers only the object's own class, so inherited fields
                    // are never set.
                    Field[] fields = obj.getClass().getDeclaredFields();
                    for (Field field : fields) {//遍历实体类属性
                        // Matching ignores case; for example, key "USERNAME" fills field userName.
                        if (field.getName().toUpperCase().equals(key.toUpperCase())) {
                            field.setAccessible(true);
                            // toString gives "class java.lang.Long" for classes but just "long"
                            // for primitives. The endsWith checks below therefore catch int but
                            // not primitive long, double or boolean, which stay unchanged, as do
                            // types not listed.
                            String type = field.getType().toString();//字段属性的类型
                            if (type.endsWith("String")) {
                                field.set(obj, value);

                            } else if (type.endsWith("java.util.Date")) {
                                field.set(obj, new SimpleDateFormat(TIME_PATTERN).parse(value));

                            } else if (type.endsWith("Boolean")) {
                                field.set(obj, Boolean.valueOf(value));

                            } else if (type.endsWith("int") || type.endsWith("Integer")) {
                                // A non-numeric value throws NumberFormatException, and fields
                                // assigned earlier keep their new values.
                                field.set(obj, Integer.valueOf(value));

                            } else if (type.endsWith("Long")) {
                                field.set(obj, new Long(value));

                            } else if (type.endsWith("Timestamp")) {
                                field.set(obj, new Timestamp(new SimpleDateFormat(TIME_PATTERN).parse(value).getTime()));

                            } else if (type.endsWith("java.sql.Time")) {
                                // Time.valueOf expects hh:mm:ss, not TIME_PATTERN.
                                field.set(obj, Time.valueOf(value));

                            } else if (type.endsWith("Double")) {
                                field.set(obj, Double.valueOf(value));

                            } else if (type.endsWith("BigDecimal")) {
                                field.set(obj, new BigDecimal(value));
                            }
                        }

                    }
                }
            }
            return obj;
        }
        return obj;
    }
}
