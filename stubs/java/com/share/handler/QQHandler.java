/*
 * Stand-in for QQ's sign-in and share service, another app that cannot run here: it answers as
 * when QQ is not installed.
 */
package com.share.handler;

import android.content.Context;

import com.share.PlatformType;
import com.share.SSOHandler;

public class QQHandler extends SSOHandler {

    private final PlatformType type;

    public QQHandler(PlatformType type) {
        this.type = type;
    }

    @Override
    public boolean isInstall(Context context) {
        return false;
    }
}
