/*
 * Looks up the chat partner by the em name from the intent and fills in their name and round
 * avatar. It opens their resume in a web view when the resume has a URL.
 */
package com.calrero.bhb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.bhb.util.Utils;
import com.calrero.bhb.util.glide.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The chat's settings: who the chat is with, and their resume.
 */
public class ChatSettingsActivity extends BaseActivity {

    private static final String EXTRA_EM_NAME = "em_name";

    public static void open(Activity activity, String emName) {
        activity.startActivity(new Intent(activity, ChatSettingsActivity.class).putExtra(EXTRA_EM_NAME, emName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_settings);
        setTitleBar(getString(R.string.chat_settings));
        UserSimpleInfo info = Utils.getUserSimpleByEmId(getIntent().getStringExtra(EXTRA_EM_NAME));
        // Set before the lookup, so this row gets its listener even when no user is found.
        findViewById(R.id.chat_settings_user).setOnClickListener(new UserClickListener());
        if (info == null) {
            // An unknown user leaves the name, avatar and resume row as the layout defines them.
            return;
        }
        ((TextView) findViewById(R.id.user_name)).setText(info.name);
        ImageLoader.downloadCircle(this, info.photo, Global.getDfIcon(info.sex), Global.getDfIcon(info.sex),
                (ImageView) findViewById(R.id.user_icon));
        // An empty or null URL disables the resume row, so its click never runs with nothing to
        // open.
        findViewById(R.id.chat_settings_resume).setEnabled(!TextUtils.isEmpty(info.url));
        findViewById(R.id.chat_settings_resume).setOnClickListener(v ->
                CommonWebViewActivity.openWeb(this, info.url, getString(R.string.resume_detail), info.resId));
    }

    private class UserClickListener implements View.OnClickListener {

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
