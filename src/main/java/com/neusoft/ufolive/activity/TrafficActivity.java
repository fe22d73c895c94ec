package com.neusoft.ufolive.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.base.BaseActivity;

/**
 * 交通服务：显示场馆的交通图（图片在布局里）。
 */
public class TrafficActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView title;

    @Override
    protected void initView() {
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
    }

    @Override
    protected void initData() {
        //设置标题
        title.setText(getResources().getString(R.string.traffic));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.nav_back);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_traffic;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 返回箭头关闭页面
        finish();
        return super.onOptionsItemSelected(item);
    }
}
