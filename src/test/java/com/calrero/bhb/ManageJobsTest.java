/*
 * Tests for the job management screen: a list of statuses, and under job_list_root one child page
 * per status, where the first visible child counts as the shown page. The helpers reach the
 * pull-refresh list inside that page, so the tests can wait for rows from the server, page through
 * them, switch status, refresh all jobs and open a job's page and its edit form.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.ManageJobActivity;
import com.calrero.bhb.activity.publish.PublishOrEditBJobActivity;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

import org.junit.Test;

/** Job 12: the jobs by status, paging, refresh-all, and a job's page. */
public class ManageJobsTest extends AppTestBase {

    private RecyclerView statusList(ManageJobActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** The status page that is shown now. */
    private View shownPage(ManageJobActivity activity) {
        // Returns the first child whose own visibility is VISIBLE, or null when none is, e.g.
        // before any page is added.
        View root = activity.findViewById(R.id.job_list_root);
        for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) root).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    /** The job list that is shown now. */
    private RecyclerView shownJobs(ManageJobActivity activity) {
        View page = shownPage(activity);
        // Null when no page shows yet, so waitFor conditions can test the list before the page
        // exists.
        return page == null ? null : ((PullRefreshRecyclerView) page.findViewById(R.id.pull_refresh_view)).getRecyclerView();
    }

    @Test
    public void statusesShowCountsAndListTheirJobsWithPaging() throws Exception {
        signIn("company", "company123");
        ManageJobActivity activity = launch(ManageJobActivity.class, new Intent());
        RecyclerView statuses = statusList(activity);
        // Waits for all seven status rows from the server.
        waitForRows("the statuses", statuses, 7);
        idleFor(400);
        View first = statuses.getLayoutManager().findViewByPosition(0);
        // The first status label shows its job count, 6, the same number the paging below reaches
        // after 5 on the first page.
        assertEquals("发布中（6）", ((TextView) first.findViewById(R.id.status_name)).getText().toString());
        assertTrue("the shown status is highlighted", first.findViewById(R.id.status_name).isSelected());

        waitFor("the first page", () -> shownJobs(activity) != null && shownJobs(activity).getAdapter().getItemCount() == 5);
        RecyclerView jobs = shownJobs(activity);
        // Scrolling past the end loads the second page, which adds the sixth job.
        jobs.scrollBy(0, 10000);
        waitForRows("the second page", jobs, 6);

        // Status row 3 holds a single job, and the refresh-all button hides while that status is
        // shown.
        statuses.getLayoutManager().findViewByPosition(3).performClick();
        idleFor(400);
        // A different list from the live jobs' one shows this status has its own page.
        waitFor("the drafts", () -> shownJobs(activity) != jobs && shownJobs(activity).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_all).getVisibility());

        // A status with no job says so without speaking of live jobs.
        statuses.getLayoutManager().findViewByPosition(2).performClick();
        idleFor(400);
        // The empty message is looked up inside the shown page, since each status page has its
        // own.
        waitFor("the empty status", () -> {
            TextView empty = (TextView) shownPage(activity).findViewById(R.id.empty_message);
            return empty != null && empty.isShown() && "暂无职位".equals(empty.getText().toString());
        });
    }

    @Test
    public void refreshAllReachesBackendAndARowOpensItsPage() throws Exception {
        signIn("company", "company123");
        ManageJobActivity activity = launch(ManageJobActivity.class, new Intent());
        waitFor("the first page", () -> shownJobs(activity) != null && shownJobs(activity).getAdapter().getItemCount() == 5);
        View refresh = activity.findViewById(R.id.refresh_all);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // Refreshing all jobs calls the server, and the success toast is what marks its answer.
        refresh.performClick();
        waitFor("the refresh", () -> "刷新成功".equals(latestToast()));

        RecyclerView jobs = shownJobs(activity);
        // The first live job's row opens the page of job 3001.
        jobs.getLayoutManager().findViewByPosition(0).performClick();
        CommonWebViewActivity page = follow(activity, CommonWebViewActivity.class);
        // The url is read from the intent extra, and only its end is checked because the base
        // address comes from the test server.
        assertTrue(page.getIntent().getStringExtra(CommonWebViewActivity.EXTRA_URL).endsWith("/page/job/3001"));

        // The job's page opens its edit form, whose saved change reaches the backend.
        page.findViewById(R.id.edit_job).performClick();
        PublishOrEditBJobActivity form = follow(page, PublishOrEditBJobActivity.class);
        // The edit form loads the stored job before it is changed.
        waitFor("the stored job", () -> "高级Java工程师".equals(((EditText) form.findViewById(R.id.job_name_edi)).getText().toString()));
        assertEquals("3年以上", ((TextView) form.findViewById(R.id.work_years_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.job_name_edi)).setText("资深Java工程师");
        form.findViewById(R.id.commit).performClick();
        // The saved name is read back from the server's copy of the job.
        waitFor("the saved edit", () -> "资深Java工程师".equals(server.job(3001).get("jobName").getAsString()));
    }
}
