package com.umeng.message.proguard;

import android.content.Context;

/**
 * Stand-in for Umeng push's obfuscated com.umeng.message.proguard.l: the store of a pending
 * app update, which is always empty here (there is no update service).
 */
public class l {
    private static final l INSTANCE = new l();

    public static l a(Context context) {
        return INSTANCE;
    }

    /** The pending update info: none. */
    public Object g() {
        return null;
    }
}
