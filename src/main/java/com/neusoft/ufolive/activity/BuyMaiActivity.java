/*
 * Shows a ticket purchase page for an activity inside a WebView, with the activity name as the
 * toolbar title. The page URL comes from the "activityTicket" extra, then from "url". If neither
 * extra is present, a no-ticket label is shown instead. Links open in the same WebView. The back
 * key and the toolbar home button step back through the page history before they close the screen.
 * A progress bar shows while a page is below 90% loaded.
 */
package com.neusoft.ufolive.activity;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.base.BaseActivity;

public class BuyMaiActivity extends BaseActivity {
    /*活动名*/
    private String activeName = "";
    /*购票链接*/
    private String url = "";
    private Toolbar toolbar;
    private TextView title;
    private TextView noTicket;
    private WebView webView;
    private ProgressBar loadingBar;

    @Override
    protected void initView() {
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
        noTicket = bindView(R.id.activity_mai_bg_tv);
        webView = bindView(R.id.activity_mai_web_view);
        loadingBar = bindView(R.id.activity_mai_progress_bar);
        // The no-ticket label is hidden unless initData finds neither URL extra.
        noTicket.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        if (getIntent().getStringExtra("activityName") != null) {
            activeName = getIntent().getStringExtra("activityName");
        }
        // When both extras are present, "activityTicket" wins over "url".
        if (getIntent().getStringExtra("activityTicket") != null) {
            url = getIntent().getStringExtra("activityTicket");
        } else if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        } else {
            noTicket.setVisibility(View.VISIBLE);
        }
        //判断购票链接是否为空
        if (url.equals("")) {
            // This also covers an extra that is present but empty: the WebView is hidden, yet the
            // no-ticket label stays hidden too.
            webView.setVisibility(View.GONE);
        }
        title.setText(activeName);
        title.setTextSize(17);
        // The toolbar must be set as the action bar before getSupportActionBar is called, or that
        // call returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.nav_back);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21 onward; compatibility mode lets an HTTPS
        // page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // The app cache goes in a private app directory named after "cache".
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setUseWideViewPort(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //将图片调整到适合webview目的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        //覆盖WebView默认通过第三方或系统默认浏览器打开网页的行为，使得网页可以在WebView中打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to a browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key is consumed only on the key-down of back while there is history.
                // Returning false otherwise lets the activity handle back as usual.
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        result = true;
                    }
                }
                return result;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden from 90% onward and shown again below that, for example when a
                // new link starts loading.
                if (newProgress >= 90) {
                    loadingBar.setVisibility(View.GONE);
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow works like in-page back: it goes back in web history if possible and
        // closes the screen only when there is none. super still runs afterward.
        if(item.getItemId()==android.R.id.home){
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_buy_mai;
    }
}
