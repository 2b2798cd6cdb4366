/*
 * Builds the settings screen and routes its four rows through one onClick: clearing the cache,
 * checking for a new version, opening the notification setting, and logging out. The size shown
 * comes from Global.getCacheSize, formatted as a file size and also mapped to a progress value.
 * After a clear the same display method runs again, so the label and the bar are re-read from
 * Global.
 */
package com.calrero.bhb.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.bhb.util.Version;
import com.calrero.swift.httpclient.inters.ParamHandler;

import java.io.File;

/**
 * Settings: the cache and its clearing, the version check, notifications, and logout.
 */
public class AppSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView cacheSizeView;
    private ProgressBar cacheProgress;

    public static void intentAppSettingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AppSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        setTitleBar(getString(R.string.setting));
        cacheSizeView = (TextView) findViewById(R.id.setting_cache_size);
        cacheProgress = (ProgressBar) findViewById(R.id.setting_cache_progress);
        ((TextView) findViewById(R.id.setting_version)).setText(getString(R.string.current_version, ParamHandler.getVersion(this)));
        // The activity itself is the listener for every row; onClick tells the rows apart by view
        // id.
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_check_version).setOnClickListener(this);
        findViewById(R.id.setting_notification).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        showCacheSize();
    }

    private void showCacheSize() {
        long size = Global.getCacheSize();
        cacheSizeView.setText(Formatter.formatFileSize(this, size));
        // The bar's progress is whatever Global.getWaveProgress derives from the byte count.
        cacheProgress.setProgress(Global.getWaveProgress(size));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_clear_cache) {
            // The path is the external storage root joined to Global.GLOBAL_EXT_CACHE_DIR by
            // string concatenation, so that constant must begin with a path separator.
            delete(new File(Environment.getExternalStorageDirectory() + Global.GLOBAL_EXT_CACHE_DIR));
            // Runs after the synchronous delete, so the size is re-read once the files are gone.
            showCacheSize();
            LPAlert.showToast(getString(R.string.cache_cleared));
        } else if (id == R.id.setting_check_version) {
            new Version().checkVersion(this, true);
        } else if (id == R.id.setting_notification) {
            startActivity(new Intent(this, AppNotificationActivity.class));
        } else if (id == R.id.setting_logout) {
            Utiles.logout(this);
        }
    }

    /** Deletes what the folder holds, keeping the folder. */
    private static void delete(File dir) {
        // listFiles returns null when dir is missing, is not a directory or cannot be read, which
        // ends the recursion without error.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are emptied first because File.delete cannot remove a non-empty
                // directory; the child itself is removed next, and a failed delete is not
                // reported.
                delete(child);
            }
            child.delete();
        }
    }
}
