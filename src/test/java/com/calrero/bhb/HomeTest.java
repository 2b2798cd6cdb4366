/*
 * Robolectric tests that drive the signed-in home screen against the test server held by the base
 * class. The helpers walk the window's view tree to find the pull-refresh lists that are shown
 * now, and waitFor polls until their row counts match, so each step waits on backend answers
 * instead of relying only on fixed delays. Each test signs in first, then taps views, follows the
 * activities the home starts, and checks both what the views show and what the server recorded.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.MainActivity;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs 7 to 11: the home's tabs, recommendations by job, applicants by status, a resume page and its forwarding. */
public class HomeTest extends AppTestBase {

    /** The lists with that id that show now. */
    static List<RecyclerView> shownLists(View root, int id) {
        // Depth-first walk: a view with the id, of the pull-refresh type and shown, adds its inner
        // RecyclerView, then every child of a group is searched, so the result keeps tree order
        // and may hold several lists or none.
        List<RecyclerView> found = new ArrayList<>();
        // isShown also needs every ancestor visible, so lists on hidden tabs or pages are left
        // out.
        if (root.getId() == id && root instanceof PullRefreshRecyclerView && root.isShown()) {
            found.add(((PullRefreshRecyclerView) root).getRecyclerView());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(shownLists(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private RecyclerView shownCards(MainActivity home) {
        List<RecyclerView> lists = shownLists(home.getWindow().getDecorView(), R.id.xrecycler_view);
        // Null when no list shows yet, for example while a tab is still loading, so callers test
        // for null before reading the adapter.
        return lists.isEmpty() ? null : lists.get(0);
    }

    private void waitForCards(MainActivity home, int rows) throws InterruptedException {
        // shownCards is called again on the right side because the shown list can change between
        // the two calls.
        waitFor(rows + " cards", () -> shownCards(home) != null && shownCards(home).getAdapter().getItemCount() == rows);
    }

    /** The cards of the status page the pager shows now. */
    private static RecyclerView currentPageCards(MainActivity home) {
        View decor = home.getWindow().getDecorView();
        // Child left edges are only set after a layout pass, so the tree is laid out before the
        // pages' positions are compared.
        layOut(decor, 800);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager places its pages side by side, so the current page starts at its index
            // times the pager width, e.g. item 1 in a 480-wide pager starts at 480.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return shownLists(pager.getChildAt(i), R.id.xrecycler_view).get(0);
            }
        }
        // No child at that offset means the page has not been placed yet; failing is better than
        // handing back another page's list.
        throw new AssertionError("no current page");
    }

    @Test
    public void homeShowsThreeTabsEachLoadedFromBackend() throws Exception {
        MainActivity home = signIn("company", "company123");
        waitForCards(home, 5);
        // The recommendations tab is the one selected at start.
        assertTrue(home.findViewById(R.id.tab_recommend).isSelected());
        // The bell icon is expected to start the system messages screen.
        home.findViewById(R.id.notification_img).performClick();
        follow(home, com.calrero.bhb.activity.systemmsg.SystemMsgActivity.class);

        home.findViewById(R.id.tab_mine).performClick();
        TextView name = (TextView) home.findViewById(R.id.user_name);
        waitFor("the profile", () -> "王磊".equals(name.getText().toString()));
        assertEquals("招聘经理", ((TextView) home.findViewById(R.id.user_job)).getText().toString());

        home.findViewById(R.id.tab_cv).performClick();
        // Gives the tab switch time to run before polling for the applicants.
        idleFor(500);
        waitForCards(home, 5);
        RecyclerView applicants = shownCards(home);
        // Scrolling far past the end makes the list ask for its next page, so its 5 cards grow to
        // 7.
        applicants.scrollBy(0, 10000);
        waitForCards(home, 7);
        // The same list object after paging shows the next page was appended rather than a new
        // list being shown.
        assertTrue(applicants == shownCards(home));
        // A refresh starts again at the first page, and the list pages again.
        int[] fewest = {7};
        // Records the lowest count seen during the refresh; polling alone could miss the drop to 5
        // if both pages were back before the next check.
        applicants.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fewest[0] = Math.min(fewest[0], applicants.getAdapter().getItemCount());
            }
        });
        // The RecyclerView's grandparent is the pull-refresh container that handles the pull.
        pullDown((View) applicants.getParent().getParent());
        // A lowest count of 5 proves the refresh went back to page one, and 7 proves paging still
        // works after it.
        waitFor("the first page, then the next", () -> fewest[0] == 5 && applicants.getAdapter().getItemCount() == 7);

        android.support.design.widget.TabLayout statuses = (android.support.design.widget.TabLayout) home.findViewById(R.id.tabs);
        assertEquals("有意向", statuses.getTabAt(1).getText().toString());
        statuses.getTabAt(1).select();
        idleFor(500);
        // Status tab 1 has a single applicant, so its page shows one card.
        waitFor("the status's applicants", () -> currentPageCards(home).getAdapter().getItemCount() == 1);
        // Each status page keeps its own list, distinct from the list of all applicants.
        assertTrue(currentPageCards(home) != applicants);
        // Five page codes are queued to push the pending trace logs out, after which the status
        // tab's click code is expected among the logs the server got.
        for (int i = 0; i < 5; i++) {
            com.calrero.bhb.tlog.TLogManager.addLogRequest(home, "p", "P000010000");
        }
        waitFor("the status tab's click code", () -> server.traceLogs.toString().contains("C000010046"));
    }

    @Test
    public void pushExtrasOpenTheirPageOverTheHome() throws Exception {
        signIn("company", "company123");
        String url = server.getBaseUrl() + "/page/job/3002";
        // The home is opened with the extras a push adds: the to-web flag and the page url.
        MainActivity home = launch(MainActivity.class, new Intent(MainApplication.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TO_WEB, true).putExtra(CommonWebViewActivity.EXTRA_URL, url));
        // Gives the start-up time to run before the home is checked.
        idleFor(2000);
        waitFor("the home", () -> home.findViewById(R.id.main_tabs) != null);
        CommonWebViewActivity page = follow(home, CommonWebViewActivity.class);
        // The opened page's web view loaded exactly the url from the extras.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void pickingAnotherJobReloadsTheRecommendations() throws Exception {
        MainActivity home = signIn("company", "company123");
        waitForCards(home, 5);
        RecyclerView jobList = openJobPicker(home);
        // The first page does not fill the picker, so it loads the 6th live job by itself.
        waitFor("all the live jobs", () -> jobList.getAdapter().getItemCount() == 6);
        // Picks the second job in the picker.
        row(jobList, 1).performClick();
        // The first job, selected before, is no longer drawn as selected.
        assertFalse(row(jobList, 0).findViewById(R.id.text_zhiwei).isSelected());
        assertTrue(row(jobList, 1).findViewById(R.id.text_zhiwei).isSelected());
        idleFor(600);
        // The second job has 2 recommended resumes, so the cards reload from 5 to 2.
        waitForCards(home, 2);
        // The title now names the picked job.
        assertEquals("Android工程师", ((TextView) home.findViewById(R.id.center_title)).getText().toString());

        // A job with no recommended resume shows the empty view, whose button opens the publish form.
        row(openJobPicker(home), 3).performClick();
        idleFor(600);
        // The empty view is found by its text, since it replaces the cards.
        waitFor("the empty view", () -> SearchTest.hasText(home.getWindow().getDecorView(), home.getString(R.string.no_recommend_cv)));
        View publish = home.findViewById(R.id.empty_action);
        assertTrue(publish.isShown());
        publish.performClick();
        follow(home, com.calrero.bhb.activity.publish.PublishOrEditBJobActivity.class);
    }

    private RecyclerView openJobPicker(MainActivity home) throws InterruptedException {
        // The title is drawn selected while the picker is open, so a new open waits for the
        // previous one to close.
        waitFor("the picker closed", () -> !home.findViewById(R.id.center_title).isSelected());
        Thread.sleep(500); // the title takes no second tap within half a second
        home.findViewById(R.id.center_title).performClick();
        // The picker's own list has a different id from the cards; at least 5 rows means its first
        // page is in.
        waitFor("the jobs", () -> !shownLists(home.getWindow().getDecorView(), R.id.pull_refresh_view).isEmpty()
                && shownLists(home.getWindow().getDecorView(), R.id.pull_refresh_view).get(0).getAdapter().getItemCount() >= 5);
        return shownLists(home.getWindow().getDecorView(), R.id.pull_refresh_view).get(0);
    }

    @Test
    public void resumeRowOpensItsPageWhichForwardsTheResumeByMail() throws Exception {
        MainActivity home = signIn("company", "company123");
        waitForCards(home, 5);
        // Tapping the first card opens that resume's page.
        shownCards(home).getLayoutManager().findViewByPosition(0).performClick();
        CommonWebViewActivity page = follow(home, CommonWebViewActivity.class);
        // Only the end of the url is checked, since the base address comes from the test server.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/page/resume/R2001"));

        page.findViewById(R.id.forward_resume).performClick();
        EditText receiver = (EditText) page.findViewById(R.id.email_receiver);
        waitFor("the mail form", () -> page.findViewById(R.id.email_form).getVisibility() == View.VISIBLE);
        // The mail title is filled in from the resume's name and job.
        assertEquals("推荐简历：张伟 - Java工程师", ((EditText) page.findViewById(R.id.email_title)).getText().toString());
        receiver.setText("");
        // With an empty receiver the send is refused with a toast, and no mail reaches the server.
        page.findViewById(R.id.email_send).performClick();
        assertEquals("请填写收件人邮箱", latestToast());
        assertTrue(server.sentMails.isEmpty());

        receiver.setText("boss@company.example");
        page.findViewById(R.id.email_send).performClick();
        waitFor("the mail", () -> !server.sentMails.isEmpty());
        // The mail carries the resume id and the signer's name taken from the user's profile.
        assertEquals("R2001", server.sentMails.get(0).get("resId").getAsString());
        assertEquals("王磊", server.sentMails.get(0).get("mailSignName").getAsString());
        // The form hides once the mail is sent.
        waitFor("the form closed", () -> page.findViewById(R.id.email_form).getVisibility() == View.GONE);
    }
}
