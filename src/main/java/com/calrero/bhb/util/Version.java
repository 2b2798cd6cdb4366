/*
 * Asks a server whether a newer build exists and guides the user through updating. checkVersion
 * sends the stored patch code, then, by the response's update flag, shows an optional update
 * dialog, an up-to-date notice on manual checks, or a forced dialog whose only alternative quits.
 * Accepting calls initProgressBar, then update, whose download callbacks drive the dialog and pass
 * the finished file to installApk. ctx comes from checkVersion, and progressDialog is shared with
 * those callbacks, so initProgressBar must run before update.
 */
package com.calrero.bhb.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.MainApplication;
import com.calrero.bhb.R;
import com.calrero.bhb.downloader.FileDownloader;
import com.calrero.bhb.downloader.SimpleDownloaderCallback;
import com.calrero.bhb.listener.OnDialogListener;
import com.calrero.bhb.model.UpdateVersion;
import com.calrero.bhb.model.UpdateVersionResult;
import com.calrero.bhb.net.param.VersionUpdateParams;
import com.calrero.swift.application.SwiftApplication;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;
import com.calrero.swift.util.NetUtil;
import com.calrero.swift.util.SharedPreferencesManager;

import java.io.File;

public class Version {
    /**
     * Set by checkVersion and read by initProgressBar to build the dialog, so checkVersion has to
     * run first.
     */
    private Context ctx;
    /**
     * Created by initProgressBar, then resized, advanced and dismissed by the download callbacks
     * in update.
     */
    private ProgressDialog progressDialog;

    public void checkVersion(final Context context, final boolean isManual) {
        // The loading dialog appears only for manual checks from a BaseActivity, while both
        // response paths hide it for any BaseActivity.
        if (context instanceof BaseActivity && isManual)
            ((BaseActivity) context).showLoadingDialog(1, "正在检查更新...");
        ctx = context;
        // The patch code stored under "apachid", or 0 when absent, is sent in VersionUpdateParams.
        int patchCode = SharedPreferencesManager.getInt("apachid", 0);
        new NetOperate<>(context)
                .url(LPHttpApi.API_LEITING + LPHttpApi.VERSION_UPDATE)
                .param(new VersionUpdateParams(patchCode))
                .doRequest(new NetOperate.SimpleRequestCallBack<UpdateVersionResult>() {
                    @Override
                    public void onResponse(final UpdateVersionResult updateVersion) {
                        if (context instanceof BaseActivity)
                            ((BaseActivity) context).hideLoadingView();
                        // When Utiles.handleStatus returns false the response is ignored and no
                        // dialog is shown.
                        if (!Utiles.handleStatus(context, updateVersion))
                            return;
                        final UpdateVersion version = updateVersion.data;
                        if (version != null) {
                            // Patch handling does not depend on the update flag: initApatch runs
                            // whenever needUpdatePatch is set, before any dialog.
                            if(version.needUpdatePatch){
                                SwiftApplication.initApatch(version.patchUrl,version.patchCode);
                            }
                            // Flag 0 shows the optional dialog; -1 shows a notice only on manual
                            // checks; 1 forces the update; other values do nothing. Flags 0 and 1
                            // also clear the "feedCache" preference.
                            if (version.getUpdate() == 0) {
                                updateDialog(context, version);
                                SpUtils.putKeyString("feedCache", "");
                            } else if (version.getUpdate() == -1 && isManual) {
                                LPAlert.showSingleAlert(context, context.getResources().getString(R.string.tips_update, version.getVersionName()), "您使用的已经是最新版本" + version.getVersionName() + "版", "确定", new OnDialogListener() {
                                    @Override
                                    public void execute() {
                                    }
                                });
                            } else if (version.getUpdate() == 1) {
                                SpUtils.putKeyString("feedCache", "");
                                // Forced dialog: the first listener quits, closing all tracked
                                // activities from a BaseActivity or just this one otherwise, and
                                // the second starts the download. It passes false where
                                // updateDialog passes true.
                                LPAlert.showBaseAlert(context, context.getResources().getString(R.string.tips_update, version.getVersionName()), version.getChangeLog(), context.getResources().getString(R.string.btn_quit), context.getResources().getString(R.string.txt_update_immediately), new OnDialogListener() {
                                    @Override
                                    public void execute() {
                                        if (context instanceof BaseActivity) {
                                            BaseActivity.finishAllActivities();
                                        } else if (context instanceof Activity) {
                                            ((Activity) context).finish();
                                        }
                                    }
                                }, new OnDialogListener() {

                                    @Override
                                    public void execute() {
                                        initProgressBar();
                                        update(context, version);
                                    }
                                }, false);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (context instanceof BaseActivity)
                            ((BaseActivity) context).hideLoadingView();
                    }
                }, UpdateVersionResult.class);

    }

    private void updateDialog(final Context context, final UpdateVersion version) {
        LPAlert.showBaseAlert(context,
                context.getResources().getString(
                        R.string.tips_update,
                        version.getVersionName()), version
                        .getChangeLog(), context.getResources().getString(
                R.string.txt_noupdate), context.getResources()
                        .getString(R.string.txt_update_immediately),
                new OnDialogListener() {
                    @Override
                    public void execute() {
                    }
                }, new OnDialogListener() {
                    @Override
                    public void execute() {
                        // Unlike the forced path, the optional path checks connectivity first and
                        // only shows a toast when offline.
                        if (NetUtil.checkNet(MainApplication.getAppContext())) {
                            initProgressBar();
                            update(context, version);
                        } else {
                            LPAlert.showToast(context,
                                    "网络不给力");
                        }
                    }
                }, true);
    }

    private void update(Context context, UpdateVersion version) {
        File storeFile = FileUtils.getRoot();
        // The file is named from the app name and version name and stored under
        // FileUtils.getRoot().
        String name = context.getString(R.string.app_name) + "_" + version.getVersionName() + ".apk";
        FileDownloader downloader = new FileDownloader(context, version.getUrl(), storeFile, name, new SimpleDownloaderCallback() {

            @Override
            public void success(File file) {
                progressDialog.dismiss();
                Version.installApk(context, file);
            }

            @Override
            public void failed(String reason) {
                progressDialog.dismiss();
                LPAlert.showToast(context.getString(R.string.download_failed));
            }

            @Override
            public void progress(long total, long current) {
                // The maximum is reset on every callback from the downloader's total, and both
                // counts are cast to int for the dialog.
                progressDialog.setMax((int) total);
                progressDialog.setProgress((int) current);
            }
        });

        downloader.start();
    }

    public void initProgressBar() {
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setIcon(R.drawable.app_icon);
        progressDialog.setMessage("正在下载:猎聘招聘方");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // Starts at 0 until the first progress callback supplies the total; it cannot be
        // cancelled, so it stays up until success or failure dismisses it.
        progressDialog.setMax(0);
        progressDialog.show();
    }

    public static final void installApk(Context context, File file) {
        // Hands the APK to the system with the package-archive MIME type; FLAG_ACTIVITY_NEW_TASK
        // allows starting from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


}
