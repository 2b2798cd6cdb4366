package com.calrero.bhb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.fragment.JobListFragment;
import com.calrero.bhb.net.result.JobStatusResult;

/**
 * One list of the user's jobs, in the mode its caller asks for (a pick for a chat sends the job);
 * its title shows how many jobs there are.
 */
public class JobListActivity extends BaseActivity {

    private static final String EXTRA_FROM_TYPE = "from_type";
    private static final String EXTRA_STATUS = "status";

    /** The publishing jobs, in the given JobListFragment mode. */
    public static void openJobList(Activity activity, int fromType) {
        activity.startActivity(new Intent(activity, JobListActivity.class).putExtra(EXTRA_FROM_TYPE, fromType).putExtra(EXTRA_STATUS, JobStatusResult.JobStatusInfo.CODE_FABUZHONG));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        setTitleBar(getString(R.string.select_job));
        JobListFragment fragment = JobListFragment.getFragment(getIntent().getIntExtra(EXTRA_FROM_TYPE, JobListFragment.TYPE_SELECT_JOB),
                getIntent().getIntExtra(EXTRA_STATUS, JobStatusResult.JobStatusInfo.CODE_FABUZHONG));
        getSupportFragmentManager().beginTransaction().add(R.id.job_list_root, fragment).commit();
    }

    public void updateJobCount(int count) {
        setTitleBar(getString(R.string.select_job_count, count));
    }
}
