/*
 * Follows a cold start from the package's launch intent. The welcome screen must wait at least
 * 3000 ms before starting the next screen, and it must finish itself. The ad screen must show
 * three ads with three dots. Skipping them opens main, whose home carousel is checked after a
 * further 2.5 s.
 */
package com.neusoft.ufolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.neusoft.ufolive.activity.AdActivity;
import com.neusoft.ufolive.activity.MainActivity;
import com.neusoft.ufolive.activity.WelComeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J1 → J2 → J3: from the launcher intent through the splash and the ads to the main screen. */
public class StartTest extends AppTestSupport {

    @Test
    public void launcherGoesThroughSplashAndAdsToTheHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelComeActivity welcome = open(launch);
        long started = SystemClock.uptimeMillis();
        waitFor("the splash to move on", () -> {
            idle(250);
            return shadowOf(welcome).peekNextStartedActivity() != null;
        });
        // Polling in 250 ms steps means the measured delay can overshoot by up to one step, so
        // only the lower bound is asserted.
        assertTrue(SystemClock.uptimeMillis() - started >= 3000);
        assertTrue(welcome.isFinishing());

        AdActivity ad = follow(welcome);
        ViewPager pager = ad.findViewById(R.id.activity_ad_vp);
        LinearLayout dots = ad.findViewById(R.id.activity_ad_point_layout);
        waitFor("the ads", () -> pager.getAdapter().getCount() == 3);
        // One dot per ad page.
        assertEquals(3, dots.getChildCount());
        ad.findViewById(R.id.activity_ad_pass_tv).performClick();

        MainActivity main = follow(ad);
        waitFor("the home carousel", () -> text(main, R.id.main_fragment_name_tv).length() > 0);
        idle(2500);
        assertEquals("UFO跨年演唱会", text(main, R.id.main_fragment_name_tv));
        assertEquals("2026.12.30 ~ 2027.01.01", text(main, R.id.main_fragment_time_tv));
    }
}
