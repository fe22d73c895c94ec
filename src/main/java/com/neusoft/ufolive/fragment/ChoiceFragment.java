/*
 * Shows a pull-to-refresh list of past activities fetched page by page from a server and grouped
 * into rows by the year and month of each activity's start date. Pull-down clears the list and
 * refetches from the first page; pull-up fetches the next page until an empty page sets bottomFlag
 * and disables pulling from the end. getData posts the request, parses the JSON with Gson, appends
 * rows to the shared list the adapter displays, then closes the refresh indicator. The page
 * counter advances when a request is sent and steps back when it fails.
 */
package com.neusoft.ufolive.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.activity.SearchActivity;
import com.neusoft.ufolive.adpter.ChoiceFragmentListAdapter;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.base.BaseFragment;
import com.neusoft.ufolive.bean.CollectionBean;
import com.neusoft.ufolive.util.FreshLayoutUtil;
import com.neusoft.ufolive.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChoiceFragment extends BaseFragment {
    private RelativeLayout layout_search;           //搜索按钮
    private PullToRefreshListView listView;
    /**
     * Each entry is one row: key activity holds an ArrayList of activities, time holds its yyyy-MM
     * label, and showFlag starts false.
     */
    private List<HashMap<String, Object>> list = new ArrayList<>();
    private ChoiceFragmentListAdapter mAdapter;
    private CollectionBean collectionBean;
    /**
     * Next page to request. getData sends the current value and then increments it, so the first
     * request sends pageNo 0. A failed request steps it back, so the next pull-up asks again.
     */
    private int page = 0;
    //底部没有数据的标志标志
    private boolean bottomFlag = false;

    @Override
    protected void initDate() {
        // getData only starts the request; rows are appended later in its callback, which notifies
        // the adapter only when mAdapter is set.
        getData();
        mAdapter = new ChoiceFragmentListAdapter(getActivity(), list);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        layout_search = (RelativeLayout) bindViw(R.id.layout_search);

        listView = (PullToRefreshListView) bindViw(R.id.listView);
        // BOTH allows pull-down and pull-up; it is reduced to PULL_FROM_START once the server
        // returns an empty page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉刷新文本
        FreshLayoutUtil.setListViewFreshLayout(getActivity(), listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging so the refetch starts over: bottomFlag cleared, page back to 0,
                // rows removed and the adapter notified before new data arrives, and pull-up
                // enabled again.
                bottomFlag = false;
                page = 0;
                list.clear();
                mAdapter.notifyDataSetChanged();
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                getData();
            }

            // While bottomFlag is set the mode is PULL_FROM_START, so pull-up is switched off as
            // well as ignored here.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //底部不能刷新
                if (!bottomFlag) {
                    // getData() advances the page itself
                    getData();
                }

            }
        });
        //搜索点击事件
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_choice;
    }

    //获取jason数据并解析
    private void getData() {
        // Without a network nothing is sent and page does not advance; the refresh indicator is
        // closed one second later and an error message is shown.
        if (!NetUtil.isNetworkConnected(getActivity())) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1000);
            Toast.makeText(
                    getActivity(),
                    getResources().getString(R.string.net_error),
                    Toast.LENGTH_SHORT
            ).show();
        } else {
            // pageNo sends page and then increments it, so while this request is in flight page
            // already names the following page. retryCount(1) allows one retry before onError
            // runs.
            OkGo.<String>post("https://api.activity-host.example/api/activity/past-activities.json")
                    .tag(this)
                    .isMultipart(true)
                    .isSpliceUrl(true)
                    .retryCount(1)
                    .headers("X-Device-Id", BaseApplication.AndroidId)
                    .params("pageNo", page++)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(final Response<String> response) {
                            String str = response.body().toString();//这个就是返回来的结果
                            //使用Gson解析
                            Gson gson = new Gson();
                            collectionBean = new CollectionBean();
                            collectionBean = gson.fromJson(str, CollectionBean.class);
                            // Only code OK counts as success; any other code steps page back so
                            // the same page number is requested again.
                            if (collectionBean.getCode().equals("OK")) {
                                //判断有无数据
                                if (collectionBean.getResult().getActivities().size() == 0) {
                                    // An empty page marks the end: pull-up stays off until a
                                    // pull-down resets bottomFlag and the mode.
                                    bottomFlag = true;
                                    listView.onRefreshComplete();
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(R.string.no_activities),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                } else {
                                    // Activities are grouped in server order by comparing each
                                    // one's yyyy-MM label with the previous one's. For labels A,
                                    // A, B the loop adds a row for A holding two activities, then
                                    // a row for B. The first activity of every page always starts
                                    // a new row, even when it shares the month of the last row
                                    // from the previous page.
                                    for (int i = 0; i < collectionBean.getResult().getActivities().size(); i++) {
                                        String preTime = "";
                                        if (i > 0) {
                                            preTime = getTimeFromMillisecond(
                                                    collectionBean.getResult().getActivities().get(i - 1).getActivityStartDate()
                                            );
                                        }
                                        String time = getTimeFromMillisecond(
                                                collectionBean.getResult().getActivities().get(i).getActivityStartDate()
                                        );
                                        if (i == 0) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            ArrayList<CollectionBean.ResultBean.ActivitiesBean> activityList = new ArrayList<>();
                                            activityList.add(collectionBean.getResult().getActivities().get(i));

                                            map.put("activity", activityList);
                                            map.put("showFlag", false);
                                            map.put("time", time);
                                            list.add(map);
                                        } else if (!time.equals(preTime)) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            ArrayList<CollectionBean.ResultBean.ActivitiesBean> activityList = new ArrayList<>();
                                            activityList.add(collectionBean.getResult().getActivities().get(i));

                                            map.put("activity", activityList);
                                            map.put("showFlag", false);
                                            map.put("time", time);
                                            list.add(map);
                                        } else {
                                            ((ArrayList) list.get(list.size() - 1).get("activity"))
                                                    .add(collectionBean.getResult().getActivities().get(i));
                                        }
                                    }
                                    // The adapter was built on list itself, so notifying it is
                                    // enough to show the appended rows.
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                        listView.onRefreshComplete();
                                    }
                                }
                            } else {
                                // 这一页没拿到，下次上拉重新请求它
                                page--;
                                listView.onRefreshComplete();
                                Toast.makeText(
                                        getActivity(),
                                        getResources().getString(R.string.upload_error_later_retry),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Undoes the increment made when the request was sent, so the next
                            // pull-up asks for the same page number again.
                            page--;
                            listView.onRefreshComplete();
                            Toast.makeText(
                                    getActivity(),
                                    getResources().getString(R.string.get_data_error),
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    });
        }


    }

    //获取时间的年月标志
    public String getTimeFromMillisecond(Long millisecond) {
        //日期的显示格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        // The label uses the device's default time zone, so the same millisecond value can fall
        // into different months on devices set to different zones.
        Date date = new Date(millisecond);
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

}
