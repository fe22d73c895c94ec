/*
 * Lists the user's locally stored notices and opens the screen each notice points to. Notices are
 * TotalNoticeDao rows in an ObjectBox box, filtered by the user name of the first stored login.
 * analysisData pages backward through them ten at a time, and count holds the offset where the
 * next page ends. Pull down resets count to the total and reloads from the end, and pull up loads
 * the next earlier page; each load finishes through refreshDelay, which hands the accumulated
 * noticeDaos to the adapter. Tapping a notice or the read-all label also writes the read flag back
 * to the box.
 */
package com.neusoft.ufolive.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.adpter.NoticeLvAdapter;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.NoticeBean;
import com.neusoft.ufolive.common.Constant;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.dao.NoticeDao;
import com.neusoft.ufolive.dao.TotalNoticeDao;
import com.neusoft.ufolive.dao.TotalNoticeDao_;
import com.neusoft.ufolive.util.FreshLayoutUtil;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshListView noticeLv;
    private NoticeLvAdapter lvAdapter;
    private NoticeBean noticeBean;
    private Toolbar toolbar;
    private TextView title, noNoticeTv, readAllTv;
    private Box<NoticeDao> noticeDaoBox;
    /**
     * Every notice loaded so far, in display order; after each load the adapter receives this
     * whole list.
     */
    private List<TotalNoticeDao> noticeDaos;
    private Box<TotalNoticeDao> totalNoticeDaoBox;
    private Box<LoginDao> loginDaoBox;
    private String userName = "";
    /**
     * count is the exclusive end offset of the next page; it starts at total, falls by 10 per
     * load, and can drop below zero once the first rows are read.
     */
    private int count = 10, pageCount = 0, total = 0;
    /**
     * Scratch lists: newList holds one queried page and timeRankList the same page in reverse.
     */
    private List<TotalNoticeDao> timeRankList = new ArrayList<>();
    private List<TotalNoticeDao> newList = new ArrayList<>();

    @Override
    protected void initView() {
        noticeLv = bindView(R.id.notice_lv);
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
        noNoticeTv = bindView(R.id.notice_no_notice_layout);
        readAllTv = bindView(R.id.notice_read_all_tv);
    }

    @Override
    protected void initData() {
        title.setText(getResources().getString(R.string.notice));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.nav_back);
        // Mode BOTH turns on both pull-down refresh and pull-up load more.
        noticeLv.setMode(PullToRefreshBase.Mode.BOTH);
        FreshLayoutUtil.setListViewFreshLayout(this, noticeLv);
        BaseApplication app = (BaseApplication) getApplication();
        totalNoticeDaoBox = app.getBoxStore().boxFor(TotalNoticeDao.class);
        loginDaoBox = app.getBoxStore().boxFor(LoginDao.class);
        noticeDaoBox = app.getBoxStore().boxFor(NoticeDao.class);
        noticeDaos = new ArrayList<>();
        lvAdapter = new NoticeLvAdapter(this);
        noticeLv.setAdapter(lvAdapter);
        noticeLv.setOnItemClickListener(this);
        readAllTv.setOnClickListener(this);
        // Without a stored login nothing is loaded and no refresh listener is set, so the list
        // stays empty.
        if (loginDaoBox.getAll() != null && !loginDaoBox.getAll().isEmpty()) {
            userName = loginDaoBox.getAll().get(0).getUserName();
            total = totalNoticeDaoBox.query().equal(TotalNoticeDao_.userName, userName).build().find().size();
            //每次进行都是以表单的最底端开始，即时间靠后的开始查，所以这个count要进行倒序，一开始的count就是总量，每次加载更多时就是count减去10个。
            count = total;
            analysisData();
            noticeLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (loginDaoBox.getAll() != null && !loginDaoBox.getAll().isEmpty()) {
                        userName = loginDaoBox.getAll().get(0).getUserName();
                        //重新进行即重置
                        total = totalNoticeDaoBox.query().equal(TotalNoticeDao_.userName, userName).build().find().size();
                        count = total;
                        // Clearing noticeDaos first makes a pull-down replace the list instead of
                        // appending to it.
                        noticeDaos.clear();
                        analysisData();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    //加载更多数据
                    analysisData();
                }
            });
        }
    }

    /**
     * With 25 notices, the first call sets count to 15 and reads rows 15 to 24. The second finds
     * 15 - 10 = 5 not above 0, reads rows 0 to 4 and sets count to -5, and the third shows the
     * no-more toast. With exactly 10 notices, the first call reads rows 0 to 9 through the else
     * branch.
     */
    private void analysisData() {
        //剩余超过10条时从 count-10 处取10条，不足10条时取剩下的全部
        if ((count - 10) > 0) {
            newList.clear();
            timeRankList.clear();
            count = count - 10;
            //从总量的最后开始倒数查询
            newList = totalNoticeDaoBox.query().equal(TotalNoticeDao_.userName, userName).build().find(count, 10);
            //将查出来的10条数据倒序输出以符合状态栏里时间的排序要求（即越后越旧，加载更多里的数据也要分时间）
            for (int i = newList.size() - 1; i >= 0; i--) {
                timeRankList.add(newList.get(i));
            }
            // Appending after earlier pages places each newly loaded page below the rows already
            // shown.
            noticeDaos.addAll(timeRankList);
            refreshDelay();
        } else {
            //如果剩余数量还大于0，那么全部加载，否则提示没有更多
            if (count > 0) {
                timeRankList.clear();
                newList.clear();
                // Reads the remaining count rows from the start of the result.
                newList = totalNoticeDaoBox.query().equal(TotalNoticeDao_.userName, userName).build().find(0, count);
                for (int i = newList.size() - 1; i >= 0; i--) {
                    timeRankList.add(newList.get(i));
                }
                noticeDaos.addAll(timeRankList);
                // Driving count to zero or below makes the next call report that nothing is left.
                count = count - 10;
                refreshDelay();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_more_notice), Toast.LENGTH_SHORT).show();
                // refreshDelay still runs here so that the pull-up indicator stops.
                refreshDelay();

            }


        }
    }

    /**
     * 延迟结束刷新并更新列表
     */
    private void refreshDelay() {
        // After one second, stops the refresh indicator and gives the adapter the full accumulated
        // list.
        noticeLv.postDelayed(new Runnable() {
            @Override
            public void run() {
                noticeLv.onRefreshComplete();
                lvAdapter.setTotalNoticeDaos(noticeDaos);
            }
        }, 1000);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_notice;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar back arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到指定的页面

        if (noticeDaos != null) {
            QueryBuilder<TotalNoticeDao> builder = totalNoticeDaoBox.query();
            // position counts one row before the first notice, so position - 1 indexes noticeDaos;
            // the box row is matched by both notice id and user name.
            builder.equal(TotalNoticeDao_.noticeId, noticeDaos.get(position - 1).getNoticeId()).equal(TotalNoticeDao_.userName, userName);
            TotalNoticeDao totalNoticeDao = builder.build().findFirst();
            totalNoticeDao.setRead(true);
            // Saving to the box keeps the read flag after a reload from storage, and the in-memory
            // copy is updated so that the adapter shows it at once.
            totalNoticeDaoBox.put(totalNoticeDao);
            noticeDaos.get(position - 1).setRead(true);
            lvAdapter.setTotalNoticeDaos(noticeDaos);
            int type = totalNoticeDao.getType();
            Log.e("position", "onItemClick: " + position);
            if (type == 4) {
                //返回结果码 9001 并关闭页面
                setResult(Constant.BACK_TO_LIVE);
                finish();
            } else if (type == 3) {
                // Type 3 needs a param that parses as an integer, passed as the collection id;
                // types 1 and 2 pass param on as a string, and any other type only marks the
                // notice read.
                Intent toCollectionIntent = new Intent(this, CollectionActivity.class);
                int param = Integer.parseInt(noticeDaos.get(position - 1).getParam());
                toCollectionIntent.putExtra("id", param);
                startActivity(toCollectionIntent);
            } else if (type == 1) {
                Intent toDetailIntent = new Intent(this, ActiveDetailActivity.class);
                toDetailIntent.putExtra("activityId", noticeDaos.get(position - 1).getParam());
                startActivity(toDetailIntent);
            } else if (type == 2) {
                Intent toDetailIntent = new Intent(this, BuyMaiActivity.class);
                toDetailIntent.putExtra("activityTicket", noticeDaos.get(position - 1).getParam());
                startActivity(toDetailIntent);
            }

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_read_all_tv:
                //将所有消息置为已读，移出全部未读
                lvAdapter.readAll();
                //将数据库中的数据也进行修改
                List<TotalNoticeDao> totalNoticeDaos = totalNoticeDaoBox.query().equal(TotalNoticeDao_.userName, userName).build().find();
                // If the user has no stored notices, only the adapter's state changes.
                if (totalNoticeDaos != null && totalNoticeDaos.size() > 0) {
                    for (int i = 0; i < totalNoticeDaos.size(); i++) {
                        totalNoticeDaos.get(i).setRead(true);
                    }
                    // put with a list saves every updated row in one call.
                    totalNoticeDaoBox.put(totalNoticeDaos);
                    //重新绘制列表,将前10条数据全部显示出来（如果有的话）
                    total = totalNoticeDaoBox.query().equal(TotalNoticeDao_.userName, userName).build().find().size();
                    count = total;
                    noticeDaos.clear();
                    analysisData();
                }
                break;
            default:
                break;
        }

    }
}
