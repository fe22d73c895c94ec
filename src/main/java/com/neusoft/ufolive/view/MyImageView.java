/*
 * A plain ImageView subclass with no added behaviour. Both constructors pass straight to
 * ImageView, so it works from code and from layout XML.
 */
package com.neusoft.ufolive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 普通 ImageView，代码和布局里统一使用的图片控件。
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
