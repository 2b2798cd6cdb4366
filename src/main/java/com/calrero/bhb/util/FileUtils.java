/*
 * Builds a download directory under the external storage root, creating it and any missing parent
 * directories on first use.
 */
package com.calrero.bhb.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static final String rootFile = "com/calrero/bhb/";

    public static File getDownloadPath() {
        File root = getRoot();
        if (null == root) return null;
        File resFile = new File(root, rootFile + "down");
        if (!resFile.exists()) {
            resFile.mkdirs();
        }
        return resFile;
    }

    public static File getRoot() {
        return Environment.getExternalStorageDirectory();
    }


}
