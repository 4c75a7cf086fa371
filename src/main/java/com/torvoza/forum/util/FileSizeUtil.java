/*
 * Gives a file's length in bytes, KB, MB or GB using 1024-based units.
 */
package com.torvoza.forum.util;

import java.io.File;

/**
 * 文件大小
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * @param sizeType 1 B，2 KB，3 MB，4 GB
     */
    public static double getFileSize(String path, int sizeType) {
        // A missing file has length 0, so every unit gives 0.0.
        double size = new File(path).length();
        // Dividing a double keeps fractions: 3,145,728 bytes with SIZETYPE_MB gives 3.0.
        // SIZETYPE_B and any unknown type both fall to the default and return bytes.
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024;
            case SIZETYPE_MB:
                return size / (1024 * 1024);
            case SIZETYPE_GB:
                // 1024 * 1024 * 1024 is 1,073,741,824, which still fits in an int.
                return size / (1024 * 1024 * 1024);
            default:
                return size;
        }
    }
}
