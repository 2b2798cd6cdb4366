/*
 * Shows the result of a publish. The result comes from a sticky PublishResultEvent that is removed
 * as it is read, and a missing event or missing data closes the screen at once. The job link opens
 * the job page in CommonWebViewActivity with the result's share info and from value 2 (job). Each
 * matched resume opens its resume page with its res id, which enables email forwarding there.
 */
package com.calrero.bhb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.PublishResultEvent;
import com.calrero.bhb.fragment.cvcardlist.CardListAdapter;
import com.calrero.bhb.net.result.CVCardResult;
import com.calrero.bhb.net.result.publish.PublishResult;
import com.calrero.swift.event.EventBus;

/**
 * After a publish: the backend's message, a link to the job's page, and the resumes it matched.
 */
public class PublishJobSuccessActivity extends BaseActivity {

    private PublishResult.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);
        // Taking the sticky event also removes it, so a later launch can't show the same result
        // again.
        PublishResultEvent event = EventBus.getDefault().removeStickyEvent(PublishResultEvent.class);
        if (event == null || event.data == null) {
            finish();
            return;
        }
        data = event.data;
        setTitleBar(getString(R.string.publish_success), data.shareInfo);
        ((TextView) findViewById(R.id.publish_msg)).setText(data.msg);
        findViewById(R.id.publish_view_job).setOnClickListener(v ->
                CommonWebViewActivity.openWeb(this, data.url, getString(R.string.job_deatil), data.shareInfo, 2));
        // A null or empty resume list hides the heading and never sets an adapter on the list.
        boolean hasResumes = data.resumes != null && !data.resumes.isEmpty();
        findViewById(R.id.publish_resumes_title).setVisibility(hasResumes ? View.VISIBLE : View.GONE);
        if (hasResumes) {
            final CardListAdapter adapter = new CardListAdapter(this, 1);
            adapter.setItems(data.resumes);
            adapter.setOnItemClickListener((view, position, layoutPosition, viewType, itemId) -> {
                // The click position indexes the adapter's items, which are the result's resumes.
                CVCardResult.CVInfo info = adapter.getItem(position);
                CommonWebViewActivity.openWeb(this, info.url, getString(R.string.resume_detail), info.resId);
            });
            RecyclerView list = (RecyclerView) findViewById(R.id.publish_resumes);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
        }
    }
}
