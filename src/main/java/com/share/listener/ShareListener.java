package com.share.listener;

import com.share.PlatformType;

/**
 * How a share ended on a platform.
 */
public interface ShareListener {

    /**
     * Called with the platform the share was made on.
     */
    void onComplete(PlatformType platformType);

    void onError(PlatformType platformType, String errorMsg);

    void onCancel(PlatformType platformType);
}
