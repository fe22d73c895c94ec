/*
 * Checks connectivity through the system connectivity service.
 */
package com.neusoft.ufolive.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断。
 */
public class NetUtil {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager and a missing active network both fall through to false, as does a
            // null context.
            NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // An active network that is still connecting counts as not connected.
                return networkInfo.isConnected();
            }
        }
        return false;
    }
}
