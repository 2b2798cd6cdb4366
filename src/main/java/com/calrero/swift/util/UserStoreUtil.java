/*
 * Keeps the signed-in user's fields in a private preferences file, swift_user, separate from the
 * framework's swift_prefs store. Every getter and setter opens that file through the Context
 * passed in, and setters queue their write with apply. Getters fall back when nothing is stored: 0
 * for the id and kind, null for the session key, and an empty string for the login name and photo.
 */
package com.calrero.swift.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the signed-in user: id, session key (sent as user_token), login name, kind and photo.
 */
public class UserStoreUtil {

    private static final String PREFS_NAME = "swift_user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getUserId(Context context) {
        return prefs(context).getInt("user_id", 0);
    }

    public static void setUserId(Context context, int userId) {
        prefs(context).edit().putInt("user_id", userId).apply();
    }

    public static String getSessionKey(Context context) {
        // Defaults to null rather than an empty string, so callers can tell that no session was
        // stored.
        return prefs(context).getString("session_key", null);
    }

    public static void setSessionKey(Context context, String sessionKey) {
        prefs(context).edit().putString("session_key", sessionKey).apply();
    }

    public static String getUserLoginName(Context context) {
        return prefs(context).getString("user_login_name", "");
    }

    public static void setUserLoginName(Context context, String name) {
        prefs(context).edit().putString("user_login_name", name).apply();
    }

    public static int getUserKind(Context context) {
        return prefs(context).getInt("user_kind", 0);
    }

    public static void setUserKind(Context context, int userKind) {
        prefs(context).edit().putInt("user_kind", userKind).apply();
    }

    public static String getUserPhoto(Context context) {
        return prefs(context).getString("user_photo", "");
    }

    public static void setUserPhoto(Context context, String photo) {
        prefs(context).edit().putString("user_photo", photo).apply();
    }
}
