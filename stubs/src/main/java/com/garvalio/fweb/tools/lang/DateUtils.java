// Stands in for the fweb framework: date helpers.
package com.garvalio.fweb.tools.lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getYmdHmsStr() {
        return new SimpleDateFormat(YMDHMS).format(new Date());
    }

    /** The text read with the pattern, or null when it does not match. */
    public static java.sql.Date strToSqlDate(String text, String pattern) {
        Date date = parse(text, pattern);
        return date == null ? null : new java.sql.Date(date.getTime());
    }

    /** A Date as is, or a text as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null otherwise. */
    public static Date parseDate(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        if (!(value instanceof String)) {
            return null;
        }
        Date date = parse((String) value, YMDHMS);
        return date != null ? date : parse((String) value, "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
