/*
 * Error-level logging under one fixed tag; a null message logs "null".
 */
package com.calrero.swift.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "swift";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
