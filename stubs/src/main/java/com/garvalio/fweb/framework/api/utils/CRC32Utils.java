// Stands in for the fweb framework: the CRC32 of a text's UTF-8 bytes (0 for null).
package com.garvalio.fweb.framework.api.utils;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class CRC32Utils {

    public static long getValue(String text) {
        CRC32 crc = new CRC32();
        if (text != null) {
            crc.update(text.getBytes(StandardCharsets.UTF_8));
        }
        return crc.getValue();
    }
}
