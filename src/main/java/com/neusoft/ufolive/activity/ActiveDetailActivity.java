/*
 * Shows one activity's detail and lets the user follow or unfollow it. initData sets up the
 * toolbar, adapters and banner, picks the id from the launch intent and calls analysisData.
 * analysisData posts for the detail and, on success, fills the banner, dot row, texts and video
 * list, then starts a four-second banner timer and a worker thread that reads video first frames.
 * A pull-down, or a return from login with LOGIN_FINISH, runs the same request again. Follow
 * clicks go from onClick to focusActivity, which flips the flag on the server and keeps the stored
 * tag rows and tags in step. The fields focusable and isFocusing are the state these calls share.
 */
package com.neusoft.ufolive.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.adpter.ActiveDetailRvAdapter;
import com.neusoft.ufolive.adpter.ActiveDetailsLvAdapter;
import com.neusoft.ufolive.adpter.ActiveDetailsLvVideoAdapter;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.ActiveDetailBean;
import com.neusoft.ufolive.bean.FocusBean;
import com.neusoft.ufolive.common.Constant;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.dao.UmengTagDao;
import com.neusoft.ufolive.dao.UmengTagDao_;
import com.neusoft.ufolive.umeng.UmengTagUtil;
import com.neusoft.ufolive.util.BlurTransformation;
import com.neusoft.ufolive.util.LoginUtil;
import com.neusoft.ufolive.util.NetUtil;
import com.neusoft.ufolive.util.VideoUrlGetFirstImgUtil;
import com.neusoft.ufolive.view.MyImageView;
import com.neusoft.ufolive.view.MyListView;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import io.objectbox.Box;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Detail screen for one activity. It loads the detail by detailID and shows a looping banner with
 * position dots, the dates, price, introduction and videos. It also lets a logged-in user follow
 * or unfollow the activity.
 */
public class ActiveDetailActivity extends BaseActivity implements View.OnClickListener, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

    private Toolbar toolbar;
    private TextView title;
    private PullToRefreshScrollView sv;
    private MyListView detailsLv, detailVideoLv;
    private MyImageView bgIv;
    private ActiveDetailsLvAdapter detailsLvAdapter;
    private ActiveDetailBean activeDetailBean;
    private ImageView focusIv;
    /**
     * 1 when the server reports the activity as followed, 0 when not. It is set from favFlag on
     * each load and flipped after a successful follow call.
     */
    private int focusable = 0;
    /**
     * True while a follow request is in flight. onClick does not call focusActivity while it is
     * set.
     */
    private Boolean isFocusing = false;
    private FocusBean focusBean;
    private DiscreteScrollView bannerSv;
    private ActiveDetailRvAdapter detailRvAdapter;
    private TextView introductionTv, noDetailTv, activityTitle, activityTime, activityPrice;
    /**
     * Static, so every instance of this screen shares it: the id of the detail opened last, which
     * the push click handler reads. onDestroy resets it to an empty string.
     */
    public static String activeID;
    // 本页面自己的活动ID，请求都用它
    private String detailID;
    private LinearLayout pointLayout;
    /**
     * Taken from the detail result and passed to BuyMaiActivity. It is null until a load succeeds.
     */
    private String ticketUrl;
    // 登录信息持久化类
    private Box<LoginDao> loginBox;
    // 友盟标签持久化类
    private Box<UmengTagDao> umengTagDaoBox;
    // 视频适配器
    private ActiveDetailsLvVideoAdapter videoAdapter;
    /**
     * Built with the no-argument constructor while the activity is created, so the banner runnable
     * is posted to the main thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Holds the current banner timer so that startPlayPicture and onDestroy can remove it by
     * reference.
     */
    private Runnable cycleRunnable;

    /**
     * Binds the views, wires the three click areas and sets up pull-down refresh. Only pulling
     * from the top is enabled, which is why onPullUpToRefresh is empty.
     */
    @Override
    protected void initView() {
        sv = bindView(R.id.active_detail_sv);
        detailsLv = bindView(R.id.active_detail_lv);
        detailVideoLv = bindView(R.id.active_detail_video_lv);
        bgIv = bindView(R.id.active_detail_bg_iv);
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
        focusIv = bindView(R.id.active_detail_focus_iv);

        bannerSv = bindView(R.id.active_detail_dis_sv);
        introductionTv = bindView(R.id.active_introduction_tv);
        noDetailTv = bindView(R.id.active_detail_no_detail_layout);
        activityTitle = bindView(R.id.active_detail_name_tv);
        activityTime = bindView(R.id.active_detail_time_tv);
        activityPrice = bindView(R.id.active_detail_price_tv);

        //小点
        pointLayout = bindView(R.id.active_detail_point_layout);
        bindView(R.id.active_detail_goto_ben_layout).setOnClickListener(this);
        bindView(R.id.active_detail_goto_mai_layout).setOnClickListener(this);
        bindView(R.id.active_detail_focus_layout).setOnClickListener(this);
        // 下拉刷新
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置下拉刷新模式
        // Returns the label proxy for the header only (start true, end false), so the labels below
        // apply to the pull-down indicator.
        ILoadingLayout headLables = sv.getLoadingLayoutProxy(true, false);

        headLables.setPullLabel(getResources().getString(R.string.pull_to_refresh));
        headLables.setRefreshingLabel(getResources().getString(R.string.refreshing));
        headLables.setReleaseLabel(getResources().getString(R.string.relaxed_to_refresh));
        // The last-updated label is set once, at view setup, and is not updated after each
        // refresh.
        headLables.setLastUpdatedLabel(getResources().getString(R.string.last_refresh_time) + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull runs the whole detail request again with the same detailID.
                analysisData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

    }

    /**
     * Uses the toolbar, banner and lists bound in initView, so it relies on those views already
     * being bound.
     */
    @Override
    protected void initData() {
        // 初始化登录信息持久化
        loginBox = ((BaseApplication) getApplication()).getBoxStore().boxFor(LoginDao.class);
        // 初始化友盟标签持久化
        umengTagDaoBox = ((BaseApplication) getApplication()).getBoxStore().boxFor(UmengTagDao.class);
        // 显示标题
        title.setText(getResources().getString(R.string.active_detail));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //自带的标题不显示
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 添加返回箭头
        toolbar.setNavigationIcon(R.mipmap.nav_back);
        bannerSv.addOnItemChangedListener(this);
        // 创建适配器
        detailRvAdapter = new ActiveDetailRvAdapter(this);
        detailsLvAdapter = new ActiveDetailsLvAdapter(this);
        videoAdapter = new ActiveDetailsLvVideoAdapter(this);
        bannerSv.setAdapter(detailRvAdapter);
        detailsLv.setAdapter(detailsLvAdapter);
        detailVideoLv.setAdapter(videoAdapter);
        // Each banner transition takes 500 ms. setMinScale(1.0f) keeps the neighbouring items at
        // full size, so the transformer does no visible scaling.
        bannerSv.setItemTransitionTimeMillis(500);
        bannerSv.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(1.0f)
                        .build());
        // 取出ID并验证网络及分析数据
        if (getIntent().getStringExtra("param") != null && !getIntent().getStringExtra("param").equals("")) {
            activeID = getIntent().getStringExtra("param");
        } else {
            activeID = getIntent().getStringExtra("activityId");
        }
        // The id is copied into a field so that this screen's later requests keep their own id,
        // even if another detail screen overwrites the static activeID.
        detailID = activeID;
        analysisData();
    }

    // 分析数据
    private void analysisData() {
        // With no network the method only shows a toast and ends any refresh spinner that is
        // running.
        if (!NetUtil.isNetworkConnected(ActiveDetailActivity.this)) {
            Toast.makeText(ActiveDetailActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            sv.onRefreshComplete();
        } else {
            // The spinner is shown on the first load as well, so each path below ends with
            // onRefreshComplete: the empty-result return, the shared call after the code checks,
            // and onError.
            sv.setRefreshing();
            // An empty token is sent when no login record is stored.
            String token = "";
            // The token comes from the first stored login record, when there is one.
            if (loginBox.getAll() != null && loginBox.getAll().size() > 0) {
                token = loginBox.getAll().get(0).getToken();
            }
            OkGo.<String>post("https://api.example/api/activity/details.json")
                    .tag(this)
                    .isMultipart(true)
                    .isSpliceUrl(true)
                    // 失败重试一次
                    .retryCount(1)
                    .headers("X-Device-Id", BaseApplication.AndroidId)
                    .headers("X-Access-Token", token)
                    .params("activityId", detailID)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The whole body is parsed into a new bean, which replaces the
                            // previous one even when the code turns out not to be OK.
                            String str = response.body().toString();
                            Gson gson = new Gson();
                            activeDetailBean = new ActiveDetailBean();
                            activeDetailBean = gson.fromJson(str, ActiveDetailBean.class);
                            // There are four outcomes. OK with a result fills the page. OK with no
                            // result shows the no-detail view. E10000 sends the user to login. Any
                            // other code shows a toast and the no-detail view.
                            if (activeDetailBean.getCode().equals("OK")) {
                                if (activeDetailBean.getResult() == null) {
                                    noDetailTv.setVisibility(View.VISIBLE);
                                    sv.onRefreshComplete();
                                    return;
                                } else {
                                    // Both adapters get the bean. The banner then jumps to the
                                    // banner count × 200. With 3 banners that is position 600, and
                                    // 600 % 3 = 0, so the page shown matches the first dot, which
                                    // getPoint draws white.
                                    detailRvAdapter.setData(activeDetailBean);
                                    detailsLvAdapter.setData(activeDetailBean);
                                    // 让轮播图从中间开始
                                    bannerSv.scrollToPosition(activeDetailBean.getResult().getActivityBanners().size() * 200);
                                    // 防止图片过大
                                    Picasso.with(ActiveDetailActivity.this)
                                            .load(activeDetailBean.getResult().getActivityImg().getMain() + "?x-oss-process=image/quality,q_1")
                                            // 模糊处理
                                            .transform(new BlurTransformation(ActiveDetailActivity.this))
                                            // 尽量省内存
                                            .config(Bitmap.Config.RGB_565)
                                            // 禁用内存缓存
                                            .skipMemoryCache()
                                            .into(bgIv);

                                    // 轮转小点
                                    getPoint();


                                    // From here on, each text field is overwritten on every
                                    // successful load, so a refresh shows the latest values.
                                    activityTitle.setText(activeDetailBean.getResult().getActivityName());
                                    ticketUrl = activeDetailBean.getResult().getTicketUrl();
                                    // The start of each date is joined with a trailing newline.
                                    // Starts A and B give "A\nB\n", and an empty date list gives
                                    // an empty text.
                                    String time = "";
                                    for (int i = 0; i < activeDetailBean.getResult().getActivityDates().size(); i++) {
                                        time += activeDetailBean.getResult().getActivityDates().get(i).getStart() + "\n";
                                    }
                                    activityTime.setText(time);
                                    activityPrice.setText(activeDetailBean.getResult().getFare());
                                    // favFlag drives focusable. Only the values 1 and 0 change
                                    // focusIv below; any other value leaves it as it was.
                                    focusable = activeDetailBean.getResult().getFavFlag();
                                    introductionTv.setText(activeDetailBean.getResult().getActivityIntroduction());

                                    // The video adapter gets the bean only when there are videos.
                                    // takeBack below still runs for any count.
                                    if(activeDetailBean.getResult().getActivityVideos().size() != 0){
                                        videoAdapter.setData(activeDetailBean);
                                    }

                                    // For a followed activity the tag is added again on every
                                    // load. Here the tag text is getId(), while focusActivity uses
                                    // detailID.
                                    if (focusable == 1) {
                                        UmengTagUtil.addTag(BaseApplication.getContext(), activeDetailBean.getResult().getId() + "");
                                        focusIv.setVisibility(View.VISIBLE);
                                    } else if (focusable == 0) {
                                        focusIv.setVisibility(View.GONE);
                                    }
                                    // A successful load hides the no-detail view that an earlier
                                    // empty or failed response may have shown.
                                    noDetailTv.setVisibility(View.GONE);

                                    // 执行循环播放方法
                                    startPlayPicture();
                                    // Runs after the banner timer is set. The frames reach the
                                    // list later, on the main thread, through
                                    // videoAdapter.setBitmaps.
                                    takeBack();
                                }
                            } else {
                                // E10000 opens login without a toast. The no-detail view keeps
                                // whatever state it had.
                                if (activeDetailBean.getCode().equals("E10000")) {
                                    LoginUtil.goToLoginActivity(ActiveDetailActivity.this);
                                } else {
                                    Toast.makeText(ActiveDetailActivity.this, getResources().getString(R.string.upload_error_later_retry), Toast.LENGTH_SHORT).show();
                                    noDetailTv.setVisibility(View.VISIBLE);
                                }
                            }
                            // Ends the spinner for the OK-with-result case and for both non-OK
                            // cases.
                            sv.onRefreshComplete();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Any request error, after the single retry, shows a toast and ends
                            // the spinner. The page keeps what it showed before.
                            Toast.makeText(ActiveDetailActivity.this, getResources().getString(R.string.get_active_fail), Toast.LENGTH_LONG).show();
                            sv.onRefreshComplete();
                        }
                    });
        }
    }

    /**
     * Turns each video's vod URL into a first-frame bitmap for the video list. The frames are read
     * on a worker thread, and the list gets them back on the main thread.
     */
    private void takeBack(){
        // The bean is captured now, so a later refresh that replaces activeDetailBean does not
        // change the list this thread walks.
        final ActiveDetailBean bean = activeDetailBean;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<>();
                for (int i=0;i<bean.getResult().getActivityVideos().size();i++){
                    // One bitmap is added per video, in video order, so index i in the list
                    // matches video i in the adapter.
                    bitmaps.add(VideoUrlGetFirstImgUtil.getVideoThumbnail(bean.getResult().getActivityVideos().get(i).getVod()));
                }
                // The adapter is touched only on the main thread, after all the frames have been
                // read.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAdapter.setBitmaps(bitmaps);
                    }
                });
            }
        }).start();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_active_detail;
    }

    /**
     * Every menu item, including the up arrow set in initData, finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();// 返回按钮, 结束
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens TrafficActivity without passing any extras.
            case R.id.active_detail_goto_ben_layout:
                Intent intentBen = new Intent();
                intentBen.setClass(ActiveDetailActivity.this, TrafficActivity.class);
                startActivity(intentBen);
                break;
            case R.id.active_detail_goto_mai_layout:
                // The toast shows only when the device is offline and ticketUrl is set. In every
                // other case BuyMaiActivity opens with the shown title and the current ticketUrl.
                if (!NetUtil.isNetworkConnected(ActiveDetailActivity.this) && ticketUrl != null) {
                    Toast.makeText(ActiveDetailActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentMai = new Intent();
                    intentMai.putExtra("activityName", activityTitle.getText().toString());
                    intentMai.putExtra("activityTicket", ticketUrl);
                    intentMai.setClass(ActiveDetailActivity.this, BuyMaiActivity.class);
                    startActivity(intentMai);
                }
                break;
            case R.id.active_detail_focus_layout:
                // A fresh Box is read here; this local variable shadows the field of the same
                // name.
                Box<LoginDao> loginBox = ((BaseApplication) getApplication()).getBoxStore().boxFor(LoginDao.class);
                // With no stored login record the click does nothing.
                if (loginBox.getAll() != null && loginBox.getAll().size() > 0) {
                    if (loginBox.getAll().get(0).isLogin()) {
                        //防止两次连点
                        if (!isFocusing) {
                            focusActivity();
                        }
                    } else {
                        // Login is started for a result, so onActivityResult can reload the detail
                        // after a successful login.
                        startActivityForResult(new Intent(ActiveDetailActivity.this, LoginActivity.class), Constant.DETAIL_TO_LOGIN);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the opposite of focusable. On success it flips focusable, focusIv and the stored tag
     * row together, so the three stay in step.
     */
    private void focusActivity() {
        if (!NetUtil.isNetworkConnected(ActiveDetailActivity.this)) {
            Toast.makeText(ActiveDetailActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            sv.onRefreshComplete();
        } else {
            // 获取token
            String token = "";
            if (loginBox.getAll() != null) {
                token = loginBox.getAll().get(0).getToken();
            }
            // Set before the request goes out. Both onSuccess and onError clear it, so the guard
            // in onClick lifts only after a response.
            isFocusing = true;
            final int flag;
            // focusable 0 sends favFlag 1 (follow), and focusable 1 sends favFlag 0 (unfollow).
            if (focusable == 0) {
                //代表现在没关注，就关注
                flag = 1;
            } else {
                //代表现在关注了，就取消关注
                flag = 0;
            }
            // Sends the new favFlag for this screen's detailID, with the same headers and single
            // retry as the detail request.
            OkGo.<String>post("https://api.example/api/activity/focus-activity.json")
                    .tag(this)
                    .isMultipart(true)
                    .isSpliceUrl(true)
                    // 失败重试一次
                    .retryCount(1)
                    .headers("X-Device-Id", BaseApplication.AndroidId)
                    .headers("X-Access-Token", token)
                    .params("activityId", detailID)
                    .params("favFlag", flag)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A new bean is parsed from each response. Its code decides which
                            // branch runs below.
                            String str = response.body().toString();
                            Gson gson = new Gson();
                            focusBean = new FocusBean();
                            focusBean = gson.fromJson(str, FocusBean.class);
                            //判断请求
                            if (focusBean.getCode().equals("OK")) {
                                if (focusBean.isSuccess()) {
                                    // flag is the value that was sent, so 1 here means the follow
                                    // call has just succeeded.
                                    if (flag == 1) {
                                        //代表之前没关注
                                        focusIv.setVisibility(View.VISIBLE);
                                        Toast.makeText(ActiveDetailActivity.this, getResources().getString(R.string.focus_succeed), Toast.LENGTH_SHORT).show();
                                        // 保存到数据库
                                        umengTagDaoBox.put(new UmengTagDao(0, loginBox.getAll().get(0).getUserName(), detailID));
                                        // 添加新的标签
                                        UmengTagUtil.addTag(BaseApplication.getContext(), detailID);

                                        // focusable is updated only after the server confirms, so
                                        // the next click sends the opposite value.
                                        focusable = 1;
                                    } else {
                                        focusIv.setVisibility(View.GONE);
                                        Toast.makeText(ActiveDetailActivity.this, getResources().getString(R.string.cancel_focus_succeed), Toast.LENGTH_SHORT).show();
                                        // 删除持久化对象
                                        List<UmengTagDao> umengTagDaoList = umengTagDaoBox.query().equal(UmengTagDao_.userName,loginBox.getAll().get(0).getUserName()).equal(UmengTagDao_.tags, detailID).build().find();
                                        // Only the first row matching this user and detailID is
                                        // removed, and the tag is dropped only when such a row
                                        // exists. focusable resets to 0 either way.
                                        if (null != umengTagDaoList && umengTagDaoList.size() > 0) {
                                            umengTagDaoBox.remove(umengTagDaoList.get(0).getId());
                                            // 删除标签
                                            UmengTagUtil.delTag(BaseApplication.getContext(), detailID);
                                        }
                                        focusable = 0;
                                    }
                                }
                            } else {
                                // E10000 opens login with a plain startActivity, so no reload
                                // follows on return, unlike the login started from onClick.
                                if (focusBean.getCode().equals("E10000")) {//判断是否有权限
                                    Intent intent = new Intent();
                                    intent.setClass(ActiveDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // For any other code, the server's own message is shown as it
                                    // is.
                                    Toast.makeText(ActiveDetailActivity.this, focusBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Cleared on every successful response, whatever its code, so the user
                            // can tap again.
                            isFocusing = false;
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            isFocusing = false;
                            // The error path clears the guard too, then shows a fixed failure
                            // text.
                            Toast.makeText(ActiveDetailActivity.this, "关注活动失败", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    // 此处是为了监听轮播图变化, 然后显示正在显示哪一页
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Does nothing until a load with a result has happened. The first dot states come from
        // getPoint.
        if (activeDetailBean != null && activeDetailBean.getResult() != null) {
            int points = activeDetailBean.getResult().getActivityBanners().size();
            // 恢复全黑色调
            for (int i = 0; i < points; i++) {
                // Relies on pointLayout holding one dot per banner, as getPoint builds it from the
                // same bean.
                ImageView point = (ImageView) pointLayout.getChildAt(i);
                point.setImageResource(R.mipmap.banner_icon_black);
            }
            // 确定需要显示白色图片的位置
            ImageView targetPoint = (ImageView) pointLayout.getChildAt(adapterPosition % activeDetailBean.getResult().getActivityBanners().size());
            // Positions map to dots by modulo. With 3 banners, position 601 gives 601 % 3 = 1, so
            // the second dot turns white.
            targetPoint.setImageResource(R.mipmap.banner_icon_white);
        }
    }

    // 把轮转小点显示出来
    private void getPoint() {
        // No bean gives zero dots, and the layout is then only cleared.
        int points = 0;
        if (activeDetailBean != null) {
            points = activeDetailBean.getResult().getActivityBanners().size();
        }
        // 清除之前的小点
        pointLayout.removeAllViews();
        // 通过长度来循环匹配图片，白色点代表第一张
        for (int i = 0; i < points; i++) {
            ImageView point = new ImageView(ActiveDetailActivity.this);
            // Each dot is 15×15 with 3 of padding. LayoutParams and setPadding take raw pixels,
            // not dp.
            point.setPadding(3, 3, 3, 3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            point.setLayoutParams(layoutParams);
            // The first dot starts white, matching the banner start position chosen in
            // analysisData.
            if (i == 0) {
                point.setImageResource(R.mipmap.banner_icon_white);
            } else {
                point.setImageResource(R.mipmap.banner_icon_black);
            }
            pointLayout.addView(point);
        }
    }

    // 下拉刷新相关
    // 刷新延时
    private void refreshDelay(boolean isFirst) {
        //延时刷新
        sv.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.onRefreshComplete();
            }
        }, 3000);
    }

    // 全屏播放视频时先退出全屏
    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press, for example by leaving full
        // screen, so the screen stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    // 暂停时释放所有视频
    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video whenever the screen loses the foreground, not only when it closes.
        JZVideoPlayer.releaseAllVideos();
    }

    // 轮播图片
    private void startPlayPicture() {
        // 刷新时先停掉上一轮自动播放，避免重复计时
        handler.removeCallbacks(cycleRunnable);
        // Each run advances one item and posts itself again, so the banner moves every 4 s until
        // its callbacks are removed.
        cycleRunnable = new Runnable() {
            @Override
            public void run() {
                int now = bannerSv.getCurrentItem();
                // now + 1 always moves forward. The dots follow through onCurrentItemChanged.
                bannerSv.smoothScrollToPosition(now + 1);
                handler.postDelayed(cycleRunnable, 4 * 1000);
            }
        };
        // The first move comes 4 s after a load, not at once.
        handler.postDelayed(cycleRunnable,  4* 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭时停止轮播
        handler.removeCallbacks(cycleRunnable);
        activeID = "";
    }

    //返回的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.DETAIL_TO_LOGIN:
                // Any other result code, such as a cancelled login, leaves the page as it is.
                if (resultCode == Constant.LOGIN_FINISH) {
                    // 登录成功，刷新页面数据
                    analysisData();
                }
                break;
            default:
                break;
        }
    }

}
