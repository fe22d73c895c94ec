/*
 * Covers the More tab of MainActivity in its logged-out and logged-in states, the
 * followed-activities carousel in MyFocusActivity, and the venue guide. click taps a view, lets
 * posted work run and returns the intent it started, or null if nothing started. loginRow checks
 * the login row's text and colour for each state. focus follows activities for a token by posting
 * straight to the server. Tests log in with loginAs, then check screens, intents and the stored
 * LoginDao row. Some remove the "activities" entry of the shared data to force a failure and
 * restore it in finally, so later steps and tests see the full data.
 */
package com.neusoft.ufolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.neusoft.ufolive.activity.ActiveDetailActivity;
import com.neusoft.ufolive.activity.CollectionActivity;
import com.neusoft.ufolive.activity.GuideActivity;
import com.neusoft.ufolive.activity.LoginActivity;
import com.neusoft.ufolive.activity.MainActivity;
import com.neusoft.ufolive.activity.MyFocusActivity;
import com.neusoft.ufolive.activity.StoreActivity;
import com.neusoft.ufolive.activity.TrafficActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.common.AppUrls;
import com.neusoft.ufolive.dao.LoginDao;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** J15 the More tab, J16 my followed activities, J19 the venue guide. */
public class MoreTest extends AppTestSupport {

    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(100);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void loginRow(MainActivity main, int text, int colour) {
        TextView row = main.findViewById(R.id.more_login_tv);
        assertEquals(string(text), row.getText().toString());
        // The text colour is checked as a resolved colour value, because a TextView holds only the
        // colour and not the resource id.
        assertEquals(ContextCompat.getColor(main, colour), row.getCurrentTextColor());
    }

    /** Follows the activities on the server, as the detail screen's follow button does. */
    private static void focus(String token, int... ids) throws Exception {
        // One client sends one POST per id. The body is empty with no media type because a POST
        // must carry a body, and each response is closed so its connection is released.
        OkHttpClient client = new OkHttpClient();
        for (int id : ids) {
            client.newCall(new Request.Builder()
                    .url(server.baseUrl() + "/api/activity/focus-activity.json?activityId=" + id + "&favFlag=1")
                    .header("X-Access-Token", token).post(RequestBody.create(null, new byte[0])).build())
                    .execute().close();
        }
    }

    @Test
    public void moreTabLoggedOutOpensItsScreensAndFollowsTheLoginBroadcast() throws Exception {
        MainActivity main = mainTab(R.id.main_more_tab);
        loginRow(main, R.string.login, R.color.black);
        assertEquals("1.0.0", text(main, R.id.more_app_version_tv));

        Intent login = click(main, R.id.more_my_focus_layout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The tokenPass extra marks a login started by a row that needs a session.
        assertTrue(login.getBooleanExtra("tokenPass", false));
        assertEquals(TrafficActivity.class.getName(),
                click(main, R.id.more_traffic_layout).getComponent().getClassName());
        assertEquals(StoreActivity.class.getName(),
                click(main, R.id.more_store_layout).getComponent().getClassName());

        main.findViewById(R.id.more_login_layout).performClick();
        IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Only the low 16 bits hold the request code, because the fragment index sits in the high
        // bits, so the mask leaves 8003 to compare.
        assertEquals(8003, forResult.requestCode & 0xffff);

        loginAs("13900000015");
        // A second MainActivity goes through its whole lifecycle before the broadcast, and the
        // live tab must still turn its row afterwards.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // a closed main screen
        main.sendBroadcast(new Intent("com.neusoft.ufolive.Login"));
        idle(100);
        loginRow(main, R.string.login_exit, R.color.bg_notice_tv);
    }

    @Test
    public void moreTabLoggedInOpensMyFocusAndLogsOutAfterTheConfirm() throws Exception {
        loginAs("13900000016");
        MainActivity main = mainTab(R.id.main_more_tab);
        loginRow(main, R.string.login_exit, R.color.bg_notice_tv);
        assertEquals(MyFocusActivity.class.getName(),
                click(main, R.id.more_my_focus_layout).getComponent().getClassName());

        main.findViewById(R.id.more_login_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(R.string.are_u_sure_to_exit), shadowOf(dialog).getMessage().toString());
        // The negative button cancels, so both the row and the stored login stay as they were.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        loginRow(main, R.string.login_exit, R.color.bg_notice_tv);
        assertTrue(BaseApplication.getBoxStore().boxFor(LoginDao.class).getAll().get(0).isLogin());

        // The log is cleared first, so any UmengTagUtil entry found afterwards was written by this
        // logout.
        ShadowLog.clear();
        main.findViewById(R.id.more_login_layout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.login_exit_finish), waitForToast());
        loginRow(main, R.string.login, R.color.black);
        LoginDao row = BaseApplication.getBoxStore().boxFor(LoginDao.class).getAll().get(0);
        assertFalse(row.isLogin());
        // Logging out keeps the LoginDao row but sets its user name back to the device's AndroidId
        // and empties the token.
        assertEquals(BaseApplication.AndroidId, row.getUserName());
        assertEquals("", row.getToken());
        assertFalse(ShadowLog.getLogsForTag("UmengTagUtil").isEmpty());
        // logged out again: the login row asks for login
        main.findViewById(R.id.more_login_layout).performClick();
        assertEquals(8003, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);
    }

    @Test
    public void myFocusCarouselShowsTheCentredActivityAndComesBackToIt() throws Exception {
        focus(loginAs("13900000017"), 101, 102, 103);
        MainActivity main = mainTab(R.id.main_more_tab);
        MyFocusActivity focus = open(click(main, R.id.more_my_focus_layout));
        DiscreteScrollView carousel = focus.findViewById(R.id.focus_my_discrete_sv);
        waitFor("the followed activities", () -> text(focus, R.id.focus_my_name_tv).length() > 0);
        idle(500);
        // The adapter reports 100000 items and starts at 1500, a multiple of three. Position 1500
        // shows the first followed activity and 1501 shows activity 102.
        assertEquals(100000, carousel.getAdapter().getItemCount());
        assertEquals(1500, carousel.getCurrentItem());
        assertEquals("UFO跨年演唱会", text(focus, R.id.focus_my_name_tv));
        assertEquals("2026.12.30 ~ 2027.01.01", text(focus, R.id.focus_my_time_tv));
        // The first activity has no collection link, but 102 has one, so the link is shown for it
        // after the scroll.
        assertEquals(View.GONE, focus.findViewById(R.id.focus_my_collection_tv).getVisibility());

        carousel.smoothScrollToPosition(1501);
        idle(1000);
        assertEquals("Aurora世界巡回演唱会", text(focus, R.id.focus_my_name_tv));
        assertEquals("2027.01.16 ~ 2027.01.17", text(focus, R.id.focus_my_time_tv));
        Intent collection = click(focus, R.id.focus_my_collection_tv);
        assertEquals(CollectionActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals(102, collection.getIntExtra("id", 0));
        Intent byName = click(focus, R.id.focus_my_name_tv);
        assertEquals(ActiveDetailActivity.class.getName(), byName.getComponent().getClassName());
        assertEquals("102", byName.getStringExtra("activityId"));

        RecyclerView.ViewHolder card = carousel.findViewHolderForAdapterPosition(1501);
        card.itemView.findViewById(R.id.item_active_iv).performClick();
        IntentForResult detail = shadowOf(focus).getNextStartedActivityForResult();
        // A card's image starts the detail screen for a result with request code 8001. The code is
        // compared unmasked because the request comes from an activity.
        assertEquals(8001, detail.requestCode);
        assertEquals("102", detail.intent.getStringExtra("activityId"));
        boolean[] reloaded = {false};
        // The observer records that the adapter changed, which shows that the returned result
        // triggered a reload.
        carousel.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // A cancelled result still reloads the list, and the carousel must then stay on 1501
        // instead of jumping back to 1500.
        shadowOf(focus).receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
        waitFor("the reload", () -> reloaded[0]);
        idle(500);
        assertEquals(1501, carousel.getCurrentItem());
        assertEquals("Aurora世界巡回演唱会", text(focus, R.id.focus_my_name_tv));
        assertEquals(View.VISIBLE, focus.findViewById(R.id.focus_my_collection_tv).getVisibility());

        // a failed reload keeps the shown activities usable
        JsonElement activities = data().remove("activities");
        try {
            shadowOf(focus).receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
            assertEquals(string(R.string.upload_error_later_retry), waitForToast());
            // The failed reload leaves the old items in place, so scrolling on to 1502 still shows
            // the third activity.
            carousel.smoothScrollToPosition(1502);
            idle(1000);
            assertEquals("冰上童话剧场", text(focus, R.id.focus_my_name_tv));
        } finally {
            data().add("activities", activities);
        }
    }

    @Test
    public void myFocusWithNoneAnExpiredTokenAFailingServerOrNoNetwork() throws Exception {
        loginAs("13900000018");
        MyFocusActivity none = open(MyFocusActivity.class);
        // A user who follows nothing gets a toast, and the empty-state background is shown.
        assertEquals(string(R.string.no_focus_activities), waitForToast());
        assertEquals(View.VISIBLE, none.findViewById(R.id.focus_my_bg_layout).getVisibility());

        JsonElement activities = data().remove("activities");
        try {
            open(MyFocusActivity.class);
            assertEquals(string(R.string.upload_error_later_retry), waitForToast());
        } finally {
            data().add("activities", activities);
        }

        BaseApplication.getBoxStore().boxFor(LoginDao.class).removeAll();
        // A token the server never issued makes the load fail as an expired session, which must
        // send the user to login with tokenPass.
        BaseApplication.getBoxStore().boxFor(LoginDao.class).put(new LoginDao(0, "13900000018", true, "never-issued"));
        MyFocusActivity expired = open(MyFocusActivity.class);
        waitFor("the login screen", () -> shadowOf(expired).peekNextStartedActivity() != null);
        Intent login = shadowOf(expired).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("tokenPass", false));

        offline();
        MyFocusActivity off = open(MyFocusActivity.class);
        assertEquals(string(R.string.net_error), waitForToast());
        // Going offline only shows a toast, and unlike the expired token it must not start the
        // login screen.
        assertNull(shadowOf(off).getNextStartedActivity());
    }

    @Test
    public void guideShowsTheVenuePageAndItsArrowCloses() throws Exception {
        GuideActivity guide = open(click(mainTab(R.id.main_more_tab), R.id.more_store_guide_layout));
        WebView web = guide.findViewById(R.id.guide_web_view);
        // The WebView must load the GUIDE URL constant.
        assertEquals(AppUrls.GUIDE, shadowOf(web).getLastLoadedUrl());
        assertEquals(string(R.string.guide), text(guide, R.id.common_title_tv));
        Toolbar toolbar = guide.findViewById(R.id.common_title_toolbar);
        // The back arrow is an ImageButton child of the toolbar without an id, and clicking it
        // must finish the guide.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
    }
}
