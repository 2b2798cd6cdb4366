package com.calrero.bhb.listener;

/**
 * The login script's result: each key and value, with the script's version.
 */
public interface SafeJSCallback {

    /**
     * Called with each key and value, plus the script's version.
     */
    void onSuccess(String key, String value, String jsVersion);

    void onFailed();
}
