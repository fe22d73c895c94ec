/*
 * Covers the splash screen's version check, the ad pager and the main screen's tabs, each from a
 * fresh activity. The tests edit the shared test data and restore it in finally blocks. launch
 * opens the launcher activity with recorded toasts cleared. moveOn waits until a screen has been
 * started, checks the source is finishing and returns that intent. updateDialog waits for the
 * update dialog, shows it ignores back and then presses a button. countDown waits for the skip
 * label to read "3s >>" and then for the move to main. dots and screen turn views and intents into
 * short strings.
 */
package com.neusoft.ufolive;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.*;
import com.neusoft.ufolive.activity.*;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.common.Constant;
import com.neusoft.ufolive.dao.LoginDao;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** J1 (update dialog, failed check, offline), J2 (ads, countdown), J3 (main screen). */
public class SplashAdMainTest extends AppTestSupport {

    @Test
    public void otherVersionAsksToUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed versionName to 0.9 makes it differ from the version in the test
        // data, which brings up the update dialog here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        try {
            var welcome = launch();
            assertEquals(Color.TRANSPARENT, welcome.getWindow().getStatusBarColor());
            // An optional update: declining still moves on to the ads.
            updateDialog(R.string.new_version_whether_update, BUTTON_NEGATIVE);
            assertEquals("AdActivity", screen(moveOn(welcome)));

            // With isForce 1 the message becomes must_update. Declining finishes the welcome
            // screen, and no screen is started even after 4 s.
            data().getAsJsonObject("version").addProperty("isForce", 1);
            welcome = launch();
            updateDialog(R.string.new_version_must_update, BUTTON_NEGATIVE);
            assertTrue(welcome.isFinishing());
            idle(4000);
            assertNull(shadowOf(welcome).getNextStartedActivity());

            welcome = launch();
            // Accepting a forced update opens the download address in a VIEW intent and also
            // finishes the welcome screen.
            updateDialog(R.string.new_version_must_update, BUTTON_POSITIVE);
            var view = shadowOf(welcome).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://download.example/ufolive.apk", view.getDataString());
            assertTrue(welcome.isFinishing());
        } finally {
            // Restores the flag so later tests see an optional update again.
            data().getAsJsonObject("version").addProperty("isForce", 0);
        }
    }

    @Test
    public void failedCheckOrOfflineGoesOn() throws Exception {
        // Without a version entry the check fails. With a LoginDao row stored, the welcome screen
        // then goes straight to MainActivity.
        var version = data().remove("version");
        try {
            BaseApplication.getBoxStore().boxFor(LoginDao.class).put(new LoginDao(0, "x", false, ""));
            assertEquals("MainActivity", screen(moveOn(launch())));
        } finally {
            data().add("version", version);
        }
        // Offline, a net_error toast appears and the welcome screen still moves on to main.
        offline();
        var welcome = launch();
        assertEquals(string(R.string.net_error), waitForToast());
        assertEquals("MainActivity", screen(moveOn(welcome)));
    }

    @Test
    public void adsFollowThePageAndOpenTheirLink() throws Exception {
        var ad = open(AdActivity.class);
        ViewPager pager = ad.findViewById(R.id.activity_ad_vp);
        LinearLayout dots = ad.findViewById(R.id.activity_ad_point_layout);
        var start = ad.findViewById(R.id.activity_ad_start_tv);
        waitFor("the ads", () -> pager.getAdapter().getCount() == 3);
        // Pages visited in order, each with its dot pattern, 'o' marking the current page. The
        // start button is visible only on page 2, the last of three.
        int[] pages = {0, 2, 0};
        String[] expected = {"o..", "..o", "o.."};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(pages[i], false);
            idle(100);
            assertEquals(expected[i], dots(dots));
            assertEquals(pages[i] == 2 ? View.VISIBLE : View.GONE, start.getVisibility());
        }
        assertTrue(ShadowLog.getLogsForTag("UmengTagUtil").get(0).msg.startsWith("getTags true"));

        // Clicks only the child whose left edge equals the pager's scroll offset, the page in
        // view; its click opens a web screen on that ad's link.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        WebView web = ((Activity) follow(ad)).findViewById(R.id.activity_mai_web_view);
        assertEquals("https://ticket.example/activity/101", shadowOf(web).getLastLoadedUrl());

        start.performClick();
        assertEquals("MainActivity", screen(shadowOf(ad).getNextStartedActivity()));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void noAdsErrorOrOfflineCountDownToMain() throws Exception {
        // The ads are first an empty array and then missing entirely; both times the countdown
        // runs out to main.
        var ads = data().getAsJsonArray("ads");
        try {
            data().add("ads", new JsonArray());
            countDown(open(AdActivity.class));
            data().remove("ads");
            countDown(open(AdActivity.class));
        } finally {
            data().add("ads", ads);
        }
        // Offline, the net_error toast shows, the start button is already shown and the countdown
        // still reaches main.
        offline();
        var ad = open(AdActivity.class);
        assertEquals(string(R.string.net_error), waitForToast());
        assertTrue(ad.findViewById(R.id.activity_ad_start_tv).isShown());
        countDown(ad);

        // skip during the countdown: Main opens once
        var skipped = Robolectric.buildActivity(AdActivity.class).setup();
        skipped.get().findViewById(R.id.activity_ad_pass_tv).performClick();
        assertEquals("MainActivity", screen(shadowOf(skipped.get()).getNextStartedActivity()));
        // Destroying the skipped screen and then idling 5 s shows the countdown does not start
        // main a second time.
        skipped.pause().stop().destroy();
        idle(5000);
        assertNull(shadowOf(skipped.get()).getNextStartedActivity());
    }

    @Test
    public void mainTabsNoticeAndLoggedOutRow() throws Exception {
        var main = open(MainActivity.class);
        var rows = BaseApplication.getBoxStore().boxFor(LoginDao.class).getAll();
        // With no login, opening main writes exactly one LoginDao row: user name is the device's
        // Android id, not logged in, empty token. The concatenation checks all three at once.
        assertEquals(1, rows.size());
        LoginDao row = rows.get(0);
        assertEquals(BaseApplication.AndroidId + false + "", row.getUserName() + row.isLogin() + row.getToken());

        assertEquals("MainFragment", shown(main));
        // Each tab click must leave exactly that fragment visible; the last click, on the home
        // tab, returns to MainFragment.
        int[] tabs = {R.id.main_choice_tab, R.id.main_live_tab, R.id.main_more_tab, R.id.main_home_tab};
        String[] names = {"ChoiceFragment", "LiveFragment", "MoreFragment", "MainFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(0);
            assertEquals(names[i], shown(main));
        }

        main.findViewById(R.id.main_notice_iv).performClick();
        var notice = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("NoticeActivity", screen(notice.intent));
        assertEquals(Constant.TO_NOTICE, notice.requestCode);
        // Returning BACK_TO_LIVE for the notice request checks the live radio button and shows
        // LiveFragment.
        shadowOf(main).receiveResult(notice.intent, Constant.BACK_TO_LIVE, null);
        idle(0);
        assertTrue(((RadioButton) main.findViewById(R.id.main_live_tab)).isChecked());
        assertEquals("LiveFragment", shown(main));
    }

    private static WelComeActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears toasts left by earlier launches before this one starts.
        ShadowToast.reset();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Intent moveOn(Activity from) throws Exception {
        // Polls in 250 ms steps; peek keeps the intent queued for the get below.
        waitFor("the next screen", () -> {
            idle(250);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        assertTrue(from.isFinishing());
        return shadowOf(from).getNextStartedActivity();
    }

    private static void updateDialog(int message, int button) throws Exception {
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(message), shadowOf(dialog).getMessage().toString());
        // Back is pressed first, and the dialog must still be showing, so it cannot be closed
        // without a choice.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle(0);
    }

    private static void countDown(AdActivity ad) throws Exception {
        // Polls every 100 ms until the skip label reads "3s >>" and then waits for main; a label
        // that never reaches that text fails in waitFor.
        waitFor("3s >>", () -> {
            idle(100);
            return text(ad, R.id.activity_ad_pass_tv).equals("3s >>");
        });
        assertEquals("MainActivity", screen(moveOn(ad)));
    }

    private static String shown(MainActivity main) {
        var name = "";
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Concatenates the names of all fragments not hidden, so two visible fragments give
            // both names and fail the equality checks.
            name += f.isHidden() ? "" : f.getClass().getSimpleName();
        }
        return name;
    }

    static String dots(LinearLayout dots) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            int id = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // White gives 'o', black '.', anything else '?'; "o.." means the first of three dots
            // is current.
            s.append(id == R.mipmap.banner_icon_white ? 'o' : id == R.mipmap.banner_icon_black ? '.' : '?');
        }
        return s.toString();
    }

    static String screen(Intent started) {
        // Strips everything up to the last dot, so com.neusoft.ufolive.activity.AdActivity becomes
        // AdActivity.
        return started.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
