/*
 * Shows the followed activities in a horizontal carousel and opens an activity's detail page or
 * ticket collection from it. analysisData posts to the server with the token of the first stored
 * login record, or an empty token if there is none. It parses the JSON reply into myFocusBean and
 * hands it to the adapter. onCurrentItemChanged then reads myFocusBean to fill the name and date
 * labels and to show or hide the collection link. Carousel positions are reduced modulo the
 * activity count before the list is indexed, and opening a detail page from a card records its
 * index so the reload in onActivityResult scrolls back to it.
 */
package com.neusoft.ufolive.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.adpter.MyFocusRvAdapter;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.MyFocusBean;
import com.neusoft.ufolive.common.Constant;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.fragment.MyRvOnClickListener;
import com.neusoft.ufolive.util.ChangeTimeStringUtil;
import com.neusoft.ufolive.util.LoginUtil;
import com.neusoft.ufolive.util.NetUtil;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import io.objectbox.Box;

/**
 * 用户关注的活动列表
 */
public class MyFocusActivity extends BaseActivity implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, MyRvOnClickListener, View.OnClickListener {
    private DiscreteScrollView discreteSv;
    private MyFocusRvAdapter myFocusRvAdapter;
    /**
     * Last response that held at least one activity; it stays null until such a response arrives,
     * and every carousel and click handler reads it.
     */
    private MyFocusBean myFocusBean;
    /**
     * List index of the card last opened through onMyClick, passed to analysisData after returning
     * so the carousel lands on that card again.
     */
    private int goToDetailFlag = 0;
    private Toolbar toolbar;
    private TextView title, activityName, activityTime, collectionTv;
    private LinearLayout noFocusLayout;
    private Box<LoginDao> loginBox;
    /**
     * List index of the centred card, updated by onCurrentItemChanged and used when the name label
     * is clicked.
     */
    private int bannerPos = 0;

    @Override
    protected void initView() {
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
        discreteSv = bindView(R.id.focus_my_discrete_sv);
        activityTime = bindView(R.id.focus_my_time_tv);
        activityName = bindView(R.id.focus_my_name_tv);
        noFocusLayout = bindView(R.id.focus_my_bg_layout);
        collectionTv = bindView(R.id.focus_my_collection_tv);

    }

    @Override
    protected void initData() {
        BaseApplication app = (BaseApplication) getApplication();
        // ObjectBox box of stored logins; analysisData takes its token from the first record.
        loginBox = app.getBoxStore().boxFor(LoginDao.class);
        title.setText(getResources().getString(R.string.my_focus_activities));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.nav_back);
        myFocusRvAdapter = new MyFocusRvAdapter(this);
        discreteSv.setAdapter(myFocusRvAdapter);
        discreteSv.setOrientation(DSVOrientation.HORIZONTAL);
        discreteSv.addOnItemChangedListener(this);
        collectionTv.setOnClickListener(this);
        activityName.setOnClickListener(this);
        myFocusRvAdapter.setMyRvOnClickListener(this);
        // Cards away from the centre shrink to at least 90% of full size.
        discreteSv.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.9f)
                        .build());
        // The first load uses flag 0, so a list of more than two activities starts at its first
        // item.
        analysisData(0);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_focus;
    }


    /**
     * 活动列表
     *
     * @param flag 进入活动详情返回时，不改变之前的位置（0）
     */
    private void analysisData(final int flag) {
        //先判断网络情况，无网络则无法继续获取活动列表
        if (!NetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        } else {
            String token = "";
            // Without a stored login the request still goes out, with an empty token header.
            if (loginBox.getAll() != null && !loginBox.getAll().isEmpty()) {
                token = loginBox.getAll().get(0).getToken();
            }
            // Asks for the first page of up to 20 activities; the tag ties the request to this
            // activity, and OkGo retries once on failure.
            OkGo.<String>post("https://app.example/api/activity/my-activities.json")
                    .tag(this)
                    .isMultipart(true)      // 强制使用 multipart/form-data 表单上传
                    .isSpliceUrl(true)
                    .retryCount(1)
                    .headers("X-Device-Id", BaseApplication.AndroidId)
                    .headers("X-Access-Token", token)
                    .params("getType", 1)
                    .params("pageNo", 1)
                    .params("pageSize", 20)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String str = response.body().toString();
                            Gson gson = new Gson();
                            // Gson maps the JSON body onto MyFocusBean, whose code field picks one
                            // of the three branches below.
                            MyFocusBean bean = gson.fromJson(str, MyFocusBean.class);
                            // Codes other than OK and E10000 only show a retry message, and the
                            // adapter and myFocusBean keep their previous data.
                            if (bean.getCode().equals("OK")) {
                                //没有关注的活动，提示没有活动
                                if (bean.getResult().getActivities().size() == 0) {
                                    // An empty list leaves myFocusBean and the adapter holding
                                    // whatever they held before.
                                    noFocusLayout.setVisibility(View.VISIBLE);
                                    Toast.makeText(MyFocusActivity.this, getResources().getString(R.string.no_focus_activities), Toast.LENGTH_SHORT).show();
                                } else {
                                    noFocusLayout.setVisibility(View.GONE);
                                    myFocusBean = bean;
                                    myFocusRvAdapter.setData(myFocusBean);
                                    //跳转到活动详情进行返回时，不会回到默认位置
                                    if (myFocusBean.getResult().getActivities().size() > 2) {
                                        // Jumps far from position zero to a position whose
                                        // remainder modulo the list size is flag; with 5
                                        // activities and flag 3 it scrolls to 2503, and 2503 % 5 =
                                        // 3 centres activity 3. Lists of one or two activities are
                                        // not scrolled.
                                        discreteSv.scrollToPosition(myFocusBean.getResult().getActivities().size() * 500 + flag);
                                    }
                                }
                            } else if (bean.getCode().equals("E10000")) {
                                // E10000 sends the user to the login screen through LoginUtil.
                                LoginUtil.goToLoginActivity(MyFocusActivity.this);
                            } else {
                                Toast.makeText(MyFocusActivity.this, getResources().getString(R.string.upload_error_later_retry), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Network or server failures only show a toast, and the carousel keeps
                            // its current data.
                            Toast.makeText(MyFocusActivity.this, "获取活动失败", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * 轮播图变化
     */
    private void onItemChanged(String activeName, String activeTime) {
        activityTime.setText(activeTime);
        activityName.setText(activeName);
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Each lookup reduces adapterPosition modulo the activity count; with 4 activities,
        // position 2003 maps to index 3.
        int dateNum = myFocusBean.getResult().getActivities().get(adapterPosition % myFocusBean.getResult().getActivities().size()).getActivityDates().size();
        bannerPos = adapterPosition % myFocusBean.getResult().getActivities().size();
        String time = "";
        //多期活动，显示多期时间
        if (dateNum > 1) {
            // A multi-period activity shows the first 10 characters of its first and last period
            // start, joined by " ~ ", so each start string must be at least 10 characters long or
            // substring throws.
            time = myFocusBean.getResult().getActivities().get(adapterPosition % myFocusBean.getResult().getActivities().size()).getActivityDates().get(0).getStart().substring(0, 10) + " ~ " +
                    myFocusBean.getResult().getActivities().get(adapterPosition % myFocusBean.getResult().getActivities().size()).getActivityDates().get(dateNum - 1).getStart().substring(0, 10);
        } else {
            //一期活动，显示第一期时间
            time = myFocusBean.getResult().getActivities().get(adapterPosition % myFocusBean.getResult().getActivities().size()).getActivityDates().get(0).getStart().substring(0, 10);
        }
        // Both the single date and the range pass through ChangeTimeStringUtil.DateChange before
        // display.
        onItemChanged(myFocusBean.getResult().getActivities().get(adapterPosition % myFocusBean.getResult().getActivities().size()).getActivityName(), ChangeTimeStringUtil.DateChange(time));

        // The ticket collection link appears only for activities whose officialFlag is 1.
        if (myFocusBean.getResult().getActivities().get(adapterPosition % myFocusBean.getResult().getActivities().size()).getOfficialFlag() == 1) {
            //显示票收藏
            collectionTv.setVisibility(View.VISIBLE);
        } else {
            //不显示票收藏
            collectionTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onMyClick(int pos) {
        // pos is used directly as a list index, without the modulo the carousel callbacks apply,
        // and is kept in goToDetailFlag for the reload after returning.
        if (myFocusBean.getResult().getActivities().size() != 0) {
            //记录点击的位置，便于回来之后不用回到默认位置
            goToDetailFlag = pos;
            String Id = myFocusBean.getResult().getActivities().get(pos).getId() + "";
            Intent detailIntent = new Intent(this, ActiveDetailActivity.class);
            detailIntent.putExtra("activityId", Id);
            // Started for a result so that onActivityResult can reload the list once the detail
            // screen closes.
            startActivityForResult(detailIntent, Constant.TO_DETAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.TO_DETAIL) {
            // Reloads for any result code, since only the request code is checked, and passes the
            // saved index so the carousel returns to the opened card.
            analysisData(goToDetailFlag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_my_collection_tv: {
                //先判断第几个图片，然后再点击跳转到每个具体活动的票收藏
                Intent intent = new Intent(this, CollectionActivity.class);
                // The collection link takes the carousel's current position modulo the list size,
                // while the name label below uses bannerPos from the last onCurrentItemChanged.
                int pos = discreteSv.getCurrentItem() % myFocusBean.getResult().getActivities().size();
                intent.putExtra("id", myFocusBean.getResult().getActivities().get(pos).getId());
                startActivity(intent);
                break;
            }
            case R.id.focus_my_name_tv: {
                //跳转活动详情
                String Id = myFocusBean.getResult().getActivities().get(bannerPos).getId() + "";
                Intent detailIntent = new Intent();
                detailIntent.putExtra("activityId", Id);
                detailIntent.setClass(this, ActiveDetailActivity.class);
                startActivity(detailIntent);
                break;
            }
            default:
                break;


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar back arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
