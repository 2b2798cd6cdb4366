/*
 * Stand-in for the push SDK (com.igexin), which no registry serves: no push service runs on this
 * host. Feedback is recorded only while the service has not been stopped.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean stopped;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return !stopped && taskId != null && messageId != null;
    }

    public void stopService(Context context) {
        stopped = true;
    }
}
