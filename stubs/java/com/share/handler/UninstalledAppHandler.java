/*
 * Stand-in for WeChat's and QQ's sign-in and share services, other apps that cannot run here: it
 * answers as when the app is not installed.
 */
package com.share.handler;

import android.content.Context;

import com.share.SSOHandler;

public class UninstalledAppHandler extends SSOHandler {

    @Override
    public boolean isInstall(Context context) {
        return false;
    }
}
