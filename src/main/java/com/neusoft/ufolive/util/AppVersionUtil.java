/*
 * Reads the app's version name from the package manager.
 */
package com.neusoft.ufolive.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取应用版本号。
 */
public class AppVersionUtil {

    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, so it is mapped to the same
            // empty string as a failed lookup.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
