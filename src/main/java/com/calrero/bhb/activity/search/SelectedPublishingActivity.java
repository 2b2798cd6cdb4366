/*
 * Presents a bottom sheet that lists the user's jobs with a publishing status, hosted in a
 * JobListFragment, and slides the sheet in when created. The close button, the area outside the
 * sheet and the back key all go through runExit. runExit plays the slide-out animation and
 * finishes the activity once it ends. The exiting flag makes any repeated trigger during that
 * animation do nothing.
 */
package com.calrero.bhb.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.fragment.JobListFragment;
import com.calrero.bhb.inter.IAnimationInter;
import com.calrero.bhb.net.result.JobStatusResult;

/**
 * A bottom sheet that picks one of the user's publishing jobs to search resumes by.
 */
public class SelectedPublishingActivity extends BaseActivity implements IAnimationInter {

    /**
     * Set by the first runExit call and never cleared, so the exit animation and the delayed
     * finish are scheduled only once.
     */
    private boolean exiting;

    public static void openSelectedJob(Context context) {
        context.startActivity(new Intent(context, SelectedPublishingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_publishing);
        findViewById(R.id.selected_publishing_close).setOnClickListener(new SelectedPublishingExitListener(this));
        findViewById(R.id.selected_publishing_outside).setOnClickListener(new SelectedPublishingExitListener(this));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.job_list_root, JobListFragment.getFragment(JobListFragment.TYPE_SELECT_JOB2, JobStatusResult.JobStatusInfo.CODE_FABUZHONG)).commit();
        findViewById(R.id.selected_publishing_sheet).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
    }

    /** Slides the sheet down, then closes. */
    @Override
    public void runExit() {
        if (exiting) {
            return;
        }
        exiting = true;
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        // Fill-after keeps the sheet at its slid-out position until finish runs, so it does not
        // jump back into view when the animation ends.
        out.setFillAfter(true);
        findViewById(R.id.selected_publishing_sheet).startAnimation(out);
        // finish is posted on the sheet view after the animation's duration, so the activity
        // closes when the slide-out ends rather than cutting it short.
        findViewById(R.id.selected_publishing_sheet).postDelayed(this::finish, out.getDuration());
    }

    @Override
    public void onBackPressed() {
        // Back goes through the animated exit instead of the default immediate finish.
        runExit();
    }
}
