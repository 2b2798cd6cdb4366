/*
 * Supplies the h-package PublishOrEditJobFragment as the shared host's form and forwards
 * save-draft and back presses to it. startPublishJob sends the caller's from type with job id 0,
 * while startEditJob sends from type 2 with the stored job's id.
 */
package com.calrero.bhb.activity.publish;

import android.content.Context;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.fragment.publish.h.PublishOrEditJobFragment;

/**
 * The H job form's host.
 */
public class PublishOrEditHJobActivity extends PublishOrEditJobActivity {

    private PublishOrEditJobFragment fragment;

    public static void startPublishJob(Context context, int fromType) {
        context.startActivity(intent(context, PublishOrEditHJobActivity.class, fromType, 0));
    }

    /** Edits a stored job. */
    public static void startEditJob(Context context, long jobId) {
        context.startActivity(intent(context, PublishOrEditHJobActivity.class, 2, jobId));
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
