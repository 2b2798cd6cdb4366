/*
 * Handles broadcasts from the push SDK, branching on the integer "action" extra. For payload
 * broadcasts it sends a receipt to the SDK and parses the JSON into a PushMsgModel. Then, on a
 * worker thread, it posts a notification whose tap target depends on cb.mt and reports the message
 * id over HTTP. Client-id broadcasts upload an alphanumeric id through SaveGetuiIdModel and store
 * it in Global; online-state and tag-result broadcasts are only logged. Ids whose report fails are
 * kept in a comma-separated "push_msgid" preference and retried on the next payload, with
 * saveMsgids guarding that string by a lock on the receiver.
 */
package com.calrero.bhb.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.MainApplication;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.MainActivity;
import com.calrero.bhb.activity.systemmsg.SystemMsgActivity;
import com.calrero.bhb.event.TabEvent;
import com.calrero.bhb.model.PushMsgModel;
import com.calrero.bhb.model.SaveGetuiIdModel;
import com.calrero.bhb.util.SpUtils;
import com.calrero.swift.event.EventBus;
import com.calrero.swift.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 继承 BroadcastReceiver, 编写重写 onReceive() 方法
 * onReceive是BroadcastReceiver接收到广播消息时触发的方法
 */
public class GeTuiPushReceiver extends BroadcastReceiver {

    /**
     * Fetched lazily in showNotification and then reused by this receiver instance.
     */
    private NotificationManager mNM;
    /**
     * Created on the first payload and reused for later ones.
     */
    private Gson gson;


    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is ignored; the log then shows action 0.
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + (bundle != null ? bundle.getInt("action") : 0));
        if (bundle != null) {
            // Actions not listed here fall to default and do nothing.
            switch (bundle.getInt("action")) {

                case 10001:
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");
                    // The receipt goes out before the payload is checked, so it is sent even when
                    // the broadcast carries no payload.
                    String taskid = bundle.getString("taskid");
                    String messageid = bundle.getString("messageid");
                    // 上报第三方回执
                    boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                    System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                    // Bytes decode with the platform default charset, which is UTF-8 on Android;
                    // an absent payload ends handling after the receipt.
                    if (payload != null) {
                        String data = new String(payload);
                        Log.d("GetuiSdkDemo", "receiver payload : " + data);
                        // 回调 透传消息
                        processReceive(data, context);
                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)
                    // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，
                    // 以便日后通过用户帐号查找CID进行消息推送
                    String cid = bundle.getString("clientid");

                    // Only a non-empty id of ASCII letters and digits is uploaded; any other id is
                    // dropped without a log line.
                    if (isAlphanumeric(cid)) {
                        try {
                           // For ids that passed the check, URL encoding leaves the value
                           // unchanged, e.g. "ab12" stays "ab12".
                           cid = URLEncoder.encode(cid,"utf-8");
                            
                        } catch (UnsupportedEncodingException e) {
                        }
                        sendToken(context,cid);
                    }
                    break;

                case 10007:
                    // The online state is only logged; nothing else reads it.
                    boolean online = bundle.getBoolean("onlineState");
                    Log.d("GetuiSdkDemo", "online = " + online);
                    break;

                case 10009:
                    String sn = bundle.getString("sn");
                    String code = bundle.getString("code");

                    // Stays as this default text for any code not listed below.
                    String text = "设置标签失败, 未知异常";
                    // The code only picks the log text; sn and code are not acted on beyond the
                    // two log lines.
                    switch (Integer.valueOf(code)) {
                        case 0:
                            text = "设置标签成功";
                            break;

                        case 20001:
                            text = "设置标签失败, tag数量过大, 最大不能超过200个";
                            break;

                        case 20002:
                            text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                            break;

                        case 20003:
                            text = "设置标签失败, 标签重复";
                            break;

                        case 20004:
                            text = "设置标签失败, 服务未初始化成功";
                            break;

                        case 20005:
                            text = "设置标签失败, 未知异常";
                            break;

                        case 20006:
                            text = "设置标签失败, tag 为空";
                            break;

                        case 20008:
                            text = "还未登陆成功";
                            break;

                        case 20009:
                            text = "该应用已经在黑名单中,请联系售后支持!";
                            break;

                        case 20010:
                            text = "已存 tag 超过限制";
                            break;

                        default:
                            break;
                    }

                    Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code);
                    Log.d("GetuiSdkDemo", "settag result sn = " + text);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Keeps the client id as the getui id at once, so the sign-in can upload it; uploads it and
     * records it as the push token only after the server reports success.
     */
    private void sendToken(Context context, final String cid) {
        Global.setGetuiId(cid);

        SaveGetuiIdModel saveGetuiIdModel = new SaveGetuiIdModel();
        saveGetuiIdModel.setParam(cid);
        saveGetuiIdModel.saveGetuiId(new SaveGetuiIdModel.SaveGetuiIdListener() {

            @Override
            public void onSuccess() {
                Global.setPushToken(cid);

            }

            // A failure leaves the push token unchanged; within this receiver only another
            // client-id broadcast calls sendToken again.
            @Override
            public void onFailed() {
            }
        }, context);
    }

    //验证是否只含字母和数字
    public Boolean isAlphanumeric(String str) {
        Boolean isvalid = false;
        // Null or "" gives false before the regex runs.
        if (TextUtils.isEmpty(str)) {
            isvalid = false;
        } else {
            // Anchored pattern over ASCII letters and digits only: "ab12" matches, while "ab-12"
            // and accented letters do not.
            String tempstr = "^[0-9a-zA-Z]+$";
            Pattern p = Pattern.compile(tempstr);
            Matcher m = p.matcher(str);
            if (m.matches()) {
                isvalid = true;
            } else {
                isvalid = false;
            }
        }

        return isvalid;
    }

    /**
     * Malformed JSON throws inside the try and is only logged, so that message shows no
     * notification and sends no callback.
     */
    private void processReceive(String message, final Context context) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            final PushMsgModel pushMsg = NBSGsonInstrumentation.fromJson(gson, message, PushMsgModel.class);
            // A message without cb is dropped, since the notification code reads cb.mt, cb.url and
            // cb.resId.
            if (pushMsg != null && pushMsg.cb != null) {

                // Work moves off onReceive's thread; the notification is posted first, then
                // doPushCallback starts one upload thread per id.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        showNotification(pushMsg, pushMsg.cb.mt, null, context);
                        doPushCallback(pushMsg);
                    }
                }).start();

            }
        } catch (Exception e) {
            LogUtils.e("Exception:" + e.getMessage());
        }
    }

    /**
     * 推送回调
     *
     * @param pushMsg
     */
    private void doPushCallback(PushMsgModel pushMsg) {
        // 重新上报缓存的msgid,防止之前发送失败的。
        String msgids = SpUtils.getKeyString("push_msgid", "");
        // Cached ids are retried with isCache true, so a failed retry leaves the list as it is and
        // a success removes the id; e.g. cache "a1,b2" with a1 succeeding becomes "b2".
        if (!TextUtils.isEmpty(msgids)) {
            String[] ids = msgids.split(",");
            for (int i = 0; i < ids.length; i++) {
                uploadPushCallBackMsgid(ids[i], true);
            }
        }


        // The new id goes with isCache false, so a failure appends it for the retry pass of the
        // next payload; on 200 the removal finds nothing and the cache stays as it was.
        if (pushMsg != null && !TextUtils.isEmpty(pushMsg.msgid)) {
            // 将新到消息的msgid发到服务器，失败的话放进缓存
            uploadPushCallBackMsgid(pushMsg.msgid, false);
        }
    }


    /**
     * 回调函数
     * 开启线程，通过http协议访问URL，进行回调,没成功的没200的会缓存
     *
     * @param msgid
     * @param isCache 是否缓存
     */
    private void uploadPushCallBackMsgid(final String msgid, final boolean isCache) {
        // Each call starts its own thread with a fresh DefaultHttpClient, so retries and the new
        // id run concurrently in no fixed order; saveMsgids' lock keeps their cache edits apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://open.push-callback.example/app/callback?msgid=" + msgid;
                HttpGet httpGet = new HttpGet(url);
                try {
                    DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                    HttpResponse httpResponse = NBSInstrumentation.execute(defaultHttpClient,httpGet);
                    // Only status 200 counts as delivered, and it removes the id from the cache
                    // whether it was a retry or new.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        saveMsgids(msgid, 200);
                        // Reads the body to the end and discards it.
                        EntityUtils.toString(httpResponse.getEntity());
                    } else {
                        // The 404 passed here only means "not 200"; saveMsgids appends for any
                        // code other than 200.
                        if (!isCache) {
                            saveMsgids(msgid, 404);
                        }
                    }
                } catch (Exception e) {
                    // 发送时出现异常
                    if (!isCache) {
                        // Network or client errors add the id the same way, tagged 500, but only
                        // for a new id.
                        saveMsgids(msgid, 500);
                    }
                }
            }
        }).start();
    }


    /**
     * 保存msgids
     *
     * @param msgid  消息id
     * @param method 处理的方法，200删除，404或500增加记录。
     */
    private void saveMsgids(String msgid, int method) {
        // Locks on this receiver so the read-modify-write of the preference string by upload
        // threads started here does not lose updates.
        synchronized (this) {

            // The cache is a comma-separated id string under "push_msgid"; "" means nothing is
            // pending.
            String msgids = SpUtils.getKeyString("push_msgid", "");
            // Only the first matching entry is removed, then the loop stops; an id not in the
            // list, or an empty cache, leaves it untouched.
            if (200 == method) {
                if (!TextUtils.isEmpty(msgids)) {
                    String[] ids = msgids.split(",");
                    for (int i = 0; i < ids.length; i++) {
                        if (msgid.equals(ids[i])) {
                            // Drops this entry alone, e.g. "a1,b2" minus b2 gives "a1".
                            List<String> rest = new ArrayList<>(Arrays.asList(ids));
                            rest.remove(i);
                            String remaining = TextUtils.join(",", rest);
                            SpUtils.putKeyString("push_msgid", remaining);
                            break;
                        }
                    }
                }
            } else {
                // Any other method appends the id unless it is already present, so duplicates are
                // not stored; e.g. "a1" plus "c3" gives "a1,c3", and "" plus "c3" gives "c3" with
                // no leading comma.
                if (!Arrays.asList(msgids.split(",")).contains(msgid)) {
                    // 新的id
                    String newMsgids = (TextUtils.isEmpty(msgids) ? "" : msgids + ",") + msgid;
                    SpUtils.putKeyString("push_msgid", newMsgids);
                }
            }
            SpUtils.getKeyString("push_msgid", "");
        }
    }

    /**
     * Builds a fresh auto-cancelling notification with the app's own icon, the current time and
     * the default sound; mc fills both ticker and body text, and tl fills the title.
     */
    private Notification getNotification(PushMsgModel pushMsg, Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setTicker(pushMsg.mc).setContentTitle(pushMsg.tl)
                .setContentText(pushMsg.mc);
        return mBuilder.build();
    }


    /**
     * Within this receiver only processReceive calls this, on its worker thread, passing notice as
     * null, so the notification comes from getNotification.
     */
    private void showNotification(final PushMsgModel pushMsg, final int mt, Notification notice, final Context context) {
        // The NotificationManager is fetched once and kept in mNM.
        if (mNM == null) {
            mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification notification = null;
        if (notice == null) {
            notification = getNotification(pushMsg, context);
        } else {
            notification = notice;
        }
        if (notification != null) {
            PendingIntent contentIntent = null;
            Intent intent = new Intent();
            // An empty list sends the tap through MainActivity; otherwise the first listed
            // activity serves as the Intent's context.
            List<Activity> activities = BaseActivity.getActivities();
            // Any mt other than 1 or 2 leaves contentIntent null, so the notification has no tap
            // action.
            switch (mt) {
                case 1:
                    //如果栈里没有activity

                    if (activities.isEmpty()) {
                        // With nothing open, MainActivity starts with EXTRA_TO_WEB set, and the
                        // url and resId extras below ride along.
                        intent.setClass(MainApplication.getApplication(), MainActivity.class);
                        intent.putExtra(MainActivity.EXTRA_TO_WEB, true);
                    } else {
                        //直接跳转到网页
                        intent.setClass(activities.get(0), CommonWebViewActivity.class);
                    }

                    // The application context used in the empty case cannot start an activity
                    // without NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("action_push_job");
                    intent.putExtra(CommonWebViewActivity.EXTRA_URL, pushMsg.cb.url);
                    intent.putExtra(CommonWebViewActivity.EXTRA_RES_ID, pushMsg.cb.resId);

                    // The request code is random in 0..99 with FLAG_UPDATE_CURRENT, so two
                    // notifications usually get separate PendingIntents and their url and resId
                    // extras do not overwrite each other.
                    contentIntent = PendingIntent.getActivity(context, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;
                case 2:
                    // TabEvent TYPE_READ_POINT is posted at once, not on tap, unless
                    // SystemMsgActivity is already the first listed activity.
                    if (activities.isEmpty()) {
                        intent.setClass(MainApplication.getApplication(), MainActivity.class);
                        EventBus.getDefault().post(new TabEvent(TabEvent.TYPE_READ_POINT));
                    } else {
                        Activity firstActivity = activities.get(0);
                        if (!(firstActivity instanceof SystemMsgActivity)) {
                            EventBus.getDefault().post(new TabEvent(TabEvent.TYPE_READ_POINT));
                        }
                        intent.setClass(firstActivity, SystemMsgActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("action_push_system_msg");
                    contentIntent = PendingIntent.getActivity(context, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Errors while notifying are printed and swallowed, so the worker thread still goes on
            // to the callback upload.
            try {
                notification.contentIntent = contentIntent;
                // The notification id is mt, so each mt value keeps one notification: the previous
                // one is cancelled and the new one is posted in its place.
                mNM.cancel(mt);
                mNM.notify(mt, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
