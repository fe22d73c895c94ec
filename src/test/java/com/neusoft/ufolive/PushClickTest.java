/*
 * Drives notification clicks and dismissals through the push agent for the application and checks
 * which intent the app starts in response. push builds a message with a display type and a body of
 * after_open, url, activity keyword and custom text, plus an extra param of 202. The shorter
 * overload fixes a clicked ordinary notification, and pullApp a pull-app notification whose custom
 * JSON names another package, its address and a fallback address. screen condenses a started
 * intent to one string for single comparisons. The activity manager shadow fakes the foreground
 * task and the app's process importance.
 */
package com.neusoft.ufolive;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.content.Intent.ACTION_MAIN;
import static android.content.Intent.ACTION_VIEW;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.neusoft.ufolive.activity.ActiveDetailActivity;
import com.neusoft.ufolive.activity.CollectionActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

/** J20: clicks on push notifications, through the push stand-in to the handler the app registered. */
public class PushClickTest extends AppTestSupport {
    /**
     * Addresses used as message url and as pull-app fallback; the tests compare started intents'
     * data against them.
     */
    private static final String NEWS = "https://ufo.example/news", GET = "https://ufo.example/get";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Setting tasks and processes on this shadow changes what the push handler sees as foreground
     * or background.
     */
    private final ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));

    /** A message with extra param 202, clicked (or dismissed); the screen started, or null. */
    private Intent push(boolean click, String display, String afterOpen, String url, String activity,
                        String custom) throws Exception {
        // org.json's put removes the key when the value is null, so a null argument leaves that
        // field out of the body entirely.
        UMessage msg = new UMessage(new JSONObject().put("display_type", display).put("body", new JSONObject()
                .put("after_open", afterOpen).put("url", url).put("activity", activity).put("custom", custom))
                .put("extra", new JSONObject().put("param", "202")));
        PushAgent agent = PushAgent.getInstance(app);
        // Either path may start nothing, in which case getNextStartedActivity returns null and
        // callers assert that.
        if (click) agent.handleNotificationClick(msg); else agent.handleNotificationDismiss(msg);
        // Started intents are read from the application shadow, not from any activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent push(String afterOpen, String url, String activity, String custom) throws Exception {
        return push(true, "notification", afterOpen, url, activity, custom);
    }

    private Intent pullApp(String afterOpen) throws Exception {
        return push(true, "notificationpullapp", afterOpen, NEWS, null,
                "{\"p\":\"com.other\",\"pu\":\"other://open/page\",\"ju\":\"" + GET + "\"}");
    }

    /** The screen's simple name, "+" when started with NEW_TASK, and the extra "param". */
    private static String screen(Intent i) {
        // substring(10) drops the ".activity." prefix, so ".activity.MainActivity" becomes
        // "MainActivity". An intent without the param extra appends "null".
        return i.getComponent().getShortClassName().substring(10)
                + ((i.getFlags() & FLAG_ACTIVITY_NEW_TASK) != 0 ? "+" : "") + i.getStringExtra("param");
    }

    @Test
    public void highlightsPushOpensThatCollection() throws Exception {
        CollectionActivity.id = -1; // no collection shown yet
        // The keyword "highlights" must start CollectionActivity in a new task with param 202.
        Intent intent = push("go_activity", null, "highlights", null);
        assertEquals("CollectionActivity+202", screen(intent));
        CollectionActivity collection = open(intent);
        waitFor("the collection", () -> text(collection, R.id.tv_msg).length() > 0);
        assertEquals("秋日摇滚音乐节", text(collection, R.id.tv_msg));
        // The collection screen records the id it shows in the static field.
        assertEquals(202, CollectionActivity.id);
        // shown already: it opens all the same, with the NEW_TASK an application context needs
        assertEquals("CollectionActivity+202", screen(push("go_activity", null, "highlights", null)));
    }

    @Test
    public void activityKeywordsAndTheBackground() throws Exception {
        ActiveDetailActivity.activeID = ""; // no detail shown
        // Pairs of activity keyword and expected screen; an unknown keyword falls back to the
        // notice screen like "messages".
        String[][] cases = {{"activity", "ActiveDetailActivity"}, {"live", "MainActivity"},
                {"messages", "NoticeActivity"}, {"other", "NoticeActivity"}};
        for (String[] c : cases) {
            assertEquals(c[1] + "+202", screen(push("go_activity", null, c[0], null)));
        }
        // A task whose top activity is already the notice screen does not change the outcome: the
        // notice screen still starts with NEW_TASK.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, "com.neusoft.ufolive.activity.NoticeActivity");
        am.setTasks(List.of(top));
        assertEquals("NoticeActivity+202", screen(push("go_activity", null, "messages", null))); // in front, as above
        // A cached process importance counts as background, so even "live" opens the welcome
        // screen, still carrying the param.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = IMPORTANCE_CACHED; // in the background
        am.setProcesses(List.of(process));
        assertEquals("WelComeActivity+202", screen(push("go_activity", null, "live", null)));
    }

    @Test
    public void urlAppAndTheDefaultOrder() throws Exception {
        // The concatenation compares action, data, flags as a number and param in one assertion.
        Intent view = push("go_url", NEWS, "live", null);
        assertEquals(ACTION_VIEW + NEWS + FLAG_ACTIVITY_NEW_TASK + "202",
                view.getAction() + view.getData() + view.getFlags() + view.getStringExtra("param"));
        Intent launch = push("go_app", NEWS, null, null);
        // go_app launches the welcome screen with ACTION_MAIN and the param.
        assertEquals("WelComeActivity+202" + ACTION_MAIN, screen(launch) + launch.getAction());
        // go_custom starts no screen at all.
        assertNull(push("go_custom", NEWS, null, "x"));
        // no after_open: url, then activity, then custom (nothing to do), then the app
        assertEquals(ACTION_VIEW, push(null, NEWS, "live", "x").getAction());
        // A url of a single space is passed over like a missing one, so the activity keyword
        // decides.
        assertEquals("MainActivity+202", screen(push(null, " ", "live", "x")));
        // Only custom text and no after_open: nothing is started.
        assertNull(push(null, null, null, "x"));
        // With nothing in the body, the app itself is launched.
        assertEquals(ACTION_MAIN, push(null, null, null, null).getAction());
        // A dismissed message starts nothing, even with go_url and an address.
        assertNull(push(false, "notification", "go_url", NEWS, null, null));
    }

    @Test
    public void pullAppOpensTheOtherAppOrTheFallback() throws Exception {
        // The other package is not installed, so go_appurl opens the fallback address in a new
        // task.
        Intent fallback = pullApp("go_appurl");
        assertEquals(ACTION_VIEW + GET + FLAG_ACTIVITY_NEW_TASK,
                fallback.getAction() + fallback.getData() + fallback.getFlags());
        // go_url on this pull-app message starts nothing.
        assertNull(pullApp("go_url"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.other";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // installed, but nothing there opens the address: the fallback
        assertEquals(GET, pullApp("go_appurl").getDataString());
        // An activity in the other package with a VIEW filter for its scheme lets the address
        // resolve, so the intent targets that package with the address instead of the fallback.
        ComponentName other = new ComponentName("com.other", "com.other.Open");
        IntentFilter filter = new IntentFilter(ACTION_VIEW);
        filter.addDataScheme("other");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        Intent open = pullApp("go_appurl");
        assertEquals("other://open/page" + "com.other" + FLAG_ACTIVITY_NEW_TASK,
                open.getDataString() + open.getPackage() + open.getFlags());
    }
}
