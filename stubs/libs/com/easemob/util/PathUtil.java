/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry): the folders where chat files are kept (under the app's temporary
 * folder, java.io.tmpdir, which Android sets to the app's cache folder). */
package com.easemob.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getVoicePath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "easemob/voice");
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "easemob/image");
        dir.mkdirs();
        return dir;
    }
}
