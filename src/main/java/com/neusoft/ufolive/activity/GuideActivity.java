package com.neusoft.ufolive.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.common.AppUrls;

/**
 * 场馆导览：在 WebView 中打开 AppUrls.GUIDE 的全景页面。
 */
public class GuideActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView title;
    private WebView webView;

    @Override
    protected void initView() {
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
        webView = bindView(R.id.guide_web_view);
    }

    @Override
    protected void initData() {
        //设置标题
        title.setText(getResources().getString(R.string.guide));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.nav_back);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //页面内的链接仍在本 WebView 中打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(AppUrls.GUIDE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 返回箭头关闭页面
        finish();
        return super.onOptionsItemSelected(item);
    }
}
