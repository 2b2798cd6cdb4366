/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: a message's
 * send progress callback.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
