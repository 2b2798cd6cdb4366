/*
 * Serves one process-wide instance that keeps a handler for each platform type, created on first
 * use and bound to the application context and that platform's config. doShare checks installation
 * before it delegates, and onActivityResult hands the result to every handler created so far.
 */
package com.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.share.handler.UninstalledAppHandler;
import com.share.listener.ShareListener;
import com.share.share_media.IShareMedia;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands a share to the handler of its platform (WeChat for WeChat and Moments, QQ for QQ and
 * Qzone); a platform whose app is not installed answers with an error.
 */
public class SocialApi {

    private static SocialApi instance;

    private final Context context;
    private final Map<PlatformType, SSOHandler> handlers = new EnumMap<>(PlatformType.class);

    private SocialApi(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SocialApi get(Context context) {
        if (instance == null) {
            instance = new SocialApi(context);
        }
        return instance;
    }

    private SSOHandler handler(PlatformType type) {
        SSOHandler handler = handlers.get(type);
        if (handler == null) {
            // Created and configured once per type, then reused from the map on later calls.
            handler = new UninstalledAppHandler();
            handler.onCreate(context, PlatformConfig.getPlatform(type));
            handlers.put(type, handler);
        }
        return handler;
    }

    public boolean isInstall(PlatformType type) {
        return handler(type).isInstall(context);
    }

    public void doShare(Activity activity, PlatformType type, IShareMedia media, ShareListener listener) {
        SSOHandler handler = handler(type);
        if (!handler.isInstall(context)) {
            if (listener != null) {
                // QQ and Qzone report that QQ is missing; every other type reports that WeChat is
                // missing.
                listener.onError(type, type == PlatformType.QQ || type == PlatformType.QZONE ? "未安装QQ" : "未安装微信");
            }
            return;
        }
        handler.share(activity, media, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SSOHandler handler : handlers.values()) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
