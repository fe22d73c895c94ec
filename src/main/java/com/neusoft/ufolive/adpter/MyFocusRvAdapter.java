package com.neusoft.ufolive.adpter;

import android.content.Context;

/**
 * Followed-activity cards for MyFocusActivity. MyFocusBean has the same shape as ActiveBean, so
 * the home carousel's adapter does the work: looping past two cards, taps reported modulo size.
 */
public class MyFocusRvAdapter extends MainFragmentRvAdapter {

    public MyFocusRvAdapter(Context context) {
        super(context);
    }
}
