package com.umeng.message.tag;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Umeng push's TagManager: the device's tags, kept in the app's SharedPreferences
 * (file "umeng_message_tags") so they survive restarts. Callbacks are answered at once, on the
 * caller's thread.
 */
public class TagManager {
    private static final String PREFS = "umeng_message_tags";
    private static final String KEY = "tags";

    /** The answer to addTags / deleteTags: isSuccess, and the tags held afterwards. */
    public interface TCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }

    /** The answer to getTags: the device's tags, sorted. */
    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }

    private final Context context;

    public TagManager(Context context) {
        this.context = context;
    }

    /** Adds the tags (blank ones are skipped); fails when none is left to add. */
    public void addTags(TCallBack callBack, String... tags) {
        change(callBack, true, tags);
    }

    /** Deletes the tags; fails when none is given. */
    public void deleteTags(TCallBack callBack, String... tags) {
        change(callBack, false, tags);
    }

    public void getTags(TagListCallBack callBack) {
        List<String> tags = new ArrayList<>(load());
        if (callBack != null) {
            callBack.onMessage(true, tags);
        }
    }

    private synchronized void change(TCallBack callBack, boolean add, String... tags) {
        List<String> given = new ArrayList<>();
        for (String tag : tags == null ? new String[0] : tags) {
            if (tag != null && !tag.trim().isEmpty()) {
                given.add(tag.trim());
            }
        }
        Set<String> held = load();
        if (!given.isEmpty()) {
            if (add) {
                held.addAll(given);
            } else {
                held.removeAll(given);
            }
            prefs().edit().putStringSet(KEY, held).apply();
        }
        if (callBack != null) {
            callBack.onMessage(!given.isEmpty(), new ArrayList<>(held));
        }
    }

    private Set<String> load() {
        return new TreeSet<>(prefs().getStringSet(KEY, new TreeSet<String>()));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
