/*
 * Keeps a process-wide singleton list of open activities. addActivity registers one while pruning
 * finishing ones, and exit finishes everything still listed.
 */
package com.neusoft.ufolive.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的页面，exit() 一次关闭全部。
 */
public class MyActivityManager {
    private static MyActivityManager instance;
    /**
     * Holds strong references, so an activity stays reachable until a later add prunes it or exit
     * clears it.
     */
    private List<Activity> activities = new ArrayList<>();

    private MyActivityManager() {
    }

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // 顺便去掉已关闭的页面，列表里只留仍在用的
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        // Skips duplicates, so adding the same activity twice keeps one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every tracked activity that is not already finishing and forgets them all. The
     * process is left running.
     */
    public void exit() {
        // Works on a copy and clears first, so an add triggered while finishing cannot change the
        // list being iterated.
        List<Activity> list = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
