package com.umeng.message.proguard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for Umeng push's obfuscated com.umeng.message.proguard.c: URL-encoding.
 */
public class c {

    /** The text URL-encoded in UTF-8. */
    public static String a(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
