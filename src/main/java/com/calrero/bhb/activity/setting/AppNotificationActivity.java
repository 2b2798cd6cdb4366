/*
 * Shows and changes the chat-notification switch. onCreate first shows the value cached in Global,
 * then asks the backend for the current value. A tap reaches openOrCloseNotificationButton, which
 * sends the wanted value. Both requests share one callback: on an accepted response with data, it
 * stores the returned isOpen in Global and redraws the switch. The switch therefore changes only
 * to what the backend answered, not to what was tapped.
 */
package com.calrero.bhb.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.net.param.NotificationParam;
import com.calrero.bhb.net.result.NotificationResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

/**
 * The chat-notification switch, kept on the backend and in Global; selected means on.
 */
public class AppNotificationActivity extends BaseActivity {

    /**
     * Also cast to TextView in show, so the layout's notification_switch must be a TextView.
     */
    View mNotificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_notification);
        setTitleBar(getString(R.string.notification_setting));
        mNotificationView = findViewById(R.id.notification_switch);
        mNotificationView.setOnClickListener(new NotificationButtonClickListener(this));
        // The cached value is shown first so the switch has a state before the network answers.
        show(Global.getAllowChatNotification());
        // A null param makes this request a plain read of the current setting.
        request(LPHttpApi.URL_GET_NOTIFICATION, null);
    }

    private void show(boolean open) {
        mNotificationView.setSelected(open);
        ((TextView) mNotificationView).setText(open ? R.string.notification_on : R.string.notification_off);
    }

    void openOrCloseNotificationButton(boolean open) {
        // The switch is not changed here; it is redrawn only from the server's reply in request.
        request(LPHttpApi.URL_SET_NOTIFICATION, new NotificationParam(open));
    }

    private void request(String path, NotificationParam param) {
        new NetOperate<NotificationResult>(this).url(LPHttpApi.API_LEITING + path).param(param)
                .doRequest(new NetOperate.SimpleRequestCallBack<NotificationResult>() {
                    @Override
                    public void onResponse(NotificationResult result) {
                        if (Utiles.handleStatus(AppNotificationActivity.this, result) && result.data != null) {
                            Global.setAllowChatNotification(result.data.isOpen);
                            show(result.data.isOpen);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        // On a network error the switch keeps its previous state, and only a toast
                        // is shown.
                        LPAlert.showToast(getString(R.string.notification_failed));
                    }
                }, NotificationResult.class);
    }
}
