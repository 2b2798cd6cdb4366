package com.calrero.swift.util;

import java.io.File;

public class FileUtils {

    /**
     * Size in bytes of a file, or of all files under a folder; 0 for a missing path.
     */
    public static long getDirSize(File file) {
        // A null or missing path counts as size 0, never an error.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder can't be read, so that folder adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Sizes of folders below are added recursively.
                size += getDirSize(child);
            }
        }
        return size;
    }
}
