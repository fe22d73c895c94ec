/*
 * Shows a paged pull-to-refresh list of stores loaded from the server and opens a store's detail
 * screen when a row is tapped. initData sets up the toolbar, the refresh labels and the adapter,
 * then requests page 1. A pull-down resets count to 1, and a pull-up requests whatever page count
 * holds. analysisData parses each response into newStoreBean. On page 1 storeBean is replaced with
 * it; on later pages its companies are appended to storeBean, which both the adapter and the click
 * handler read. count advances only after a page that returns stores, and an E10000 code sends the
 * user to login.
 */
package com.neusoft.ufolive.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.adpter.StoreLvAdapter;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.StoreBean;
import com.neusoft.ufolive.util.LoginUtil;
import com.neusoft.ufolive.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 专卖店列表
 */
public class StoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout noDateLayout;
    private Toolbar toolbar;
    private TextView title;
    private PullToRefreshListView storeLv;
    private StoreLvAdapter storeLvAdapter;
    /**
     * storeBean holds every store loaded so far and backs both the adapter and the item clicks;
     * newStoreBean holds only the latest response.
     */
    private StoreBean storeBean, newStoreBean;
    /**
     * One-based number of the next page to request. It moves forward only when a page returns
     * stores: for example, 1 becomes 2 after the first load, and a pull-down sets it back to 1.
     */
    private int count = 1;
    private ILoadingLayout footLables;

    @Override
    protected void initView() {
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
        storeLv = bindView(R.id.store_activity_lv);
        noDateLayout = bindView(R.id.store_activity_bg_layout);
    }

    @Override
    protected void initData() {
        //设置标题
        title.setText(getResources().getString(R.string.store));
        setSupportActionBar(toolbar);
        // The toolbar shows its title in its own TextView, so the action bar title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.nav_back);

        storeLv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headLables = storeLv.getLoadingLayoutProxy(true, false);
        headLables.setPullLabel(getResources().getString(R.string.pull_to_refresh));
        headLables.setRefreshingLabel(getResources().getString(R.string.refreshing));
        headLables.setReleaseLabel(getResources().getString(R.string.relaxed_to_refresh));
        // The last-updated label is stamped once, with the time the screen was set up, and nothing
        // in this class changes it on later refreshes.
        String label = getResources().getString(R.string.last_refresh_time) + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        headLables.setLastUpdatedLabel(label);
        footLables = storeLv.getLoadingLayoutProxy(false, true);

        // Empty placeholder until the first page that has stores replaces it.
        storeBean = new StoreBean();
        storeLvAdapter = new StoreLvAdapter(this);
        storeLv.setAdapter(storeLvAdapter);
        storeLv.setOnItemClickListener(this);
        storeLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1, and that result replaces the current list instead
                // of being appended to it.
                count = 1;
                analysisData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                analysisData();
            }
        });
        analysisData();
    }


    //网络请求
    private void analysisData() {
        // Without network nothing is sent and count stays the same.
        if (!NetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            refreshDelay();
        } else {
            newStoreBean = new StoreBean();
            OkGo.<String>post("https://service.example/api/site/business-list.json").tag(this).isMultipart(true)
                    .isSpliceUrl(true).retryCount(1).headers("X-Device-Id", BaseApplication.AndroidId)
                    .params("pageNo", count)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String newResponse = response.body().toString();
                            Gson gson = new Gson();
                            newStoreBean = new StoreBean();
                            newStoreBean = gson.fromJson(newResponse, StoreBean.class);
                            if (newStoreBean.getCode().equals("OK")) {
                                if (newStoreBean.getResult() != null) {
                                    if (newStoreBean.getResult().getCompany() != null && newStoreBean.getResult().getCompany().size() > 0) {
                                        // Page 1 replaces the whole list, so a pull-down refresh
                                        // drops the old rows. Later pages add their companies into
                                        // the list held by storeBean, which came from an earlier
                                        // page 1.
                                        if (count == 1) {
                                            storeBean = newStoreBean;
                                        } else {
                                            storeBean.getResult().getCompany().addAll(newStoreBean.getResult().getCompany());
                                        }
                                        storeLvAdapter.setStoreBean(storeBean);
                                        noDateLayout.setVisibility(View.GONE);
                                        storeLv.onRefreshComplete();
                                        storeLv.setMode(PullToRefreshBase.Mode.BOTH);
                                        // count advances only here, so a failed or empty page is
                                        // requested again on the next pull.
                                        count++;
                                    } else {
                                        storeLv.onRefreshComplete();
                                        // An empty page means there are no more stores: pull-up is
                                        // turned off and only pull-down remains.
                                        storeLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                } else {
                                    // A missing result on the first page shows the empty-state
                                    // layout; on later pages nothing visible changes.
                                    if (count == 1) {
                                        Toast.makeText(StoreActivity.this, getResources().getString(R.string.no_store), Toast.LENGTH_SHORT).show();
                                        noDateLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Any code other than E10000 shows a retry message and leaves
                                // count unchanged.
                                if (newStoreBean.getCode().equals("E10000")) {
                                    LoginUtil.goToLoginActivity(StoreActivity.this);
                                } else {
                                    Toast.makeText(StoreActivity.this, getResources().getString(R.string.upload_error_later_retry), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Each parsed response ends with the delayed refresh stop, even when
                            // the branch above has already stopped it.
                            refreshDelay();

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Toast.makeText(StoreActivity.this, getResources().getString(R.string.get_data_error), Toast.LENGTH_LONG).show();
                            refreshDelay();
                        }
                    });
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_store;
    }


    /**
     * Stops the refresh spinner three seconds later rather than at once.
     */
    private void refreshDelay() {
        storeLv.postDelayed(new Runnable() {
            @Override
            public void run() {
                storeLv.onRefreshComplete();
            }
        }, 3000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // Any selected menu item, including the up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(menu);
    }

    //    item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent toStoreDetailIntent = new Intent(this, StoreDetailActivity.class);
        // One is subtracted from the position to map the tapped row onto storeBean's company list,
        // treating position 0 as a row in front of the stores; a tap at position 1 opens company
        // 0.
        toStoreDetailIntent.putExtra("storeId", storeBean.getResult().getCompany().get(position - 1).getId());
        startActivity(toStoreDetailIntent);

    }
}
