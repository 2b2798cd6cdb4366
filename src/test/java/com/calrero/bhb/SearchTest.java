/*
 * Drives the resume search screens end to end against the test backend, signed in as the company
 * account. One test types a keyword, picks a suggestion, checks the history and narrows the
 * results with the work-year filter. Other tests check that stale suggestion and filter replies
 * are dropped, that a failed load offers a working retry, that an unknown keyword shows the empty
 * view and that history is kept per account. The last test searches by one of the account's
 * published jobs. The view lookups `withText` and `hasText` walk the window's view tree by text
 * rather than by id.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrero.bhb.activity.search.SearchActivity;
import com.calrero.bhb.activity.setting.AppSettingActivity;
import com.calrero.bhb.activity.search.SearchHistoryManager;
import com.calrero.bhb.activity.search.SearchResultActivity;
import com.calrero.bhb.activity.search.SearchResultActivity2;
import com.calrero.bhb.activity.search.SelectedPublishingActivity;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

import org.junit.Test;

/** Jobs 17 and 18: resume search by keyword, with history, suggestions and filters, and by a job. */
public class SearchTest extends AppTestBase {

    /**
     * Every test that starts from the search screen goes through here, so each one begins signed
     * in as the company account.
     */
    private SearchActivity openSearch() throws Exception {
        signIn("company", "company123");
        return launch(SearchActivity.class, new Intent());
    }

    /**
     * The list sits inside the `PullRefreshRecyclerView` with id `pull_refresh_view`. The same
     * helper reads the result list of `SearchResultActivity` and `SearchResultActivity2` and the
     * job list of `SelectedPublishingActivity`.
     */
    private RecyclerView results(android.app.Activity activity) {
        return ((PullRefreshRecyclerView) activity.findViewById(R.id.pull_refresh_view)).getRecyclerView();
    }


    @Test
    public void suggestionSearchListsMatchesKeepsHistoryAndFiltersNarrow() throws Exception {
        // Advances the main looper by 1100 ms after typing, so any lookup scheduled after the text
        // change has had time to go out before the rows are awaited.
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_input)).setText("Java");
        RecyclerView tips = (RecyclerView) search.findViewById(R.id.search_tips);
        idleFor(1100);
        waitForRows("the suggestions", tips, 3);
        // Of the three suggestion rows for "Java", position 2 must read "Java工程师". That row is
        // clicked next.
        assertEquals("Java工程师", ((TextView) row(tips, 2).findViewById(R.id.text_suggestion)).getText().toString());
        row(tips, 2).performClick();

        // The history is checked right after the click and before the result screen is followed,
        // so the keyword has to be stored when the suggestion is picked.
        assertTrue(SearchHistoryManager.getInstance(search).getHistory().contains("Java工程师"));
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        waitForRows("the results", results(result), 2);

        // Opening the work-year popup must list five options. Option 3 cuts the two results down
        // to the single card for "张伟".
        RecyclerView options = workYears(result);
        waitFor("the work years", () -> options.getAdapter().getItemCount() == 5);
        row(options, 3).performClick();
        waitForRows("the narrowed results", results(result), 1);
        assertEquals("张伟", ((TextView) row(results(result), 0).findViewById(R.id.card_name)).getText().toString());

        // A filter changed again before the last one's page came: only the new filter's results.
        row(workYears(result), 3).performClick();
        // Option 3 and then option 0 are clicked back to back, so the reply for option 3 may still
        // be pending when option 0's reply arrives.
        row(workYears(result), 0).performClick();
        waitForRows("the results with no limit", results(result), 2);
        // Sleeps 500 ms of real time and then idles, so a late reply for option 3 would land here.
        // If that reply were shown, the count would drop back to 1 instead of staying at 2.
        Thread.sleep(500);
        idle();
        assertEquals(2, results(result).getAdapter().getItemCount());
    }

    /**
     * Clicks the filter button on every call and takes the application's latest popup, so the list
     * returned always belongs to a freshly opened popup.
     */
    private static RecyclerView workYears(SearchResultActivity result) {
        result.findViewById(R.id.filter_work_year).performClick();
        PopupWindow popup = shadowOf(result.getApplication()).getLatestPopupWindow();
        return (RecyclerView) popup.getContentView().findViewById(R.id.left_recycler);
    }

    /**
     * Checks that suggestions for a word the user has already typed past are not shown.
     */
    @Test
    public void suggestionsForAWordTheUserTypedOnFromAreDropped() throws Exception {
        SearchActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.search_input);
        RecyclerView tips = (RecyclerView) search.findViewById(R.id.search_tips);
        input.setText("Java");
        // The user types on just after the lookup for "Java" went out.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> input.setText("财务"), 1000);
        // The posted change to "财务" runs at the end of this 1000 ms looper window. The real sleep
        // and idle that follow let any reply for "Java" arrive before the rows are checked.
        idleFor(1000);
        Thread.sleep(500);
        idle();
        for (int i = 0; i < tips.getAdapter().getItemCount(); i++) {
            assertTrue(!suggestion(tips, i).contains("Java"));
        }
        // A further 1100 ms lets the lookup for the new word go out. Its three rows must end with
        // "财务经理" at position 2.
        idleFor(1100);
        waitFor("the new word's suggestions", () -> tips.getAdapter().getItemCount() == 3 && "财务经理".equals(suggestion(tips, 2)));
    }

    /**
     * A row without a `text_suggestion` view yields an empty string. That string contains no
     * "Java" and equals no expected suggestion.
     */
    private static String suggestion(RecyclerView tips, int position) {
        View text = row(tips, position).findViewById(R.id.text_suggestion);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    @Test
    public void failedSearchShowsTheErrorAndItsRetryLoadsTheResults() throws Exception {
        signIn("company", "company123");
        // Keeps the real backend address so it can be put back before the retry.
        String backend = LPHttpApi.API_LEITING;
        // Port 1 on the loopback address is where this test expects the first load to fail, so the
        // error view shows.
        LPHttpApi.API_LEITING = "http://127.0.0.1:1";
        SearchResultActivity result = launch(SearchResultActivity.class,
                new Intent(MainApplication.getApplication(), SearchResultActivity.class).putExtra("key_word", "Java工程师"));
        waitFor("the error", () -> hasText(result.getWindow().getDecorView(), result.getString(R.string.data_load_failed)));
        // The address is restored before `reload` is clicked, so the retry reaches the backend and
        // must fill both result rows.
        LPHttpApi.API_LEITING = backend;
        withText(result.getWindow().getDecorView(), result.getString(R.string.reload)).performClick();
        waitForRows("the results", results(result), 2);
    }

    @Test
    public void unknownKeywordShowsNoResult() throws Exception {
        SearchActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText("没有这个人");
        // Submits through the keyboard's search action instead of through a suggestion.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        waitFor("the no-result view", () -> hasText(result.getWindow().getDecorView(), "没有找到相关简历"));
        assertEquals(0, results(result).getAdapter().getItemCount());
        // Each tip row keeps the height its layout gives it.
        RecyclerView tips = (RecyclerView) launch(SearchActivity.class, new Intent()).findViewById(R.id.search_tips);
        int last = tips.getAdapter().getItemCount() - 1;
        // Expects 48 dp in pixels. At density 1.0 that is 48, and at density 2.0 it is round(96.0)
        // = 96.
        assertEquals(Math.round(48 * search.getResources().getDisplayMetrics().density), row(tips, last).getHeight());

        // After a logout, the next account's search shows its own history only.
        AppSettingActivity settings = launch(AppSettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_logout).performClick();
        // Waits until logging out has started a new screen, which is then followed as the login
        // screen.
        waitFor("the login screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        follow(settings, com.calrero.bhb.activity.LoginActivity.class);
        signIn("hunter", "hunter123");
        SearchActivity next = launch(SearchActivity.class, new Intent());
        // The "hunter" account must start with an empty history even though the company account
        // searched earlier in this same test.
        assertTrue(SearchHistoryManager.getInstance(next).getHistory().isEmpty());
    }

    @Test
    public void searchByPublishingJobListsItsMatches() throws Exception {
        SearchActivity search = openSearch();
        RecyclerView tips = (RecyclerView) search.findViewById(R.id.search_tips);
        // Row 0 of the tips list on a fresh search screen opens the sheet of published jobs.
        row(tips, 0).performClick();
        SelectedPublishingActivity sheet = follow(search, SelectedPublishingActivity.class);
        idleFor(400);
        waitForRows("the publishing jobs", results(sheet), 5);
        row(results(sheet), 0).performClick();
        idleFor(300);
        // The result screen is followed from the search screen, not from the sheet, after a job is
        // picked in the sheet.
        SearchResultActivity2 result = follow(search, SearchResultActivity2.class);
        waitForRows("the matches with their header", results(result), 3);
        // The null check turns a missing custom action bar view into an assertion failure on null
        // instead of an exception. The title must be the chosen job's name.
        assertEquals("高级Java工程师", result.getSupportActionBar().getCustomView() == null ? null
                : ((TextView) result.getSupportActionBar().getCustomView().findViewById(R.id.tv_menu_title)).getText().toString());
    }

    static boolean hasText(View view, String text) {
        return withText(view, text) != null;
    }

    /** The shown view with that text, a button's included. */
    static View withText(View view, String text) {
        // Only exact text matches count, and `isShown` needs the view and all its ancestors to be
        // visible. Buttons are `TextView` subclasses, so they match too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // Searches depth-first in child order and returns the first match.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
