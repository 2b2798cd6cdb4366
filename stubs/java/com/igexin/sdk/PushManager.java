/*
 * Stand-in for the push SDK (com.igexin), which no registry serves: no push service runs on this
 * host. Started, it hands the app's receiver this install's client id as the SDK does (broadcast
 * action 10002); feedback is recorded only while the service runs.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean stopped;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the service; the client id, made once per install, reaches the receiver. */
    public void initialize(Context context) {
        stopped = false;
        SharedPreferences sp = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).apply();
        }
        context.sendBroadcast(new Intent("com.igexin.sdk.action." + context.getPackageName()).setPackage(context.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", cid));
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return !stopped && taskId != null && messageId != null;
    }

    public void stopService(Context context) {
        stopped = true;
    }
}
