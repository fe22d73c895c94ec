/*
 * Robolectric tests for MainActivity's carousel and ActiveDetailActivity, run against the shared
 * ApiServer data from AppTestSupport. Screens are opened by intent, and network answers are
 * awaited by idling the main looper. Assertions cover views, toasts, started intents, the
 * ObjectBox login and tag rows, and the push tag list. Tests that edit server data through data()
 * put the original values back in finally blocks, so later tests see the same data. Login state is
 * a single LoginDao row that store and loginAs replace.
 */
package com.neusoft.ufolive;

import static com.neusoft.ufolive.SplashAdMainTest.dots;
import static com.neusoft.ufolive.SplashAdMainTest.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.*;
import com.lzy.okgo.OkGo;
import com.neusoft.ufolive.activity.*;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.common.Constant;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.dao.UmengTagDao;
import com.umeng.message.PushAgent;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** J4 home carousel, J5 activity detail, J6 follow, J7 tickets, J8 traffic. */
public class ActivityDetailTest extends AppTestSupport {

    @Test
    public void carouselOpensTheDetail() throws Exception {
        var video = "https://video.example/act/101-1.mp4";
        // The frame is registered for the first activity's video URL, so its thumbnail loader gets
        // this 8×6 bitmap, which the width check below looks for.
        ShadowMediaMetadataRetriever.addFrame(video, new HashMap<>(), 1, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        var main = open(MainActivity.class);
        DiscreteScrollView carousel = main.findViewById(R.id.main_fragment_discrete_sv);
        waitFor("the carousel", () -> text(main, R.id.main_fragment_name_tv).length() > 0);
        // Moves the clock on 2.5 s so the carousel's delayed work has run before cards are
        // clicked.
        idle(2500);
        // Cards are used around adapter position 2000. Position 2001 opens 102 and position 2002
        // shows 103's name, so the card at 2000 is the first activity.
        card(carousel, 2001);
        assertEquals("102", id(main));
        card(carousel, 2000);
        // The card's intent is kept so the detail can be built from it later with a controller,
        // instead of being opened now.
        var first = shadowOf(main).getNextStartedActivity();
        // Scrolling to a card updates the name and time labels, and tapping the name opens that
        // card's activity.
        carousel.scrollToPosition(2002);
        idle(100);
        assertEquals("冰上童话剧场", text(main, R.id.main_fragment_name_tv));
        assertEquals("2027.02.06", text(main, R.id.main_fragment_time_tv));
        tap(main, R.id.main_fragment_name_tv);
        assertEquals("103", id(main));

        // A controller is kept, not just the activity, so the test can pause, stop and destroy it
        // at the end.
        var controller = Robolectric.buildActivity(ActiveDetailActivity.class, first).setup();
        var detail = loaded(controller.get());
        assertEquals("UFO跨年演唱会", text(detail, R.id.active_detail_name_tv));
        // Each date is on its own line, and each line ends in a newline, the last one included.
        assertEquals("2026-12-30 20:00:00\n2026-12-31 20:00:00\n2027-01-01 19:30:00\n", text(detail, R.id.active_detail_time_tv));
        assertEquals("¥380 / ¥680 / ¥1280", text(detail, R.id.active_detail_price_tv));
        assertEquals("三晚连演，跨年夜零点倒数。", text(detail, R.id.active_introduction_tv));
        assertEquals(View.GONE, shown(detail, R.id.active_detail_no_detail_layout));
        assertEquals(3, ((ListView) detail.findViewById(R.id.active_detail_lv)).getAdapter().getCount());
        ListView videos = detail.findViewById(R.id.active_detail_video_lv);
        assertEquals(2, videos.getAdapter().getCount());
        JzvdStd player = videos.getChildAt(0).findViewById(R.id.item_active_details_video_player);
        // The poster is set asynchronously from the frame registered at the start, so the test
        // waits for it.
        waitFor("the thumbnails", () -> player.posterImageView.getDrawable() != null);
        assertEquals(video, player.jzDataSource.getCurrentUrl());
        assertEquals(8, ((BitmapDrawable) player.posterImageView.getDrawable()).getBitmap().getWidth());

        // The dot indicator starts on the first of five positions and moves one step after 4.6 s
        // of clock.
        assertEquals(10000, ((DiscreteScrollView) detail.findViewById(R.id.active_detail_dis_sv)).getAdapter().getItemCount());
        assertEquals("o....", dots(detail.findViewById(R.id.active_detail_point_layout)));
        idle(4600);
        assertEquals(".o...", dots(detail.findViewById(R.id.active_detail_point_layout)));
        // A pull down reloads the detail and puts the indicator back at the first position. After
        // 4 s it has moved exactly one step, so the reload left a single timer running.
        pull(detail.findViewById(R.id.active_detail_sv), true);
        waitFor("the reload", () -> dots(detail.findViewById(R.id.active_detail_point_layout)).equals("o...."));
        idle(4000);
        assertEquals("one step in 4 s after a reload", ".o...", dots(detail.findViewById(R.id.active_detail_point_layout)));

        // Marking this player as current lets the pause be seen to clear Jzvd.CURRENT_JZVD.
        Jzvd.CURRENT_JZVD = player;
        controller.pause();
        assertNull(Jzvd.CURRENT_JZVD);
        controller.stop().destroy();
        // After destroy, 4 s of clock must pass without any runnable of an ActiveDetailActivity
        // inner class waiting on the main queue.
        idle(4000);
        assertFalse("the banner stops", queued(ActiveDetailActivity.class));
    }

    @Test
    public void carouselEmptyOrFailing() throws Exception {
        // The original array is kept so the finally block can restore it even if an assert fails.
        var all = data().getAsJsonArray("activities");
        try {
            // An empty list gives the no-activities toast and the empty-state image.
            data().add("activities", new JsonArray());
            var main = open(MainActivity.class);
            toast(R.string.no_activities);
            assertEquals(View.VISIBLE, shown(main, R.id.main_fragment_no_active_iv));
            idle(2000);
            assertEquals(View.GONE, shown(main, R.id.main_fragment_load_iv));
            // Without the key at all, the screen shows the retry-later toast instead.
            data().remove("activities");
            open(MainActivity.class);
            toast(R.string.upload_error_later_retry);
        } finally {
            data().add("activities", all);
        }
    }

    @Test
    public void detailByPushUnknownIdReloadAndExpiredLogin() throws Exception {
        // no login row stored yet
        JsonObject ice = (JsonObject) data().getAsJsonArray("activities").get(2);
        var fare = ice.get("fare");
        try {
            // The detail also accepts the id under the extra "param".
            var detail = loaded(open(detail("param", "103")));
            assertEquals("冰上童话剧场", text(detail, R.id.active_detail_name_tv));
            // The fare is changed on the server, and a pull-down reload must show the new price.
            ice.addProperty("fare", "¥1");
            pull(detail.findViewById(R.id.active_detail_sv), true);
            waitFor("the reload", () -> text(detail, R.id.active_detail_price_tv).equals("¥1"));
        } finally {
            ice.add("fare", fare);
        }

        // For an unknown id, the test waits until OkGo has no running calls, runs the looper once,
        // and then expects the no-detail layout.
        var unknown = open(detail("activityId", "999"));
        waitFor("the answer", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle(0);
        assertEquals(View.VISIBLE, shown(unknown, R.id.active_detail_no_detail_layout));

        // A stored login whose token the server never issued makes opening the detail start
        // LoginActivity with tokenPass true.
        store(new LoginDao(0, "13900000400", true, "never-issued"));
        var login = started(open(detail("activityId", "101")));
        assertEquals("LoginActivity", screen(login));
        assertTrue(login.getBooleanExtra("tokenPass", false));
    }

    @Test
    public void followAndUnfollowLoggedIn() throws Exception {
        String phone = "13900000401", token = loginAs(phone);
        var detail = loaded(open(detail("activityId", "102")));
        // The follow mark starts hidden because this new user follows nothing.
        assertEquals(View.GONE, shown(detail, R.id.active_detail_focus_iv));
        // a second detail opened on top and closed again leaves this one its own id
        var other = Robolectric.buildActivity(ActiveDetailActivity.class, detail("activityId", "103")).setup();
        loaded(other.get());
        other.pause().stop().destroy();

        // A follow tap is checked end to end: the toast, the mark, exactly one UmengTagDao row
        // holding the phone and the id, the push tag list, and the server's follows list.
        tap(detail, R.id.active_detail_focus_layout);
        toast(R.string.focus_succeed);
        assertEquals(View.VISIBLE, shown(detail, R.id.active_detail_focus_iv));
        var rows = BaseApplication.getBoxStore().boxFor(UmengTagDao.class).getAll();
        assertEquals(1, rows.size());
        assertEquals(phone + " 102", rows.get(0).getUserName() + " " + rows.get(0).getTags());
        assertEquals("[102]", tags());
        assertEquals("[102]", data().getAsJsonObject("follows").get(phone).toString());

        // A second tap unfollows. It removes the tag row and empties the push tags.
        tap(detail, R.id.active_detail_focus_layout);
        toast(R.string.cancel_focus_succeed);
        assertEquals(View.GONE, shown(detail, R.id.active_detail_focus_iv));
        assertEquals(0, BaseApplication.getBoxStore().boxFor(UmengTagDao.class).count());
        assertEquals("[]", tags());

        // Once the token is revoked on the server, the next tap leads to the login screen.
        data().getAsJsonObject("tokens").remove(token);
        tap(detail, R.id.active_detail_focus_layout);
        assertEquals("LoginActivity", screen(started(detail)));
    }

    @Test
    public void followLoggedOutLogsInAndReloads() throws Exception {
        loggedOut();
        var detail = loaded(open(detail("activityId", "101")));
        tap(detail, R.id.active_detail_focus_layout);
        // When logged out, the tap starts login for a result with request code DETAIL_TO_LOGIN.
        var login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("LoginActivity", screen(login.intent));
        assertEquals(Constant.DETAIL_TO_LOGIN, login.requestCode);

        var phone = "13900000402";
        // After logging in, the server is made to report 101 as followed. A LOGIN_FINISH result
        // must then make the detail reload and show the mark.
        loginAs(phone);
        if (!data().has("follows")) data().add("follows", new JsonObject());
        data().getAsJsonObject("follows").add(phone, JsonParser.parseString("[101]"));
        try {
            shadowOf(detail).receiveResult(login.intent, Constant.LOGIN_FINISH, null);
            waitFor("the mark", () -> shown(detail, R.id.active_detail_focus_iv) == View.VISIBLE);
        } finally {
            // The phone's follow entry is removed even on failure, so other tests start without
            // it.
            data().getAsJsonObject("follows").remove(phone);
        }
    }

    @Test
    public void ticketsAndTraffic() throws Exception {
        loggedOut();
        var detail = loaded(open(detail("activityId", "101")));
        // The ticket button opens a web screen. It is titled with the activity name, loads the
        // activity's ticket URL and hides its background text.
        tap(detail, R.id.active_detail_goto_mai_layout);
        var buy = follow(detail);
        WebView web = buy.findViewById(R.id.activity_mai_web_view);
        var ticket = "https://ticket.example/activity/101";
        assertEquals("UFO跨年演唱会", text(buy, R.id.common_title_tv));
        assertEquals(ticket, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, shown(buy, R.id.activity_mai_bg_tv));
        // With two history entries, the first home press goes back one page and keeps the screen
        // open. The second press finishes the screen.
        shadowOf(web).pushEntryToHistory(ticket);
        shadowOf(web).pushEntryToHistory("https://ticket.example/pay");
        shadowOf(buy).clickMenuItem(android.R.id.home);
        assertEquals(ticket, web.getUrl());
        assertFalse(buy.isFinishing());
        shadowOf(buy).clickMenuItem(android.R.id.home);
        assertTrue(buy.isFinishing());
        // Activity 104 has no ticket URL, so the background text shows and the web view is hidden.
        var none = loaded(open(detail("activityId", "104")));
        tap(none, R.id.active_detail_goto_mai_layout);
        var noTicket = follow(none);
        assertEquals(View.VISIBLE, shown(noTicket, R.id.activity_mai_bg_tv));
        assertEquals(View.GONE, shown(noTicket, R.id.activity_mai_web_view));

        // Traffic is reached from the detail and from the More tab of the main screen, and both
        // are checked with the same helper.
        tap(detail, R.id.active_detail_goto_ben_layout);
        traffic(follow(detail));
        var main = open(MainActivity.class);
        tap(main, R.id.main_more_tab);
        // Runs queued work so the More tab's views exist before they are clicked.
        idle(0);
        tap(main, R.id.more_traffic_layout);
        traffic(follow(main));
    }

    /**
     * Checks the traffic screen: its title, back icon and map resource, and that home finishes it.
     */
    private static void traffic(TrafficActivity traffic) {
        assertEquals(string(R.string.traffic), text(traffic, R.id.common_title_tv));
        assertNotNull(((Toolbar) traffic.findViewById(R.id.common_title_toolbar)).getNavigationIcon());
        ImageView map = traffic.findViewById(R.id.traffic_map_iv);
        assertEquals(R.mipmap.traffic_map, shadowOf(map.getDrawable()).getCreatedFromResId());
        shadowOf(traffic).clickMenuItem(android.R.id.home);
        assertTrue(traffic.isFinishing());
    }

    /**
     * Builds a detail intent that carries the id under the given extra key.
     */
    private static Intent detail(String key, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ActiveDetailActivity.class).putExtra(key, id);
    }

    /**
     * The card at the position must be laid out, because the holder lookup gives null for one that
     * is not.
     */
    private static void card(DiscreteScrollView carousel, int position) {
        carousel.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_active_iv).performClick();
    }

    /**
     * Consumes the next started intent, so each call reads a different one.
     */
    private static String id(Activity main) {
        return shadowOf(main).getNextStartedActivity().getStringExtra("activityId");
    }

    /**
     * Stores a logged-out row keyed by the device id with no token.
     */
    private static void loggedOut() {
        store(new LoginDao(0, BaseApplication.AndroidId, false, ""));
    }

    /**
     * ShadowToast.showedToast searches every toast shown so far, not only the latest.
     */
    private static void toast(int id) throws Exception {
        waitFor("a toast", () -> ShadowToast.showedToast(string(id)));
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * removeAll first so the box always holds exactly one login row.
     */
    private static void store(LoginDao row) {
        BaseApplication.getBoxStore().boxFor(LoginDao.class).removeAll();
        BaseApplication.getBoxStore().boxFor(LoginDao.class).put(row);
    }

    /**
     * Waits for the name, then gives the rest of the detail 100 ms of clock.
     */
    private static <T extends Activity> T loaded(T detail) throws Exception {
        waitFor("the detail", () -> text(detail, R.id.active_detail_name_tv).length() > 0);
        idle(100);
        return detail;
    }

    /**
     * Peeks first, so the intent is consumed only once it exists.
     */
    private static Intent started(Activity from) throws Exception {
        waitFor("a screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The result is only filled if getTags calls back before returning. Otherwise the string is
     * empty.
     */
    private static String tags() {
        List<String> tags = new ArrayList<>();
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().getTags((ok, held) -> tags.addAll(held));
        return tags.toString();
    }
}
