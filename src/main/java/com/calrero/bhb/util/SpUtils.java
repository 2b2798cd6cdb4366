/*
 * Reads and writes typed values in one private preferences file, reached through the application
 * context. Each write uses apply, so the new value can be read at once while the disk write
 * happens in the background. Reading a key with a getter of another type than the one it was
 * stored with throws ClassCastException.
 */
package com.calrero.bhb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrero.bhb.MainApplication;

/**
 * The app's own preferences.
 */
public class SpUtils {

    private static final String PREFS_NAME = "bhb_prefs";

    /**
     * Looked up on every call, so this only works once the application object exists.
     */
    private static SharedPreferences prefs() {
        return MainApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getKeyString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putKeyString(String key, String value) {
        // apply does not report whether the disk write succeeded.
        prefs().edit().putString(key, value).apply();
    }

    public static int getKeyInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putKeyInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getKeyLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putKeyLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putKeyBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
