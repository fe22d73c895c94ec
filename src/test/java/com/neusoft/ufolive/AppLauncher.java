/*
 * Walks the app from its launcher intent through at most ten screens. For each screen it lets the
 * clock and looper run until that screen starts another or about 3 s of wall time pass. It then
 * prints the visible texts, saves a PNG of the decor view and opens the started intent. An ad
 * screen that has started nothing gets its skip text clicked. The walk ends when a screen starts
 * nothing, and the native graphics mode and fixed qualifiers give real pixels at 360×640 dp xhdpi.
 */
package com.neusoft.ufolive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a device does, against the API stand-in server: the launcher intent,
 * then each screen the app itself starts. For every screen it prints the activity's name and the
 * texts it shows, and writes a PNG to target/screens/. Run: mvn test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        System.out.println("API stand-in server: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The cap of ten ends the walk even if screens keep starting each other.
        for (int i = 0; i < 10 && screen != null; i++) {
            final Activity current = screen;
            // the clock runs on (splash delay, ad countdown, carousel start) while answers arrive
            long until = System.currentTimeMillis() + 3000;
            // Each pass adds 200 ms of clock plus about 10 ms of wall sleep, so the clock runs far
            // ahead of real time, while the 3 s bound is in wall time.
            waitFor("the screen to settle", () -> {
                idle(200);
                return shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > until;
            });
            show(current);
            // This consumes the intent, so it is read only once per screen.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null && current.findViewById(R.id.activity_ad_pass_tv) != null) {
                // ads are showing: the user taps the skip text
                System.out.println("tap: " + text(current, R.id.activity_ad_pass_tv));
                current.findViewById(R.id.activity_ad_pass_tv).performClick();
                next = shadowOf(current).getNextStartedActivity();
            }
            // A null intent ends the loop through the screen != null test.
            screen = next == null ? null : open(next);
        }
    }

    private static void show(Activity activity) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("   texts: " + texts);
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "screens");
        dir.mkdirs();
        // Files are named by class, so a screen class reached twice overwrites its earlier PNG.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void collect(View view, List<String> texts) {
        // Both INVISIBLE and GONE subtrees are skipped, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
