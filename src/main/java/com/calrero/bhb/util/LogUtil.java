/*
 * Logs errors under the app's tag; a null becomes "null".
 */
package com.calrero.bhb.util;

import android.util.Log;

import com.calrero.bhb.Global;

public class LogUtil {

    public static void e(String msg) {
        Log.e(Global.TAG, String.valueOf(msg));
    }
}
