// Stands in for the third-party installer engine's file helpers.
package com.installshield.util;

import com.installshield.wizard.service.system.PureJavaSystemUtilServiceImpl;
import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
    private static final PureJavaSystemUtilServiceImpl LOCKED_FILES = new PureJavaSystemUtilServiceImpl();

    /** Formats a size as e.g. "512 bytes", "1.5 KB", "20.3 MB". */
    public static String formatSizeAsBytes(long size) {
        String[] units = {"bytes", "KB", "MB", "GB"};
        double v = size;
        int u = 0;
        while (v >= 1024 && u < units.length - 1) { v /= 1024; u++; }
        return (u == 0 ? String.valueOf(size) : new DecimalFormat("0.#").format(v)) + " " + units[u];
    }

    public static boolean isAbsolute(String path) { return new File(path).isAbsolute(); }

    public static String appendSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** The handler of files that cannot be removed while the installer runs. */
    public static Object getLockedFilesHandler() { return LOCKED_FILES; }
}
