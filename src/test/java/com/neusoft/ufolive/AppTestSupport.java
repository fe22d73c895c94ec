package com.neusoft.ufolive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.neusoft.ufolive.activity.MainActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.dao.LoginDao;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as Android does (manifest Application, launcher intent, intents between screens)
 * against the API stand-in server, which starts once per JVM and is reached through the
 * ufolive.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static ApiServer server;
    private static final ByteArrayOutputStream serverOut = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, new PrintStream(serverOut, true, "UTF-8"));
            System.setProperty("ufolive.server", server.baseUrl());
        }
    }

    /** Lets calls still in flight answer this test's screens before its store closes. */
    @After
    public void closeStore() throws Exception {
        waitFor("calls in flight", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        BaseApplication.getBoxStore().close();
    }

    protected static JsonObject data() {
        return server.data();
    }

    /** Lets the main looper run and the clock move on by the given milliseconds. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, giving the stand-in server real time. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Whether a runnable of the given screen waits on the main looper's queue. */
    protected static boolean queued(Class<?> screen) throws Exception {
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(screen.getName() + "$")) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the next toast and returns its text. */
    protected static String waitForToast() throws Exception {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Builds and resumes the screen that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no screen was started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the given one started last. */
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    protected static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** MainActivity (it stores the logged-out row itself) with one of its tabs chosen. */
    protected static MainActivity mainTab(int tabId) throws Exception {
        MainActivity main = open(MainActivity.class);
        main.findViewById(tabId).performClick();
        idle(100);
        return main;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** A pull on a pull-to-refresh view, down from the top (down) or up from the bottom. */
    protected static void pull(View view, boolean down) {
        float x = 10, y = 300, step = down ? 100 : -100;
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + step / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + step * 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + step * 2, 0));
    }

    /** The last code the SMS gateway stand-in sent to the phone. */
    protected static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS " + phone + " (\\S+)").matcher(serverOut.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Logs a user in on the server as the SMS login does, and stores the app's login row. */
    protected static String loginAs(String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(server.baseUrl() + "/passport-service/passport/verificationCode/send")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"loginName\":\"" + phone + "\",\"loginNameType\":\"PE\",\"scenes\":\"OTP\"}"))
                .build()).execute().close();
        String body = client.newCall(new Request.Builder().url(server.baseUrl()
                + "/api/user/login.json?type=OTP&name=" + phone + "&password=" + smsCode(phone))
                .post(RequestBody.create(null, new byte[0])).build()).execute().body().string();
        String token = com.google.gson.JsonParser.parseString(body).getAsJsonObject()
                .getAsJsonObject("result").get("token").getAsString();
        LoginDao row = new LoginDao(0, phone, true, token);
        BaseApplication.getBoxStore().boxFor(LoginDao.class).removeAll();
        BaseApplication.getBoxStore().boxFor(LoginDao.class).put(row);
        return token;
    }
}
