/*
 * Shows one store's details: it reads the store id from the launching intent, posts it to a
 * details endpoint, and fills a looping image carousel, a row of indicator dots, a details list
 * and several text fields from the parsed response. initData depends on the views bound in
 * initView, and it wires the toolbar, both adapters and pull-to-refresh before the first load.
 * Each pull-down runs analysisData again, and each response path ends in refreshDelay, which
 * closes the refresh spinner one second later. After a good load, a Handler chain moves the
 * carousel forward every 4 s, and onCurrentItemChanged maps the carousel position onto the dots by
 * taking it modulo the image count.
 */
package com.neusoft.ufolive.activity;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.adpter.StoreDetailAdapter;
import com.neusoft.ufolive.adpter.StoreDetailBannerAdapter;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.StoreDetailBean;
import com.neusoft.ufolive.util.NetUtil;
import com.neusoft.ufolive.view.MyListView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.text.SimpleDateFormat;
import java.util.Date;

//商家详细信息
public class StoreDetailActivity extends BaseActivity implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
    private Toolbar toolbar;
    private TextView title;
    //轮播图
    private DiscreteScrollView bannerSv;
    //点组
    private LinearLayout pointLayout;
    //详情listview
    private MyListView detailsLv;
    private StoreDetailAdapter adapter;
    private StoreDetailBannerAdapter storeDetailBannerAdapter;

    /**
     * Main-thread handler for the autoplay chain; cycleRunnable keeps the current tick so
     * removeCallbacks can cancel it before a new chain starts or when the page is destroyed.
     */
    private Handler handler = new Handler();
    private Runnable cycleRunnable;
    /**
     * Last parsed response, read by getPoint and onCurrentItemChanged; it stays null until the
     * first success and is replaced on every refresh.
     */
    private StoreDetailBean storeDetailBean;

    private TextView storeTv;
    private TextView timeTv;
    private TextView levelTv;
    private TextView introTv;
    private PullToRefreshScrollView sv;
    /**
     * Id of the store to show; 0 when the intent carries no extra, and it is sent unchanged as the
     * id parameter.
     */
    private int storeId;

    @Override
    protected void initView() {
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
        bannerSv = bindView(R.id.store_detail_dis_sv);
        pointLayout = bindView(R.id.store_detail_point_layout);
        detailsLv = bindView(R.id.store_detail_lv);
        storeTv = bindView(R.id.item_store_name_tv);
        timeTv = bindView(R.id.item_store_open_time_tv);
        levelTv = bindView(R.id.item_store_level_tv);
        introTv = bindView(R.id.store_detail_info_tv);
        sv = bindView(R.id.store_detail_sv);
    }

    @Override
    protected void initData() {
        //上个页面传过来的当前商家id
        storeId = getIntent().getIntExtra("storeId", 0);
        title.setText(getResources().getString(R.string.store_detail));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.nav_back);
        // The activity receives the item-change callbacks so it can move the highlighted dot.
        bannerSv.addOnItemChangedListener(this);
        adapter = new StoreDetailAdapter(this);
        //无限滚动轮播
        storeDetailBannerAdapter = new StoreDetailBannerAdapter(this);
        bannerSv.setAdapter(storeDetailBannerAdapter);
        detailsLv.setAdapter(adapter);

        // Each item transition takes 500 ms; a minimum scale of 1 means neighbouring items are
        // drawn at full size rather than shrunk.
        bannerSv.setItemTransitionTimeMillis(500);
        bannerSv.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(1f)
                        .build());
        //获取商家详情信息
        analysisData();

        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置下拉刷新文本
        ILoadingLayout headLables = sv
                .getLoadingLayoutProxy(true, false);
        headLables.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        headLables.setRefreshingLabel("正在刷新");// 刷新时
        headLables.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
        // The last-updated time is stamped once at setup, not on each refresh.
        headLables.setLastUpdatedLabel("最后刷新时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                analysisData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
    }

    /**
     * Posts storeId as multipart form data with the device id header, retries once, and tags the
     * request with this activity. When offline it only shows a toast and closes the spinner, so
     * any data already shown stays on screen.
     */
    private void analysisData() {
        if (!NetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            refreshDelay();
            return;
        }
        OkGo.<String>post("https://app.example/api/site/business-details.json").tag(this)
                .isMultipart(true)
                .isSpliceUrl(true)
                .retryCount(1)
                .headers("X-Device-Id", BaseApplication.AndroidId)
                //商家id
                .params("id", storeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body().toString();
                        Gson gson = new Gson();
                        storeDetailBean = new StoreDetailBean();
                        storeDetailBean = gson.fromJson(str, StoreDetailBean.class);
                        // Only an OK code with a non-null result updates the screen; any other
                        // code shows a retry-later toast and leaves the old content in place.
                        if (storeDetailBean.getCode().equals("OK")) {
                            if (storeDetailBean.getResult() != null)
                            //给轮播图加载数据并添加点组
                            {
                                storeDetailBannerAdapter.setData(storeDetailBean);
                                adapter.setStoreDetailBean(storeDetailBean);

                                //从中间开始滚动
                                bannerSv.scrollToPosition(storeDetailBean.getResult().getBannerImgs().size() * 200);

                                // Must run after storeDetailBean is set, because
                                // onCurrentItemChanged indexes these dot views by position.
                                getPoint();

                                storeTv.setText(storeDetailBean.getResult().getName());
                                timeTv.setText(storeDetailBean.getResult().getBusinessHoursFrom() + " - " + storeDetailBean.getResult().getBusinessHoursTo());
                                levelTv.setText(storeDetailBean.getResult().getCompanySeat());
                                introTv.setText(storeDetailBean.getResult().getCompanyIntro());
                                // Restarts autoplay, so a refresh cancels the old 4 s chain
                                // instead of adding a second one.
                                startPlayPicture();
                            } else {
                                refreshDelay();
                                return;
                            }
                        } else {
                            Toast.makeText(StoreDetailActivity.this, getResources().getString(R.string.upload_error_later_retry), Toast.LENGTH_SHORT).show();
                        }
                        // Reached after success and after a non-OK code. The null-result branch
                        // ends the refresh itself and returns before this point.
                        refreshDelay();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or server failure: a longer toast, then the spinner is closed
                        // the same way as on success.
                        Toast.makeText(StoreDetailActivity.this, "获取商家信息失败", Toast.LENGTH_LONG).show();
                        refreshDelay();
                    }
                });
    }

    //banner添加点组
    private void getPoint() {
        // One dot per banner image, each 15×15 with 3 padding (pixel values). The first dot is
        // white to match the starting position. removeAllViews keeps the dots from doubling on
        // refresh.
        int point = 0;
        if (storeDetailBean != null) {
            point = storeDetailBean.getResult().getBannerImgs().size();
        }
        pointLayout.removeAllViews();
        for (int i = 0; i < point; i++) {
            ImageView pointIv = new ImageView(this);
            pointIv.setPadding(3, 3, 3, 3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            pointIv.setLayoutParams(layoutParams);
            if (i == 0) {
                pointIv.setImageResource(R.mipmap.banner_icon_white);
            } else {
                pointIv.setImageResource(R.mipmap.banner_icon_black);
            }
            pointLayout.addView(pointIv);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_store_detail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, finishes the page.
        finish();
        return super.onOptionsItemSelected(item);
    }

    //延迟刷新控件
    private void refreshDelay() {
        // Waits 1000 ms before ending the refresh, so the spinner stays visible for at least a
        // second even when the result arrives at once.
        sv.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Does nothing until a result has been loaded, since the dot row is built only then.
        boolean hasResult = storeDetailBean != null && storeDetailBean.getResult() != null;
        if (hasResult) {
            // Paints all dots black and then the one at position modulo image count white, e.g.
            // position 602 with 3 images highlights dot 2.
            int size = storeDetailBean.getResult().getBannerImgs().size();
            for (int i = 0; i < size; i++) {
                ((ImageView) pointLayout.getChildAt(i)).setImageResource(R.mipmap.banner_icon_black);
            }
            ((ImageView) pointLayout.getChildAt(adapterPosition % storeDetailBean.getResult().getBannerImgs().size())).setImageResource(R.mipmap.banner_icon_white);
        }

    }

    //轮播图
    private void startPlayPicture() {
        // 刷新时先停掉上一轮自动播放，避免重复计时
        handler.removeCallbacks(cycleRunnable);
        // Each tick advances one item and schedules itself again 4000 ms later. The chain keeps
        // running until removeCallbacks stops it, at the next load or at destroy.
        cycleRunnable = new Runnable() {
            @Override
            public void run() {
                // Moves one adapter position forward from the current item; the dots follow
                // through onCurrentItemChanged.
                int currentItem = bannerSv.getCurrentItem();
                bannerSv.smoothScrollToPosition(currentItem + 1);
                handler.postDelayed(cycleRunnable, 4000);
            }
        };
        handler.postDelayed(cycleRunnable, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭时停止轮播
        handler.removeCallbacks(cycleRunnable);
    }
}
