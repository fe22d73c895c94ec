/*
 * Robolectric tests for the Choice tab of MainActivity and for SearchActivity. The Choice tab
 * lists past activities grouped by month in a paged pull-to-refresh list, and the search runs over
 * the same pastActivities data. Helpers reach each data row by scrolling to it, because a ListView
 * only creates views for visible rows, and they turn rows into strings to compare with expected
 * lists. Tests that edit the server's pastActivities restore a saved deep copy in finally blocks,
 * and offline() covers the network-error paths.
 */
package com.neusoft.ufolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.ufolive.activity.CollectionActivity;
import com.neusoft.ufolive.activity.MainActivity;
import com.neusoft.ufolive.activity.SearchActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J11 (ChoiceFragment: past activities by month) and J12 (SearchActivity). */
public class ChoiceTest extends AppTestSupport {

    /**
     * The year is read from the calendar at class load. The expected 2026 header is therefore "-"
     * when the tests run in 2026 and "2026" otherwise.
     */
    private static final String THIS_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    /**
     * The first page holds four months, and only its first row can show a year header.
     */
    private static final List<String> PAGE0 = List.of(header("2026") + "|11|2026", "-|10|2026", "-|08|2026", "-|03|2026");

    /** The header of a year's first row: hidden ("-") for the current year. */
    private static String header(String year) {
        return year.equals(THIS_YEAR) ? "-" : year;
    }

    /** MainActivity with its Choice tab checked, once the first page is shown. */
    private static MainActivity choiceTab() throws Exception {
        MainActivity main = mainTab(R.id.main_choice_tab);
        ListView lv = list(main);
        waitFor("the first page", () -> count(lv) > 0);
        return main;
    }

    private static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    private static int count(ListView lv) {
        // Excludes the header and footer views that pull-to-refresh adds. A list without an
        // adapter counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The view of data row r (the header row sits at position 0). */
    private static View row(ListView lv, int r) {
        // Selects r + 1 to skip the header, then maps to a child index. For example, r = 3 with
        // first visible position 4 gives child 0.
        lv.setSelection(r + 1);
        idle(10);
        return lv.getChildAt(r + 1 - lv.getFirstVisiblePosition());
    }

    private static String tv(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Each month row as "year header (or -)|month|sub-year". */
    private static List<String> months(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int r = 0; r < count(lv); r++) {
            View v = row(lv, r);
            // The year part is taken only when the year layout is visible, and is "-" otherwise.
            boolean year = v.findViewById(R.id.layout_year).getVisibility() == View.VISIBLE;
            out.add((year ? tv(v, R.id.tv_year) : "-") + "|" + tv(v, R.id.tv_month) + "|" + tv(v, R.id.tv_sub_year));
        }
        return out;
    }

    private static RecyclerView images(ListView lv, int r) {
        return row(lv, r).findViewById(R.id.list_image);
    }

    private static void pullAndWait(android.app.Activity a, boolean down) throws Exception {
        PullToRefreshListView ptr = a.findViewById(R.id.listView);
        ListView lv = ptr.getRefreshableView();
        // A pull only starts at the list's edge, so the list is first scrolled 150 px at a time
        // toward it, at most 30 times.
        for (int i = 0; i < 30 && lv.canScrollVertically(down ? -1 : 1); i++) {
            lv.scrollListBy(down ? -150 : 150);
            idle(10);
        }
        pull(ptr, down);
        // Checks that the gesture really started a refresh before waiting for it to end.
        assertTrue(ptr.isRefreshing());
        waitFor("the refresh to end", () -> !ptr.isRefreshing());
    }

    @Test
    public void choiceTabGroupsByMonthAndOpensHighlightsAndSearch() throws Exception {
        MainActivity main = choiceTab();
        ListView lv = list(main);
        // no year header for the current year, nor for rows continuing the previous row's year
        assertEquals(PAGE0, months(lv));

        // tapping a month shows its images; an image opens its highlights
        row(lv, 0).findViewById(R.id.layout_month).performClick();
        idle(10);
        // The first month shows two images. The second, named 爵士之夜, opens CollectionActivity with
        // id 201.
        RecyclerView strip = images(lv, 0);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("爵士之夜", tv(strip.getChildAt(1), R.id.item_collection_image_tv));
        strip.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(201, intent.getIntExtra("id", -1));

        // another month: only that one open; a second tap closes it
        row(lv, 3).findViewById(R.id.layout_month).performClick();
        idle(10);
        // Opening month 3 closes month 0, and tapping month 3 again closes it, so at most one
        // month is open.
        assertEquals(View.GONE, images(lv, 0).getVisibility());
        assertEquals(View.VISIBLE, images(lv, 3).getVisibility());
        row(lv, 3).findViewById(R.id.layout_month).performClick();
        idle(10);
        assertEquals(View.GONE, images(lv, 3).getVisibility());

        main.findViewById(R.id.layout_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullUpPagesToTheEmptyPageAndPullDownReloads() throws Exception {
        MainActivity main = choiceTab();
        ListView lv = list(main);
        PullToRefreshListView ptr = main.findViewById(R.id.listView);
        // Pulling up loads the second page, which adds three months of 2025. The first of them
        // carries the year header.
        pullAndWait(main, false);
        List<String> all = new ArrayList<>(PAGE0);
        // the first row of a past year shows it; rows continuing it do not
        all.addAll(List.of(header("2025") + "|12|2025", "-|09|2025", "-|05|2025"));
        assertEquals(all, months(lv));
        row(lv, 4).findViewById(R.id.layout_month).performClick();
        idle(10);
        assertEquals(2, images(lv, 4).getAdapter().getItemCount());

        // The third page is empty: a no-activities toast appears, the count stays at 7, and the
        // mode drops to pull-from-start only.
        pullAndWait(main, false);
        assertEquals(string(R.string.no_activities), waitForToast());
        assertEquals(7, count(lv));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

        // Pulling down reloads the first page only and brings back paging in both directions.
        pullAndWait(main, true);
        assertEquals(PAGE0, months(lv));
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
    }

    @Test
    public void choiceTabErrors() throws Exception {
        // deepCopy keeps the saved rows apart from the array that is removed and later edited.
        JsonArray saved = data().getAsJsonArray("pastActivities").deepCopy();
        data().remove("pastActivities");
        try {
            MainActivity main = open(MainActivity.class);
            ((RadioButton) main.findViewById(R.id.main_choice_tab)).setChecked(true);
            assertEquals(string(R.string.upload_error_later_retry), waitForToast());
            assertEquals(0, count(list(main)));
        } finally {
            data().add("pastActivities", saved);
        }
        // A failed second page does not advance the paging, so the next pull asks for the same
        // page and adds its three rows.
        MainActivity paged = choiceTab();
        data().remove("pastActivities");
        try {
            pullAndWait(paged, false);
            assertEquals(string(R.string.upload_error_later_retry), waitForToast());
        } finally {
            data().add("pastActivities", saved);
        }
        pullAndWait(paged, false);
        assertEquals("the failed page is asked again", PAGE0.size() + 3, count(list(paged)));
        MainActivity main = choiceTab();
        // An offline pull gives the network-error toast. One second later the list is no longer
        // refreshing.
        offline();
        pull(main.findViewById(R.id.listView), true);
        assertEquals(string(R.string.net_error), waitForToast());
        idle(1000);
        assertTrue(!((PullToRefreshListView) main.findViewById(R.id.listView)).isRefreshing());
    }

    /** SearchActivity as the Choice tab's search bar opens it. */
    private static SearchActivity search() throws Exception {
        MainActivity main = choiceTab();
        main.findViewById(R.id.layout_search).performClick();
        return follow(main);
    }

    /**
     * Sends ENTER down and up, which starts the search.
     */
    private static void enter(SearchActivity s, String keyword) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(keyword);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchListsMatchesAndOpensHighlights() throws Exception {
        SearchActivity s = search();
        ListView lv = list(s);
        enter(s, "民谣");
        waitFor("the results", () -> count(lv) > 0);
        assertEquals(2, count(lv));
        assertEquals("冬日民谣会", tv(row(lv, 0), R.id.item_search_name_tv));
        assertEquals("2025-12-06", tv(row(lv, 0), R.id.item_search_time_tv));
        assertEquals("金秋民谣节", tv(row(lv, 1), R.id.item_search_name_tv));
        assertEquals(View.GONE, s.findViewById(R.id.iv_search_default).getVisibility());
        row(lv, 1).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(207, intent.getIntExtra("id", -1));
    }

    @Test
    public void searchPagesAndHandlesEmptyKeywordNoResultAndCancel() throws Exception {
        SearchActivity s = search();
        ListView lv = list(s);
        // An empty keyword sets no adapter and shows no toast, and the default image stays
        // visible.
        enter(s, "");
        idle(500);
        assertNull(lv.getAdapter());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_search_default).getVisibility());

        JsonArray saved = data().getAsJsonArray("pastActivities").deepCopy();
        try {
            // Adds five copies of the first past activity with ids 901 to 905, names 民谣专场1 to 5
            // and one date each. The keyword then matches seven rows: five on the first page and
            // two on the next.
            for (int i = 1; i <= 5; i++) {
                JsonObject extra = saved.get(0).getAsJsonObject().deepCopy();
                extra.addProperty("id", 900 + i);
                extra.addProperty("activityName", "民谣专场" + i);
                JsonArray dates = new JsonArray();
                dates.add("2024-0" + i + "-01 20:00:00");
                extra.add("dates", dates);
                data().getAsJsonArray("pastActivities").add(extra);
            }
            enter(s, "民谣");
            waitFor("the first page", () -> count(lv) == 5);
            pullAndWait(s, false);
            assertEquals(7, count(lv));
            // The last row is the extra with the earliest date.
            assertEquals("民谣专场1", tv(row(lv, 6), R.id.item_search_name_tv));
            // A third pull finds nothing: it shows the toast, keeps the seven rows and leaves the
            // no-result text hidden.
            pullAndWait(s, false);
            assertEquals(string(R.string.no_activities), waitForToast());
            assertEquals(7, count(lv));
            assertEquals(View.GONE, s.findViewById(R.id.tv_no_result).getVisibility());
        } finally {
            data().add("pastActivities", saved);
        }

        // A new keyword clears the old rows before the answer arrives, and an empty answer shows
        // the no-result text.
        enter(s, "无此演出");
        assertEquals("the old rows go at once", lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getCount());
        assertEquals(string(R.string.no_activities), waitForToast());
        assertEquals(0, count(lv));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_no_result).getVisibility());

        // Without pastActivities on the server, the search shows the retry-later toast.
        data().remove("pastActivities");
        try {
            enter(s, "民谣");
            assertEquals(string(R.string.upload_error_later_retry), waitForToast());
        } finally {
            data().add("pastActivities", saved);
        }
        // Offline, the search shows the network-error toast.
        offline();
        enter(s, "民谣");
        assertEquals(string(R.string.net_error), waitForToast());

        // Cancel finishes the search screen.
        s.findViewById(R.id.tv_cancel).performClick();
        assertTrue(s.isFinishing());
    }
}
