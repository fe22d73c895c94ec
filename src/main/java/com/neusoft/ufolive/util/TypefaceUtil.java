package com.neusoft.ufolive.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 全局字体。主题（styles.xml 的 AppTheme）把 android:fontFamily 设为 FONT_FAMILY，
 * TextView 按这个名字在 Typeface 的系统字体表里取字体；这里把 assets 里的字体放进该表。
 * 系统字体表里没有这个名字时，文字使用默认字体。
 */
public class TypefaceUtil {
    /**
     * Must equal the android:fontFamily item of AppTheme.
     */
    public static final String FONT_FAMILY = "source-han-sans";

    /**
     * Loads the font from assets and registers it as FONT_FAMILY. Any failure is logged and the
     * default font stays in use; this never throws.
     */
    @SuppressWarnings("unchecked")
    public static void replaceFont(Context context, String fontAssetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
            // 不改 Typeface.DEFAULT 等 static final 字段，只往字体表里加一项
            Field field = Typeface.class.getDeclaredField("sSystemFontMap");
            field.setAccessible(true);
            Map<String, Typeface> fontMap = (Map<String, Typeface>) field.get(null);
            if (fontMap != null) {
                fontMap.put(FONT_FAMILY, typeface);
            }
        } catch (Throwable e) {
            Log.e("TypefaceUtil", "replaceFont failed: " + e);
        }
    }
}
