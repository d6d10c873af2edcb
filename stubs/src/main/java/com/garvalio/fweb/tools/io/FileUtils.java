// Stands in for the fweb framework: file helpers.
package com.garvalio.fweb.tools.io;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
