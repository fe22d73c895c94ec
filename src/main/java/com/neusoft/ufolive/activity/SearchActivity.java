/*
 * Searches past activities by keyword and shows the results in a paged pull-to-refresh list.
 * Pressing Enter in the search box resets the paging state and the list, and getData then posts
 * the keyword with the current page number. A pull-down repeats the last keyword from page zero. A
 * pull-up asks for the next page until an empty page sets bottomFlag. The list is passed to
 * SearchAdapter once, at the first search, and after that it is only cleared or appended in place,
 * each time followed by a notify. Each response is checked against the keyword it was sent for, so
 * results from an earlier search are dropped.
 */
package com.neusoft.ufolive.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.adpter.SearchAdapter;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.CollectionBean;
import com.neusoft.ufolive.util.FreshLayoutUtil;
import com.neusoft.ufolive.util.NetUtil;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {
    /**
     * Becomes true when the server returns an empty page for the current keyword; while it is
     * true, pull-up sends nothing, and a new search or a pull-down clears it.
     */
    private boolean bottomFlag;
    /**
     * Zero-based page number of the next request; getData sends it and increments it at once, and
     * a failed request for the same keyword steps it back. For example, the first search sends 0
     * and leaves 1, and a pull-up then sends 1 and leaves 2.
     */
    private int page = 0;
    private PullToRefreshListView listView;
    private EditText et_search;
    private TextView tv_cancel;
    private ImageView iv_search_default;
    private TextView tv_no_result;
    private CollectionBean collectionBean;
    private SearchAdapter mAdapter;
    private ArrayList<CollectionBean.ResultBean.ActivitiesBean> list = new ArrayList<>();
    /**
     * Keyword of the latest submitted search; pull-down and pull-up reuse it rather than the box's
     * current text, and each callback compares it with the keyword it was sent for.
     */
    private String keyWord;

    @Override
    protected void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_search_default = (ImageView) findViewById(R.id.iv_search_default);
        tv_no_result = (TextView) findViewById(R.id.tv_no_result);
        // Pulling starts disabled; the success callback switches the mode once a search has
        // returned.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        FreshLayoutUtil.setListViewFreshLayout(this, listView);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter starts a search, so one press does not search twice;
                // empty text is ignored.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String search = et_search.getText().toString();
                    if (!search.isEmpty()) {
                        // Paging is reset and rows are cleared before the request, so the new
                        // keyword's results start at page 0 on an empty list.
                        bottomFlag = false;
                        page = 0;
                        list.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        keyWord = et_search.getText().toString();
                        getData();
                        // The adapter is created after getData is called; OkGo delivers the
                        // callback later on the main thread, so the callback still finds mAdapter
                        // set.
                        if (mAdapter == null) {
                            mAdapter = new SearchAdapter(SearchActivity.this, list);
                            listView.setAdapter(mAdapter);
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText handles it as
                // well.
                return false;
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts the last keyword from page 0 with an empty list and turns
                // both pull directions on.
                bottomFlag = false;
                page = 0;
                list.clear();
                mAdapter.notifyDataSetChanged();
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once an empty page has been seen, further pull-ups send no request.
                if (!bottomFlag) {
                    getData();
                }
            }
        });
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        // Opens the soft keyboard on the focused search box when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    /**
     * Hides the keyboard, then either reports no network or posts keyWord with the current page.
     * The response appends rows, marks the end of the results, or rolls the page back.
     */
    private void getData() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘

        }

        if (!NetUtil.isNetworkConnected(SearchActivity.this)) {
            // Without network no request is sent and page is unchanged; the spinner is stopped
            // after one second.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1000);
            Toast.makeText(SearchActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        } else {

            // 发请求时的关键字，换了关键字后旧的结果不再加入列表
            final String word = keyWord;
            // page++ sends the current value and advances it at once, so a second pull-up made
            // before this response arrives asks for the following page.
            OkGo.<String>post("https://service.example/api/activity/past-activities.json").tag(this).isMultipart(true)
                    .isSpliceUrl(true).retryCount(1).headers("X-Device-Id", BaseApplication.AndroidId)
                    .params("pageNo", page++)
                    .params("keyWord", keyWord)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A newer search changed keyWord while this request was out. Its
                            // results are dropped without touching page, which the new search has
                            // already reset.
                            if (!word.equals(keyWord)) {
                                return;
                            }

                            String etResponse = response.body().toString();
                            Gson gson = new Gson();
                            collectionBean = new CollectionBean();
                            collectionBean = gson.fromJson(etResponse, CollectionBean.class);
                            if (collectionBean.getCode().equals("OK")) {
                                // An empty page marks the end of the results: switching to
                                // pull-from-start turns pull-up off, and the no-result text shows
                                // only when nothing was loaded for this keyword.
                                if (collectionBean.getResult().getActivities().size() == 0) {
                                    bottomFlag = true;
                                    listView.onRefreshComplete();
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    iv_search_default.setVisibility(View.GONE);
                                    if (list.size()==0){
                                        tv_no_result.setVisibility(View.VISIBLE);
                                    }
                                    Toast.makeText(SearchActivity.this, getResources().getString(R.string.no_activities), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Rows are appended to the list the adapter was given. The
                                    // mode goes back to BOTH so the user can pull up for the next
                                    // page.
                                    list.addAll(collectionBean.getResult().getActivities());
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                        listView.onRefreshComplete();
                                    }
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                    FreshLayoutUtil.setListViewFreshLayout(SearchActivity.this,listView);
                                    iv_search_default.setVisibility(View.GONE);
                                    tv_no_result.setVisibility(View.GONE);
                                }
                            } else {
                                // 这一页没拿到，下次上拉重新请求它
                                page--;
                                listView.onRefreshComplete();
                                Toast.makeText(SearchActivity.this, getResources().getString(R.string.upload_error_later_retry), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Page is rolled back only for the current keyword. After a new
                            // search, page has gone 0 to 1 for that search's request; a stale
                            // decrement would make the next pull-up resend page 0.
                            if (word.equals(keyWord)) {
                                page--;
                            }
                            listView.onRefreshComplete();
                            Toast.makeText(SearchActivity.this, getResources().getString(R.string.get_data_error), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }
}
