package com.calrero.swift.application;

import android.app.Application;
import android.content.Context;

import com.calrero.swift.util.SharedPreferencesManager;

/**
 * Base application of the framework: holds the process-wide context that the utilities read.
 */
public class SwiftApplication extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        // Null until onCreate has run.
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    /**
     * Keeps the server's newest patch code where Version reads it back ("apachid"). No hot-patch
     * engine runs on this host: the patch at patchUrl is not loaded.
     */
    public static void initApatch(String patchUrl, int patchCode) {
        // Only a higher code is stored: with 3 stored, 5 replaces it and 2 is ignored. A missing
        // key reads as 0.
        if (patchCode > SharedPreferencesManager.getInt("apachid", 0)) {
            SharedPreferencesManager.putInt("apachid", patchCode);
        }
    }
}
