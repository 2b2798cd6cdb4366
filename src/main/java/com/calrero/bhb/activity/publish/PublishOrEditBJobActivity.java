/*
 * Supplies the b-package PublishOrEditJobFragment as the shared host's form and forwards
 * save-draft and back presses to it. startPublishJob passes the caller's from type with job id 0,
 * while startEditJob passes from type 2 with the stored job's id.
 */
package com.calrero.bhb.activity.publish;

import android.content.Context;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.fragment.publish.b.PublishOrEditJobFragment;

/**
 * The B (user kind 1) job form's host.
 */
public class PublishOrEditBJobActivity extends PublishOrEditJobActivity {

    private PublishOrEditJobFragment fragment;

    public static void startPublishJob(Context context, int fromType) {
        context.startActivity(intent(context, PublishOrEditBJobActivity.class, fromType, 0));
    }

    /** Edits a stored job. */
    public static void startEditJob(Context context, long jobId) {
        context.startActivity(intent(context, PublishOrEditBJobActivity.class, 2, jobId));
    }

    @Override
    protected BaseFragment createForm(int from, long jobId) {
        fragment = PublishOrEditJobFragment.getInstance(from, jobId);
        return fragment;
    }

    @Override
    protected void saveDraft() {
        // Depends on createForm having run in the host's onCreate, which sets fragment.
        fragment.onSaveClick();
    }

    @Override
    protected boolean formBackPressed() {
        // With no form yet, this returns false, so the host falls back to the default back
        // behaviour.
        return fragment != null && fragment.onBackPressed();
    }
}
