package com.umeng.message.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import anet.channel.util.Utils;

/**
 * Stand-in for Umeng push's UmengMessageDeviceConfig: asks the PackageManager about other apps.
 */
public class UmengMessageDeviceConfig {

    /** Whether the package is installed (asked through Utils.context). */
    public static boolean getDataData(String packageName) {
        try {
            Utils.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether a VIEW intent for the url resolves to an activity of that package. */
    public static boolean isIntentExist(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
