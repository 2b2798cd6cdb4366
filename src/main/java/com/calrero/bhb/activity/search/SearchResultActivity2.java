/*
 * Shows the resume search results for one job. openSearchResult packs the JobInfo into the
 * launching intent, and onCreate reads it back, titles the screen with its jobTitle and hosts a
 * SearchResultFragment built from the same object.
 */
package com.calrero.bhb.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.fragment.search.SearchResultFragment;
import com.calrero.bhb.net.result.JobInfo;

/**
 * The resumes that match one of the user's publishing jobs.
 */
public class SearchResultActivity2 extends BaseActivity {

    private static final String EXTRA_JOB = "job";

    public static void openSearchResult(Context context, JobInfo info) {
        context.startActivity(new Intent(context, SearchResultActivity2.class).putExtra(EXTRA_JOB, info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result2);
        // The extra is read without a null check, so the activity must be started through
        // openSearchResult or with an equivalent "job" extra before info.jobTitle is used.
        JobInfo info = getIntent().getParcelableExtra(EXTRA_JOB);
        setTitleBar(info.jobTitle);
        getSupportFragmentManager().beginTransaction().add(R.id.search_result_root, SearchResultFragment.getInstance(info)).commit();
    }
}
