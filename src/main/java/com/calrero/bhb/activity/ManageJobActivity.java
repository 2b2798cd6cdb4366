/*
 * Shows the user's jobs split by status. JobStatusFragment loads the statuses and reports them to
 * onInit, which creates one hidden JobListFragment per status code and then selects the first
 * status. onStatusSelected shows the list for the chosen code, hides the others, and shows the
 * refresh-all button only for a status whose operate type asks for it. Save, publish and finish
 * events, received through EventBus while the activity lives, reload the statuses and every list
 * that has a view, and then select the publishing status.
 */
package com.calrero.bhb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.FinishEvent;
import com.calrero.bhb.event.SaveAndPublishEvent;
import com.calrero.bhb.fragment.JobListFragment;
import com.calrero.bhb.fragment.JobStatusFragment;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.JobListModel;
import com.calrero.bhb.net.result.JobStatusResult;
import com.calrero.swift.event.EventBus;
import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

/**
 * The user's jobs by status: the statuses with their counts on the left, the chosen status's jobs
 * on the right; the publishing status can refresh all its jobs at once.
 */
public class ManageJobActivity extends BaseActivity implements JobStatusFragment.OnJobStatusInitListener {

    private JobStatusFragment statusFragment;
    /**
     * Keyed by status code and filled only in onInit, so it stays empty until the statuses arrive.
     */
    private final SparseArray<JobListFragment> listFragments = new SparseArray<>();
    private View refreshAllView;

    public static void startManageJob(Activity activity) {
        activity.startActivity(new Intent(activity, ManageJobActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_job);
        setTitleBar(getString(R.string.manage_job));
        refreshAllView = findViewById(R.id.refresh_all);
        refreshAllView.setOnClickListener(v -> refreshAll());
        statusFragment = JobStatusFragment.getFragment(this);
        getSupportFragmentManager().beginTransaction().add(R.id.job_status_root, statusFragment).commit();
        // getFragment(this) makes this activity the listener, so the load ends in onInit or
        // onInitError.
        statusFragment.loadData();
        // Registered here and unregistered in onDestroy, so events are handled only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onInit(List<JobStatusResult.JobStatusInfo> list) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (JobStatusResult.JobStatusInfo info : list) {
            JobListFragment fragment = JobListFragment.getFragment(JobListFragment.TYPE_PUBLISH_JOB, info.statusCode);
            listFragments.put(info.statusCode, fragment);
            transaction.add(R.id.job_list_root, fragment);
            // Every list starts hidden, so only the one that onStatusSelected shows becomes
            // visible.
            transaction.hide(fragment);
        }
        transaction.commit();
        if (!list.isEmpty()) {
            // An empty status list adds no fragments and selects nothing.
            onStatusSelected(list.get(0));
        }
    }

    @Override
    public void onStatusSelected(JobStatusResult.JobStatusInfo info) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < listFragments.size(); i++) {
            Fragment fragment = listFragments.valueAt(i);
            // For example, with lists for codes 1, 2 and 3 and code 2 chosen, list 2 is shown and
            // lists 1 and 3 are hidden.
            if (listFragments.keyAt(i) == info.statusCode) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        refreshAllView.setVisibility(JobStatusResult.JobStatusInfo.OPERATE_REFRESH_ALL.equals(info.statusOperateType)
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onInitError() {
        statusFragment.showError();
        // A retry hides the error view and loads again; the listener's argument is ignored.
        statusFragment.setOnRetryListener(type -> {
            statusFragment.hideView();
            statusFragment.loadData();
        });
    }

    private void refreshAll() {
        new JobListModel(this).refreshAll(new ModelCallback<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                // The lists reload only on success; a failure leaves them as they were.
                reloadLists();
            }

            @Override
            public void failed() {
            }
        });
    }

    private void reloadLists() {
        for (int i = 0; i < listFragments.size(); i++) {
            // Lists whose view is not yet created are skipped, so onRetry only runs on fragments
            // that have a view.
            if (listFragments.valueAt(i).getView() != null) {
                listFragments.valueAt(i).onRetry(0);
            }
        }
    }

    /** A job was published or saved: the counts and the lists are reloaded, and the publishing status shown. */
    public void onEvent(SaveAndPublishEvent event) {
        reload();
    }

    public void onEvent(FinishEvent event) {
        reload();
    }

    /**
     * Statuses reload first, then the lists, and finally the publishing status is chosen.
     */
    private void reload() {
        statusFragment.loadData();
        reloadLists();
        statusFragment.choicePublishing();
    }
}
