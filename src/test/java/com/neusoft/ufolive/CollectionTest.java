/*
 * Drives the highlights screen and the HD image list under Robolectric, starting from the Choice
 * tab's month list. choiceTab waits until the month list has items, and tapImage scrolls to a
 * month row, opens it if its image strip is hidden, taps one image and follows the started screen.
 * loaded then waits for the highlights text, and rows flattens a list's rows into strings so whole
 * lists are compared at once. Errors are forced by removing the pastActivities entry of the shared
 * data() object and restoring it in finally, or by going offline.
 */
package com.neusoft.ufolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.neusoft.ufolive.activity.CollectionActivity;
import com.neusoft.ufolive.activity.HDImageListActivity;
import com.neusoft.ufolive.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** J13 (CollectionActivity: highlights) and J14 (HDImageListActivity). */
public class CollectionTest extends AppTestSupport {

    /** MainActivity with its Choice tab checked, once the first page of months is shown. */
    private static MainActivity choiceTab() throws Exception {
        MainActivity main = mainTab(R.id.main_choice_tab);
        ListView lv = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        // Months arrive asynchronously, so the list is polled rather than read at once. Month rows
        // start at position one, as tapImage's offset shows, so a count above two means real rows
        // are bound.
        waitFor("the first page", () -> lv.getAdapter().getCount() > 2);
        return main;
    }

    /** Taps the month row (opening it if closed) and then its image; opens what that starts. */
    private static <T extends Activity> T tapImage(MainActivity main, int month, int image) throws Exception {
        ListView lv = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        // Adapter position month + 1 skips the leading item. A ListView only has child views for
        // visible rows, so the row is scrolled into view before it is fetched.
        lv.setSelection(month + 1);
        idle(10);
        // Child indexes count from the first visible position. For example, month 3 gives position
        // 4, and with position 2 first visible it is child 2.
        View row = lv.getChildAt(month + 1 - lv.getFirstVisiblePosition());
        // A hidden image strip means the month is closed. After the click the row is looked up
        // again, because the relayout can bind it to another child view.
        if (row.findViewById(R.id.list_image).getVisibility() != View.VISIBLE) {
            row.findViewById(R.id.layout_month).performClick();
            idle(10);
            row = lv.getChildAt(month + 1 - lv.getFirstVisiblePosition());
        }
        ((RecyclerView) row.findViewById(R.id.list_image)).getChildAt(image).performClick();
        return follow(main);
    }

    private static CollectionActivity loaded(CollectionActivity c) throws Exception {
        // The screen binds the reply after the network call, and a non-empty tv_msg is the sign
        // that it has arrived.
        waitFor("the highlights", () -> text(c, R.id.tv_msg).length() > 0);
        return c;
    }

    /** Each row of a list as its visible texts joined by "|". */
    private static List<String> rows(Activity a, int id) {
        ViewGroup lv = a.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            ViewGroup row = (ViewGroup) lv.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View v = row.getChildAt(j);
                // Hidden TextViews are skipped, so a row whose texts are all hidden becomes "", as
                // in the second picture row below.
                if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                    // The separator goes only between texts, so "1" and "Northern Lights" give
                    // "1|Northern Lights".
                    texts.append(texts.length() > 0 ? "|" : "").append(((TextView) v).getText());
                }
            }
            out.add(texts.toString());
        }
        return out;
    }

    @Test
    public void collectionShowsHighlightsReloadsAndOpensHdImages() throws Exception {
        CollectionActivity c = loaded(tapImage(choiceTab(), 0, 0));
        assertEquals("Aurora", text(c, R.id.tv_title));
        assertEquals("Aurora世界巡回演唱会", text(c, R.id.tv_msg));
        // Each show time ends with its own newline, the last one included.
        assertEquals("2026-11-20 19:30:00\n2026-11-21 19:30:00\n", text(c, R.id.tv_time));
        assertEquals("2", text(c, R.id.tv_min));
        assertEquals("36000", text(c, R.id.tv_person));
        // every row of both lists is shown inside the scroll view
        List<String> pics = List.of("开场", "");
        List<String> music = List.of("1|Northern Lights", "2|Running with the Wolves", "3|Queendom");
        assertEquals(pics, rows(c, R.id.list_pic));
        assertEquals(View.VISIBLE, c.findViewById(R.id.layout_music).getVisibility());
        assertEquals("Aurora世界巡回演唱会", text(c, R.id.tv_music_msg));
        assertEquals(music, rows(c, R.id.list_music));

        PullToRefreshScrollView scroll = c.findViewById(R.id.mScrollView);
        // The refresh has to be seen both starting and ending, or the rows would be compared
        // before the reload had replaced them.
        pull(scroll, true);
        assertTrue(scroll.isRefreshing());
        waitFor("the reload", () -> !scroll.isRefreshing());
        idle(10);
        assertEquals(pics, rows(c, R.id.list_pic));
        assertEquals(music, rows(c, R.id.list_music));

        // Tapping the header image passes the HD URL list as the "hdImage" extra, which is read
        // from the started intent.
        c.findViewById(R.id.iv_image).performClick();
        Intent hd = shadowOf(c).getNextStartedActivity();
        assertEquals(HDImageListActivity.class.getName(), hd.getComponent().getClassName());
        assertEquals(List.of("https://img.example/past/102-hd1.jpg", "https://img.example/past/102-hd2.jpg"),
                hd.getStringArrayListExtra("hdImage"));
    }

    /**
     * Month 3 has no music, month 2 is unpublished, and an empty data set or no network each show
     * their own toast.
     */
    @Test
    public void collectionWithoutMusicUnpublishedErrorCodeAndOffline() throws Exception {
        MainActivity main = choiceTab();
        CollectionActivity c = loaded(tapImage(main, 3, 0));
        assertEquals("2026-03-21 19:30:00", text(c, R.id.tv_time));
        assertEquals(List.of("谢幕"), rows(c, R.id.list_pic));
        assertEquals(View.GONE, c.findViewById(R.id.layout_music).getVisibility());

        // An unpublished collection still opens with only a toast, and its header image then
        // passes an empty URL list.
        CollectionActivity unpublished = tapImage(main, 2, 0);
        assertEquals(string(R.string.collection_not_publish), waitForToast());
        unpublished.findViewById(R.id.iv_image).performClick();
        assertEquals(List.of(), shadowOf(unpublished).getNextStartedActivity().getStringArrayListExtra("hdImage"));

        // The copy is kept apart from the shared data so the finally block can put it back even if
        // the assertion fails.
        JsonArray saved = data().getAsJsonArray("pastActivities").deepCopy();
        data().remove("pastActivities");
        try {
            tapImage(main, 3, 0);
            assertEquals(string(R.string.upload_error_later_retry), waitForToast());
        } finally {
            data().add("pastActivities", saved);
        }
        offline();
        pull(c.findViewById(R.id.mScrollView), true);
        assertEquals(string(R.string.net_error), waitForToast());
        // After the failed offline pull, the screen that is already open must still hold its
        // single picture row.
        idle(1000);
        assertEquals("an offline pull keeps the rows", 1, ((ListView) c.findViewById(R.id.list_pic)).getAdapter().getCount());
        tapImage(main, 3, 0);
        assertEquals(string(R.string.net_error), waitForToast());
    }

    /**
     * Month 1 has three HD URLs, and each item must bind an ImageView.
     */
    @Test
    public void hdImagesShowOneImagePerUrlAndGoBack() throws Exception {
        CollectionActivity c = loaded(tapImage(choiceTab(), 1, 0));
        c.findViewById(R.id.iv_image).performClick();
        HDImageListActivity hd = follow(c);
        idle(10);
        assertEquals(string(R.string.hd_image), text(hd, R.id.common_title_tv));
        ListView lv = hd.findViewById(R.id.hd_image_lv);
        assertEquals(3, lv.getCount());
        for (int i = 0; i < 3; i++) {
            // Each item is scrolled on screen first, so that its child view exists when it is
            // read.
            lv.setSelection(i);
            idle(10);
            assertTrue(lv.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(R.id.item_hd_image_iv) instanceof ImageView);
        }
        Toolbar toolbar = hd.findViewById(R.id.common_title_toolbar);
        // The toolbar's back arrow has no id, so every ImageButton child is clicked, and the
        // screen must then finish.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(hd.isFinishing());
    }
}
