/*
 * Exercises the notice screen opened from the main screen's notice icon. Notices are written
 * straight into the ObjectBox store from the shared test data, and the list is read back through
 * its adapter. The helpers build on each other: list() unwraps the pull-to-refresh view, adapter()
 * strips the header wrapper, and row, rowText and unread render a fresh row view for a data
 * position. tap and pullList drive the list as a user would. storedRead checks the stored read
 * flag apart from what the screen shows. Each test stores its notices before openFromMain, so they
 * are in place when the screen loads.
 */
package com.neusoft.ufolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.ufolive.activity.MainActivity;
import com.neusoft.ufolive.activity.NoticeActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.dao.TotalNoticeDao;

import io.objectbox.Box;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J10: the notice centre. */
public class NoticeTest extends AppTestSupport {
    /**
     * Phone number the session logs in as; notices stored under any other user name must not
     * appear.
     */
    private static final String PHONE = "13900000020";
    private MainActivity main;
    private NoticeActivity notice;

    /**
     * Box over the notice entities in the application's store, looked up again on each call.
     */
    private static Box<TotalNoticeDao> box() {
        return BaseApplication.getBoxStore().boxFor(TotalNoticeDao.class);
    }

    /** Stores the server's messages (ids ascending) for the user as LoginActivity.analysisNotice does. */
    private static void storeNotices(String user) {
        // Each stored row starts with both booleans false, and a message without "pic" gets a null
        // picture. Any other missing field makes Gson's get return null, so the chained getAs call
        // throws.
        for (JsonElement e : data().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            box().put(new TotalNoticeDao(m.get("id").getAsInt(), m.get("title").getAsString(),
                    m.get("type").getAsInt(), m.get("message").getAsString(),
                    m.has("pic") ? m.get("pic").getAsString() : null, m.get("param").getAsString(),
                    m.get("date").getAsString(), false, false, user));
        }
    }

    /**
     * Logs in, builds the main activity through its lifecycle and taps its notice icon. The
     * started intent must carry request code 8002 before follow turns it into the notice activity.
     * The one-second idle lets queued loading work run.
     */
    private void openFromMain() throws Exception {
        loginAs(PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_notice_iv).performClick();
        // peek rather than get leaves the started intent queued, so it is still there for
        // follow(main).
        assertEquals(8002, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        notice = follow(main);
        idle(1000);
    }

    private ListView list() {
        return ((PullToRefreshListView) notice.findViewById(R.id.notice_lv)).getRefreshableView();
    }

    /**
     * The list's adapter is a HeaderViewListAdapter because of the header row. Unwrapping it gives
     * data positions from 0, unlike the click positions in tap.
     */
    private ListAdapter adapter() {
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private int rows() {
        return adapter().getCount();
    }

    /**
     * Renders row i with no recycled view, so the result follows the adapter's current data even
     * for rows off screen.
     */
    private View row(int i) {
        return adapter().getView(i, null, list());
    }

    private String rowText(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    /**
     * A row counts as unread only while its marker is VISIBLE; GONE and INVISIBLE both count as
     * read.
     */
    private boolean unread(int i) {
        return row(i).findViewById(R.id.notice_not_read_iv).getVisibility() == View.VISIBLE;
    }

    /** Taps row i (the header row is position 0); the screen it started. */
    private Intent tap(int i) {
        // Position and id are both shifted by one to skip the header row.
        list().performItemClick(null, i + 1, i + 1);
        return shadowOf(notice).getNextStartedActivity();
    }

    /** Drags the list to its end (top when down), as a user does, then pulls once more. */
    private void pullList(boolean down) {
        // Pulls repeatedly until the list can no longer scroll that way, with a cap of 20 tries so
        // a list that never reaches its edge still stops. The final pull is the one made at the
        // edge.
        for (int i = 0; i < 20 && list().canScrollVertically(down ? -1 : 1); i++) {
            pull(notice.findViewById(R.id.notice_lv), down);
            idle(100);
        }
        pull(notice.findViewById(R.id.notice_lv), down);
    }

    /**
     * Scans every stored notice across all users; true if any row with that id is marked read.
     */
    private static boolean storedRead(int noticeId) {
        return box().getAll().stream().anyMatch(n -> n.getNoticeId() == noticeId && n.isRead());
    }

    @Test
    public void noticesPagedNewestFirstAndLiveNoticeBackToMain() throws Exception {
        // The first page shows 10 of this user's 15 messages. A pull up at the end adds the other
        // 5, a second pull up toasts no_more_notice and keeps 15, and a pull down reloads only the
        // first 10.
        storeNotices("13900000021"); // another user's rows are not shown
        storeNotices(PHONE);
        openFromMain();
        assertEquals(10, rows());
        int[] titles = {R.string.weather, R.string.start_live, R.string.highlights_over, R.string.start_sale_ticket, R.string.new_active};
        for (int i = 0; i < titles.length; i++) { // newest first: messages 15 (type 5) .. 11 (type 1)
            assertEquals(string(titles[i]), rowText(i, R.id.item_notice_title_tv));
        }
        // Newest first, so row 0 is message 15 and row 9 is message 15 - 9 = 6.
        assertEquals("演出日地铁延时运营", rowText(0, R.id.item_notice_content_tv));
        assertEquals("2026-12-15 09:00", rowText(0, R.id.item_notice_time_tv));
        assertEquals("冰上童话剧场开票", rowText(9, R.id.item_notice_content_tv));
        assertTrue(unread(0));

        // At the bottom, 10 + 5 = 15 rows, and row 14 holds the oldest message.
        pullList(false);
        idle(1000);
        assertEquals(15, rows());
        assertEquals("UFO跨年演唱会开票啦", rowText(14, R.id.item_notice_content_tv));
        pullList(false);
        assertEquals(string(R.string.no_more_notice), waitForToast());
        idle(1000);
        assertEquals(15, rows());
        pullList(true);
        idle(1000);
        assertEquals(10, rows());

        Intent detail = tap(4); // type 1, message 11
        assertEquals(".activity.ActiveDetailActivity 104",
                detail.getComponent().getShortClassName() + " " + detail.getStringExtra("activityId"));
        // Tapping marks message 11 read both in the store and on row 4, while row 3 (message 12)
        // stays unread.
        assertTrue(storedRead(11) && !unread(4) && unread(3));

        // A live notice sets result 9001 and finishes the screen; handed back to main, that result
        // checks the live tab.
        tap(1); // type 4, message 14
        assertEquals(9001, shadowOf(notice).getResultCode());
        assertTrue(notice.isFinishing());
        // The result is delivered to main by hand, paired with the intent main had started for it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 9001, null);
        idle(100);
        assertEquals(R.id.main_live_tab, ((RadioGroup) main.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
    }

    @Test
    public void ticketAndHighlightsNoticesAndReadAll() throws Exception {
        storeNotices(PHONE);
        openFromMain();
        // tap takes the next started intent each time, so the two taps are read in the order they
        // are made.
        Intent buy = tap(3), collection = tap(2); // type 2 (message 12), type 3 (message 13)
        assertEquals(".activity.BuyMaiActivity https://ticket.example/activity/103",
                buy.getComponent().getShortClassName() + " " + buy.getStringExtra("activityTicket"));
        assertEquals(".activity.CollectionActivity 201",
                collection.getComponent().getShortClassName() + " " + collection.getIntExtra("id", -1));
        assertNull(tap(0)); // type 5: only marked read
        // Message 14 is never tapped, so it stays unread until read-all marks every stored row and
        // every shown row.
        assertTrue(storedRead(15) && storedRead(13) && !storedRead(14));

        notice.findViewById(R.id.notice_read_all_tv).performClick();
        idle(1000);
        assertTrue(box().getAll().stream().allMatch(TotalNoticeDao::isRead));
        for (int i = 0; i < rows(); i++) {
            assertTrue(!unread(i));
        }
    }
}
