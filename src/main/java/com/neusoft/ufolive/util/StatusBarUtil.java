/*
 * Sets status and navigation bar colours and icon contrast through standard Window flags and the
 * decor view's system UI visibility bits. Each method is guarded by API level, and older systems
 * are left unchanged. The light and dark modes both clear translucent status and turn on bar
 * background drawing before setting a colour, because setStatusBarColor only takes effect with
 * that flag and without the translucent flag. Light mode sets the light-status-bar bit and dark
 * mode clears it, and both keep the other bits.
 */
package com.neusoft.ufolive.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏/导航栏设置，只用系统标准的 Window 与 View 标志，不区分手机厂商。
 */
public class StatusBarUtil {

    /**
     * 浅色状态栏：白底、深色图标（Android 6.0 起才有深色图标，更早的系统不改）。
     */
    public static void StatusBarLightMode(Activity activity) {
        // The whole body needs API 23. On API 21 and 22 nothing is changed, the colour included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decorView = window.getDecorView();
            // OR-ing keeps any flags already set, such as the fullscreen layout flags from
            // NavigationBarStatusBar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 深色状态栏：黑底、浅色图标。type 原用于区分厂商系统（1、2、3），这里每种 type
     * 都按标准接口处理。
     */
    public static void StatusBarDarkMode(Activity activity, int type) {
        // type is never read. The colour is set from API 21 but the icon bit only from API 23, so
        // on API 21 and 22 the bar turns black and keeps the icons the system already shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // AND with the complement clears only the light-status-bar bit and leaves all others
            // as they were.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 有焦点时让内容铺到状态栏和导航栏下面，两栏透明（4.4 上为半透明）。
     */
    public static void NavigationBarStatusBar(Activity activity, boolean hasFocus) {
        // Losing focus changes nothing, so the layout set on the last gained focus stays.
        if (!hasFocus) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            // This assigns the whole value instead of OR-ing, so a light-status-bar bit set
            // earlier by StatusBarLightMode is dropped here.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no bar colour API, so the translucent flags are what let content lie
            // under the bars.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
