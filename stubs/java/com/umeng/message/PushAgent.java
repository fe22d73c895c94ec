package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.UUID;

import anet.channel.util.Utils;

/**
 * Stand-in for Umeng push's PushAgent, without a server: registering answers a device token made
 * and kept locally; a clicked or dismissed notification is handed to the click handler through
 * {@link #handleNotificationClick} / {@link #handleNotificationDismiss}; the tag manager keeps the
 * device's tags in SharedPreferences.
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String PREFS = "umeng_message_push";
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager;
    private UHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
        tagManager = new TagManager(context);
    }

    /**
     * The agent of the application the context belongs to; also sets Utils.context to that
     * application context.
     */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        Utils.context = app;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Called by every screen's onCreate (app start statistics). */
    public void onAppStart() {
        Log.i(TAG, "app started");
    }

    /** Answers onSuccess with this device's token (made once, then kept in SharedPreferences). */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString())
                    .replace("-", "").substring(0, 44);
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    /** The user clicked the message's notification: the click handler gets it. */
    public void handleNotificationClick(UMessage msg) {
        deliver(msg, true);
    }

    /** The user dismissed the message's notification: the click handler gets it. */
    public void handleNotificationDismiss(UMessage msg) {
        deliver(msg, false);
    }

    private void deliver(UMessage msg, boolean clicked) {
        msg.clickOrDismiss = clicked;
        if (notificationClickHandler != null) {
            notificationClickHandler.handleMessage(context, msg);
        }
    }

    /** The Umeng update SDK is not part of this app. */
    public boolean isIncludesUmengUpdateSDK() {
        return false;
    }

    /** The manifest's UMENG_APPKEY meta-data, or "" without one. */
    public String getMessageAppkey() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object key = meta == null ? null : meta.get("UMENG_APPKEY");
            return key == null ? "" : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
