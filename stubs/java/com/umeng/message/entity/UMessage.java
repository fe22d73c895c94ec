package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Umeng push's UMessage: a push message parsed from its raw JSON
 * {"display_type", "body": {"after_open", "url", "activity",
 * "custom"}, "extra": {...}}. Absent or null fields are null.
 */
public class UMessage {
    /** true: the notification was clicked; false: it was dismissed. */
    public boolean clickOrDismiss;
    public String display_type;
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra;
    private final JSONObject raw;

    public UMessage(JSONObject raw) throws JSONException {
        this.raw = raw;
        display_type = string(raw, "display_type");
        JSONObject body = raw.getJSONObject("body");
        after_open = string(body, "after_open");
        url = string(body, "url");
        activity = string(body, "activity");
        custom = string(body, "custom");
        JSONObject extras = raw.optJSONObject("extra");
        if (extras != null) {
            extra = new LinkedHashMap<>();
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, string(extras, key));
            }
        }
    }

    private static String string(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
