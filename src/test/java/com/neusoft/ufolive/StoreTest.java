/*
 * Tests the store list reached from the main screen's More tab and a single store's detail,
 * against the shared test data. The list is paged: pullUp scrolls to the bottom, pulls up and
 * polls until the row count matches and refreshing has stopped. A pull down at the top reloads
 * page one. rows counts data rows behind the header wrapper and reports 0 before an adapter is
 * set. whiteDot reads the banner's dot row and fails unless one dot is white and the rest black.
 * The tests also edit the shared data to force reloads and server errors, restoring it in finally.
 */
package com.neusoft.ufolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.ufolive.activity.MainActivity;
import com.neusoft.ufolive.activity.StoreActivity;
import com.neusoft.ufolive.activity.StoreDetailActivity;
import com.neusoft.ufolive.view.MyListView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J17 the stores, J18 a store's detail. */
public class StoreTest extends AppTestSupport {

    /**
     * Opens main on the More tab, taps the store entry and follows the started activity.
     */
    private static StoreActivity storesFromTheMoreTab() throws Exception {
        MainActivity main = mainTab(R.id.main_more_tab);
        main.findViewById(R.id.more_store_layout).performClick();
        return follow(main);
    }

    private static int rows(StoreActivity stores) {
        ListView list = ((PullToRefreshListView) stores.findViewById(R.id.store_activity_lv)).getRefreshableView();
        // The adapter is null until the first answer arrives, so this returns 0 then instead of
        // throwing. Unwrapping the header adapter keeps the header row out of the count.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The user scrolls to the end of the list and pulls it up, then the answer comes. */
    private static void pullUp(StoreActivity stores, int expectedRows) throws Exception {
        PullToRefreshListView view = stores.findViewById(R.id.store_activity_lv);
        scrollToEnd(view.getRefreshableView(), 1);
        pull(view, false);
        // Waits for both the count and the end of refreshing, so the next pull starts from a
        // settled list.
        waitFor(expectedRows + " rows", () -> {
            idle(100);
            return rows(stores) == expectedRows && !view.isRefreshing();
        });
    }

    /** The user scrolls the list to its end (1) or its top (-1). */
    private static void scrollToEnd(ListView list, int direction) {
        // Scrolls in 200 px steps, at most 50 times, stopping once the list cannot move further
        // that way; 1 moves toward the end, -1 toward the top.
        for (int i = 0; i < 50 && list.canScrollVertically(direction); i++) {
            list.scrollListBy(200 * direction);
            idle(20);
        }
    }

    /** The index of the white dot (the others are black). */
    private static int whiteDot(StoreDetailActivity detail) {
        LinearLayout dots = detail.findViewById(R.id.store_detail_point_layout);
        // Stays -1 if no dot is white; a second white dot fails the assertEquals inside the loop.
        int white = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            if (res == R.mipmap.banner_icon_white) {
                assertEquals("one white dot", -1, white);
                white = i;
            } else {
                assertEquals(R.mipmap.banner_icon_black, res);
            }
        }
        return white;
    }

    @Test
    public void storesArePagedByPullsAndARowOpensItsDetail() throws Exception {
        StoreActivity stores = storesFromTheMoreTab();
        PullToRefreshListView view = stores.findViewById(R.id.store_activity_lv);
        waitFor("page 1", () -> rows(stores) == 5);
        idle(100);
        ListView list = view.getRefreshableView();
        // Child 0 is the header, so child 1 is the first store's row.
        View first = list.getChildAt(1);
        assertEquals("UFO咖啡", ((TextView) first.findViewById(R.id.item_store_name_tv)).getText().toString());
        assertEquals("08:00 - 22:00", ((TextView) first.findViewById(R.id.item_store_open_time_tv)).getText().toString());
        assertEquals("60座", ((TextView) first.findViewById(R.id.item_store_level_tv)).getText().toString());

        // Pages of 5, 5 and 2 give 5, 10 and 12 rows; the fourth page is empty and leaves 12.
        pullUp(stores, 10);
        pullUp(stores, 12);
        pullUp(stores, 12); // page 4 is empty: nothing more to pull up
        // After the empty page, another pull up must not leave the list refreshing.
        pull(view, false);
        idle(100);
        assertFalse("page 4 was empty: no more pull up", view.isRefreshing());

        // Back at the top, a pull down reloads page one, so the count drops from 12 to 5.
        scrollToEnd(list, -1);
        pull(view, true);
        waitFor("page 1 again", () -> {
            idle(100);
            return rows(stores) == 5;
        });

        // Click position 3 is data row 2 under the header, the store whose id is 303.
        list.performItemClick(null, 3, 3);
        Intent detail = shadowOf(stores).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(303, detail.getIntExtra("storeId", 0));
    }

    @Test
    public void noStoresAFailingServerOrNoNetwork() throws Exception {
        // An empty store array toasts no_store and shows the background layout. With the array
        // removed entirely, a server-error toast shows instead.
        JsonArray all = data().getAsJsonArray("stores");
        data().add("stores", new JsonArray());
        try {
            StoreActivity none = open(StoreActivity.class);
            assertEquals(string(R.string.no_store), waitForToast());
            assertEquals(View.VISIBLE, none.findViewById(R.id.store_activity_bg_layout).getVisibility());
            data().remove("stores");
            open(StoreActivity.class);
            assertEquals(string(R.string.upload_error_later_retry), waitForToast());
        } finally {
            data().add("stores", all);
        }
        JsonObject first = data().getAsJsonArray("stores").get(0).getAsJsonObject();
        // The first store (id 301) loses its banners; its detail must still fill in and run 5 s of
        // banner timing without failing.
        JsonElement banners = first.get("bannerImgs");
        first.add("bannerImgs", new JsonArray());
        try {
            StoreDetailActivity bare = open(new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("storeId", 301));
            waitFor("a store without banners", () -> text(bare, R.id.item_store_name_tv).length() > 0);
            idle(5000);
        } finally {
            first.add("bannerImgs", banners);
        }
        // Offline, both the list and the detail toast net_error on opening.
        offline();
        StoreActivity stores = open(StoreActivity.class);
        assertEquals(string(R.string.net_error), waitForToast());
        StoreDetailActivity detail = open(new Intent(stores, StoreDetailActivity.class).putExtra("storeId", 303));
        assertEquals(string(R.string.net_error), waitForToast());
        // a pull while offline ends, so later pulls send again
        for (PullToRefreshBase<?> view : List.of(stores.<PullToRefreshBase<?>>findViewById(R.id.store_activity_lv),
                detail.<PullToRefreshBase<?>>findViewById(R.id.store_detail_sv))) {
            pull(view, true);
            assertEquals(string(R.string.net_error), waitForToast());
            // The 3 s idle gives the refreshing state time to clear before the check.
            idle(3000);
            assertFalse(view.isRefreshing());
        }
    }

    @Test
    public void storeDetailShowsTheStoreAndItsBannerAdvancesEveryFourSeconds() throws Exception {
        StoreActivity stores = storesFromTheMoreTab();
        waitFor("page 1", () -> rows(stores) == 5);
        ((PullToRefreshListView) stores.findViewById(R.id.store_activity_lv)).getRefreshableView()
                .performItemClick(null, 3, 3);
        // Built through a controller so the activity can be paused, stopped and destroyed at the
        // end.
        var controller = Robolectric.buildActivity(StoreDetailActivity.class, shadowOf(stores).getNextStartedActivity()).setup();
        StoreDetailActivity detail = controller.get();
        waitFor("the store", () -> text(detail, R.id.item_store_name_tv).length() > 0);
        idle(100);
        assertEquals("银河火锅", text(detail, R.id.item_store_name_tv));
        assertEquals("11:00 - 02:00", text(detail, R.id.item_store_open_time_tv));
        assertEquals("200座", text(detail, R.id.item_store_level_tv));
        assertEquals("川味火锅。", text(detail, R.id.store_detail_info_tv));
        assertEquals(2, ((MyListView) detail.findViewById(R.id.store_detail_lv)).getAdapter().getCount());
        DiscreteScrollView banner = detail.findViewById(R.id.store_detail_dis_sv);
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.store_detail_point_layout)).getChildCount());
        // Item 600 shows dot 0 and item 601 dot 1, consistent with 600 % 3 = 0 over three banners.
        assertEquals(600, banner.getCurrentItem());
        assertEquals(0, whiteDot(detail));

        // The first advance is checked after 4.6 s to leave slack past the four-second period.
        // Later checks step by 4 s, and the dot wraps from 2 back to 0.
        idle(4600);
        assertEquals(601, banner.getCurrentItem());
        assertEquals(1, whiteDot(detail));
        idle(4000);
        assertEquals(2, whiteDot(detail));
        idle(4000);
        assertEquals(0, whiteDot(detail));

        JsonArray all = data().getAsJsonArray("stores");
        // Index 2 is the store behind row 3, the one this detail shows.
        JsonObject store = all.get(2).getAsJsonObject();
        JsonElement name = store.get("name");
        View sv = detail.findViewById(R.id.store_detail_sv);
        try {
            // Renaming the store and pulling down reloads the detail with the new name and still
            // three dots. Removing the stores makes the next pull toast upload_error_later_retry.
            store.addProperty("name", "银河火锅二店");
            pull(sv, true);
            waitFor("the reload", () -> text(detail, R.id.item_store_name_tv).equals("银河火锅二店"));
            assertEquals(3, ((LinearLayout) detail.findViewById(R.id.store_detail_point_layout)).getChildCount());
            idle(1000);
            data().remove("stores");
            pull(sv, true);
            assertEquals(string(R.string.upload_error_later_retry), waitForToast());
        } finally {
            // Restores the name and the list so later tests see the original data.
            store.add("name", name);
            data().add("stores", all);
        }
        // leaving the store's detail stops its banner
        controller.pause().stop().destroy();
        // Four seconds after destroy, nothing queued for the detail screen may remain.
        idle(4000);
        assertFalse(queued(StoreDetailActivity.class));
    }
}
