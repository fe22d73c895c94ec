package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UTrack: message statistics, here only written to the log.
 */
public class UTrack {
    private static final String TAG = "UTrack";
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    /** Records how a "pull app" message was handled (60 not installed, 61 fallback, 62 opened). */
    public void trackMsgPulled(UMessage msg, int action) {
        Log.i(TAG, "msg pulled: " + msg.getRaw() + " action " + action);
    }
}
