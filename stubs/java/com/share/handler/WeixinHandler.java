/*
 * Stand-in for 微信's sign-in and share service, another app that cannot run here: it answers as
 * when 微信 is not installed.
 */
package com.share.handler;

import android.content.Context;

import com.share.PlatformType;
import com.share.SSOHandler;

public class WeixinHandler extends SSOHandler {

    private final PlatformType type;

    public WeixinHandler(PlatformType type) {
        this.type = type;
    }

    @Override
    public boolean isInstall(Context context) {
        return false;
    }
}
