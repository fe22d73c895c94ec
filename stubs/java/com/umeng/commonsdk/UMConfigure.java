package com.umeng.commonsdk;

import android.util.Log;

/**
 * Stand-in for Umeng's com.umeng.commonsdk.UMConfigure: only its debug log, umDebugLog.
 */
public class UMConfigure {

    public static final UMLog umDebugLog = new UMLog();

    /** Writes the SDK's debug messages to logcat. */
    public static class UMLog {
        /** level: 0 info, 1 warning, 2 debug, 3 error. */
        public void mutlInfo(String tag, int level, String[] messages) {
            StringBuilder sb = new StringBuilder();
            for (String m : messages) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(m);
            }
            int priority = level == 1 ? Log.WARN : level == 2 ? Log.DEBUG : level == 3 ? Log.ERROR : Log.INFO;
            Log.println(priority, tag, sb.toString());
        }
    }
}
