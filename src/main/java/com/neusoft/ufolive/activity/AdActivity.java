/*
 * Runs the launch ad screen and then hands off to MainActivity. analysisData decides the path.
 * When there is no network, the request fails, or the reply has no images, startTimer runs a
 * 4-second countdown in the skip label and then opens MainActivity. When the reply has images, the
 * pager and its dot row are shown instead. onPageScrolled keeps the white dot on the current page
 * and shows the start button only on the last page. The skip and start buttons both open
 * MainActivity and finish this screen.
 */
package com.neusoft.ufolive.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.adpter.AdVpAdapter;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.AdBean;
import com.neusoft.ufolive.umeng.UmengTagUtil;
import com.neusoft.ufolive.util.MyActivityManager;
import com.neusoft.ufolive.util.NetUtil;

public class AdActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
    private TextView passTv;
    private TextView startTv;
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private AdBean adBean;
    private AdVpAdapter adapter;
    /**
     * Holds the countdown that startTimer creates so that onDestroy can cancel it; it stays null
     * on the path where the pager is shown.
     */
    private CountDownTimer time;
    private EdgeEffectCompat rightEdge;
    @Override
    protected void initView() {
        passTv=bindView(R.id.activity_ad_pass_tv);
        startTv=bindView(R.id.activity_ad_start_tv);
        viewPager=bindView(R.id.activity_ad_vp);
        pointLayout=bindView(R.id.activity_ad_point_layout);
        passTv.setOnClickListener(this);
        startTv.setOnClickListener(this);
        // The start button stays hidden until the last ad page is reached, or until the offline
        // path shows it at once.
        startTv.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        // The adapter is only created here and is attached in initData, so initView has to run
        // before initData.
        adapter=new AdVpAdapter(this);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        analysisData();
        //初始化友盟标签
        UmengTagUtil.getTags(AdActivity.this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ad;
    }
    private void analysisData(){
        // When offline, the start button is shown at once and the countdown also runs, so the user
        // can leave either by tapping or by waiting.
        if(!NetUtil.isNetworkConnected(this)){
            Toast.makeText(AdActivity.this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            startTv.setVisibility(View.VISIBLE);
            startTimer();
        }else {
            // Sends the device id header with one retry; tag(this) labels the request with this
            // activity.
            OkGo.<String>post("https://api.example/api/sys/base-info.json").tag(this).isMultipart(true).isSpliceUrl(true).retryCount(1)
                    .headers("X-Device-Id", BaseApplication.AndroidId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseData = response.body().toString();
                            Gson gson = new Gson();
                            adBean= new AdBean();
                            adBean = gson.fromJson(responseData, AdBean.class);
                            // The pager and dots appear only for an "OK" code with a result
                            // holding at least one image. Anything else starts the countdown.
                            if (adBean.getCode().equals("OK") && adBean.getResult() != null
                                    && adBean.getResult().getAdImgs().size() != 0){
                                        // No timer starts on this path, so the screen is left only
                                        // through the skip or start buttons.
                                        viewPager.setVisibility(View.VISIBLE);
                                        adapter.setAdBean(adBean);
                                        getPoint();
                            }else {
                                startTimer();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed request falls back to the same countdown as an empty reply.
                            startTimer();
                        }
                    });
        }
    }

    /**
     * 开启倒计时
     */
    private void startTimer (){
        // Runs for 4000 ms with a tick every 1000 ms. Integer division shows whole seconds, so a
        // tick at 2999 ms left reads "2s >>".
        time = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                passTv.setText(millisUntilFinished / 1000 + "s >>");
            }
            @Override
            public void onFinish() {
                // On finish, the label changes to the turn text before MainActivity opens and this
                // screen closes.
                passTv.setText(getResources().getString(R.string.turn));
                startActivity(new Intent(AdActivity.this,MainActivity.class));
                finish();
            }
        }.start();
    }

    private void getPoint(){
        // Size stays 0 when adBean is null, so the loop adds no dots.
        int size=0;
        if (adBean != null){
            size=adBean.getResult().getAdImgs().size();
        }
        // Clears the old dots first, so that a second call does not add to them.
        pointLayout.removeAllViews();
        for (int i=0;i<size;i++){
            ImageView image=new ImageView(this);
            int padding=3;
            image.setPadding(padding,padding,padding,padding);
            // Each dot is 15 by 15 pixels, with 3 pixels of padding on each side.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(15,15);
            image.setLayoutParams(params);
            // The first dot starts white to match page 0, which the pager shows first.
            if (i==0){
                image.setImageResource(R.mipmap.banner_icon_white);
            }else {
                image.setImageResource(R.mipmap.banner_icon_black);
            }
            pointLayout.addView(image);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Turns every dot black and then turns the dot at position white. During a drag from page
        // 1 toward page 2, position stays 1 until the scroll passes over, so dot 1 stays lit.
        if (adBean != null && adBean.getResult() != null){
            int size = adBean.getResult().getAdImgs().size();
            for (int j=0;j<size;j++){
                ((ImageView)pointLayout.getChildAt(j)).setImageResource(R.mipmap.banner_icon_black);
            }
            ((ImageView)pointLayout.getChildAt(position)).setImageResource(R.mipmap.banner_icon_white);
            // With 3 images, the start button shows only while position is 2 and hides again when
            // the user swipes back.
            if (position == adBean.getResult().getAdImgs().size()-1){
                startTv.setVisibility(View.VISIBLE);
            }else {
                startTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_ad_pass_tv:
                // Turning off clicks stops a second quick tap from starting MainActivity twice
                // before finish takes effect.
                passTv.setClickable(false);
                Intent intent=new Intent(AdActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.activity_ad_start_tv:
                // Same guard against a double tap, this time for the start button.
                startTv.setClickable(false);
                Intent intent1=new Intent(AdActivity.this,MainActivity.class);
                startActivity(intent1);
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开广告页后倒计时不再打开主界面
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super closes this screen first, and then MyActivityManager's exit is called, so back
        // leaves the app instead of going on to MainActivity.
        super.onBackPressed();
        MyActivityManager.getInstance().exit();
    }
}
