package com.calrero.bhb.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.net.result.publish.KeyValueForm;

/**
 * Hosts a job form, to publish a new job or edit one; the title bar's save button saves a draft,
 * and the back key goes to the form first.
 */
public abstract class PublishOrEditJobActivity extends BaseActivity {

    /**
     * 1 (also the default when missing) publishes; any other value shows the edit title.
     */
    static final String EXTRA_FROM = "from_type";
    static final String EXTRA_JOB_ID = "job_id";

    private TextView saveView;

    static Intent intent(Context context, Class<?> host, int fromType, long jobId) {
        return new Intent(context, host).putExtra(EXTRA_FROM, fromType).putExtra(EXTRA_JOB_ID, jobId);
    }

    /** The form, for publishing (from 1) or editing that job. */
    protected abstract BaseFragment createForm(int from, long jobId);

    protected abstract void saveDraft();

    /** True when the form took the back key. */
    protected abstract boolean formBackPressed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_job);
        int from = getIntent().getIntExtra(EXTRA_FROM, 1);
        View bar = Global.setActionBarLayout(this, getSupportActionBar(), getString(from == 1 ? R.string.publish_job : R.string.edit_job),
                true, false, R.layout.cus_title_bar_save);
        saveView = (TextView) bar.findViewById(R.id.tv_menu_save);
        saveView.setOnClickListener(v -> saveDraft());
        // createForm runs here, which is where subclasses keep their fragment reference.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.publish_root, createForm(from, getIntent().getLongExtra(EXTRA_JOB_ID, 0))).commit();
    }

    /** Shows the save-draft button with the form's label; hidden for none or code "0". */
    public void setCanSaveDraftShow(KeyValueForm lessButton) {
        // Null or code "0" hides the button; any other code shows the form's label.
        if (lessButton == null || "0".equals(lessButton.code)) {
            saveView.setVisibility(View.GONE);
        } else {
            saveView.setText(lessButton.name);
            saveView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The form sees the back key first; only if it declines does the activity close.
        if (!formBackPressed()) {
            super.onBackPressed();
        }
    }
}
