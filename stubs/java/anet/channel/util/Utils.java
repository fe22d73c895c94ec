package anet.channel.util;

import android.content.Context;

/**
 * Stand-in for the push SDK's network layer anet.channel.util.Utils: only its application
 * context, set by com.umeng.message.PushAgent.getInstance(Context).
 */
public class Utils {
    public static Context context;
}
