package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UHandler: handles a message (here a clicked or dismissed
 * notification, delivered by PushAgent).
 */
public interface UHandler {
    void handleMessage(Context context, UMessage msg);
}
