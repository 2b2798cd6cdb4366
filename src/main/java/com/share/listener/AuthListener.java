package com.share.listener;

import com.share.PlatformType;

import java.util.Map;

/**
 * How a sign-in with a platform ended.
 */
public interface AuthListener {

    /**
     * Called with what the platform returned, by name.
     */
    void onComplete(PlatformType platformType, Map<String, String> data);

    void onError(PlatformType platformType, String errorMsg);

    void onCancel(PlatformType platformType);
}
