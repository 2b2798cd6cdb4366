/*
 * Wraps one private preferences file, swift_prefs, opened through the application context, with
 * typed string and int getters and setters. Every call reopens the file, and writes are queued
 * with apply, so a setter returns before its value reaches disk.
 */
package com.calrero.swift.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrero.swift.application.SwiftApplication;

/**
 * The framework's own preferences store (device uuid, cookie white list, patch code).
 */
public class SharedPreferencesManager {

    public static final String NEED_COOKIE_LIST = "need_cookie_list";
    private static final String PREFS_NAME = "swift_prefs";

    /**
     * Looked up again on every call rather than kept in a field.
     */
    private static SharedPreferences prefs() {
        return SwiftApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
