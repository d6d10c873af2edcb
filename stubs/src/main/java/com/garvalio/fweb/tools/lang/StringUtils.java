// Stands in for the fweb framework: string helpers.
package com.garvalio.fweb.tools.lang;

import java.util.UUID;

public class StringUtils {

    /** A new random id of 32 hex characters. */
    public static String creatUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isTrimEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The number in the text, or def when the text is null or not a number. */
    public static int strToInitI(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The number in the text, or 0 when the text is null or not a number. */
    public static int strToInt(String text) {
        return strToInitI(text, 0);
    }

    public static String trimToEmpty(String text) {
        return text == null ? "" : text.trim();
    }
}
