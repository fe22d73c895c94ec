/*
 * Abstract base screen: onCreate does shared setup (push agent start, activity-manager
 * registration, light status bar, app-wide font) and then calls getLayout, initView and initData
 * in that order.
 */
package com.neusoft.ufolive.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import anet.channel.util.Utils;

import com.neusoft.ufolive.util.MyActivityManager;
import com.neusoft.ufolive.util.StatusBarUtil;
import com.neusoft.ufolive.util.TypefaceUtil;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(Utils.context).onAppStart();
        MyActivityManager.getInstance().addActivity(this);
        StatusBarUtil.StatusBarLightMode(this);
        //设置全局字体
        TypefaceUtil.replaceFont(this, "fonts/SourceHanSansCN-Regular.otf");
        // initView follows setContentView so its bindView lookups find inflated views; initData
        // runs last, after views are bound.
        setContentView(getLayout());
        initView();
        initData();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Unchecked cast: a wrong view type fails with ClassCastException at the caller's assignment,
     * and an unknown id yields null.
     */
    protected <T extends View> T bindView(int id) {
        return (T) findViewById(id);
    }


}
