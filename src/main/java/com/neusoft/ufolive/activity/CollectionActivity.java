/*
 * Shows one published concert collection: cover, dates, singer, totals, a picture list and a track
 * list. initData takes the id from the intent and calls getData. getData posts the id to the
 * collection endpoint and, on an "OK" reply with a result, fills the views and refills picList and
 * musicList in place. The adapters hold those same list objects, so notifyDataSetChanged is enough
 * to show new rows. Pulling down calls getData again. Tapping the cover sends the HD image URLs to
 * HDImageListActivity.
 */
package com.neusoft.ufolive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.adpter.CollectionListImageDetailAdapter;
import com.neusoft.ufolive.adpter.CollectionListMusicDetailAdapter;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.CollectionDetailBean;
import com.neusoft.ufolive.util.CropSquareTransformation;
import com.neusoft.ufolive.util.FreshLayoutUtil;
import com.neusoft.ufolive.util.NetUtil;
import com.neusoft.ufolive.view.MyListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionActivity extends BaseActivity {
    /**
     * This is static, so every instance shares it and a newly opened page overwrites it. It is
     * read from a push's "param" string extra when present, else from the int "id" extra (-1 when
     * missing).
     */
    public static long id;//演出派id
    private TextView tv_title;//歌手名称
    private TextView tv_msg;//活动名称
    private TextView tv_time;//时间
    private TextView tv_min;//分钟
    private TextView tv_person;//数量
    private TextView tv_music_msg;//活动名称
    private ImageView iv_back;
    private ImageView iv_image;
    private ImageView iv_title;
    private MyListView mPicListView;//图片
    private MyListView mMusicListView;//音乐
    private LinearLayout layout_music;
    private CollectionListImageDetailAdapter collectionListImageDetailAdapter;//图片适配器
    private CollectionListMusicDetailAdapter collectionListMusicDetailAdapter;//音乐适配器
    private CollectionDetailBean collectionDetailBean;//数据bean
    /**
     * Passed to the image adapter in initData and changed in place by getData, so it must not be
     * reassigned. Each map holds "url" and "description".
     */
    private ArrayList<HashMap<String, String>> picList = new ArrayList<HashMap<String, String>>();
    /**
     * Shared with the music adapter in the same way; each map holds "number" and "name".
     */
    private ArrayList<HashMap<String, String>> musicList = new ArrayList<HashMap<String, String>>();
    private PullToRefreshScrollView mScrollView;//刷新视图

    @Override
    protected void initView() {
        mPicListView = bindView(R.id.list_pic);
        mMusicListView = bindView(R.id.list_music);
        tv_title = bindView(R.id.tv_title);
        tv_msg = bindView(R.id.tv_msg);
        tv_time = bindView(R.id.tv_time);
        tv_min = bindView(R.id.tv_min);
        tv_person = bindView(R.id.tv_person);
        tv_music_msg = bindView(R.id.tv_music_msg);
        iv_back = bindView(R.id.iv_back);
        iv_image = bindView(R.id.iv_image);
        iv_title = bindView(R.id.iv_title);
        layout_music = bindView(R.id.layout_music);
        mScrollView = bindView(R.id.mScrollView);
        mPicListView.setFocusable(false);
        mMusicListView.setFocusable(false);
        // Only the pull-down gesture from the top triggers a refresh.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置刷新布局的内容
        FreshLayoutUtil.setScrollViewFreshLayout(this, mScrollView);
        //返回键监听
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //点击封面进入高清图片列表界面
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If data has not loaded or is not published yet, the list stays empty and the HD
                // screen still opens with an empty "hdImage" list.
                ArrayList<String> hdList = new ArrayList<>();
                if (collectionDetailBean != null && collectionDetailBean.getResult() != null) {
                    // Copies the HD image URLs in server order.
                    for (int i = 0; i < collectionDetailBean.getResult().getHdImgs().size(); i++) {
                        hdList.add(collectionDetailBean.getResult().getHdImgs().get(i).getUrl());
                    }
                }
                Intent intent = new Intent(CollectionActivity.this, HDImageListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("hdImage",hdList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // onSuccess clears and refills the lists, so a failed refresh keeps what is shown.
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        // 推送带来的是字符串 "param"，列表页传的是 int "id"
        if (getIntent().getStringExtra("param") != null && !getIntent().getStringExtra("param").equals("")) {
            // trim drops surrounding spaces before parsing; a non-numeric param throws
            // NumberFormatException here.
            id = Long.parseLong(getIntent().getStringExtra("param").trim());
        } else {
            id = getIntent().getIntExtra("id", -1);
        }
        // getData runs before the adapters below are created. The null checks before
        // notifyDataSetChanged in the callback cover an adapter that does not exist yet.
        getData();
        collectionListImageDetailAdapter = new CollectionListImageDetailAdapter(this, picList);
        mPicListView.setAdapter(collectionListImageDetailAdapter);
        collectionListMusicDetailAdapter = new CollectionListMusicDetailAdapter(this, musicList);
        mMusicListView.setAdapter(collectionListMusicDetailAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_collection;
    }

    private void getData() {
        if (!NetUtil.isNetworkConnected(CollectionActivity.this)) {
            // Offline, the refresh indicator is closed one second later rather than at once.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.onRefreshComplete();
                }
            }, 1000);
            Toast.makeText(CollectionActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        } else {
            //联网获取数据
            OkGo.<String>post("https://api.example/api/collection/official.json").tag(this).isMultipart(true).isSpliceUrl(true).retryCount(1).headers("X-Device-Id", BaseApplication.AndroidId).params("id", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseData = response.body().toString();
                            Gson gson = new Gson();
                            collectionDetailBean = new CollectionDetailBean();
                            collectionDetailBean = gson.fromJson(responseData, CollectionDetailBean.class);
                            // There are three outcomes: a non-"OK" code shows the retry-later
                            // toast, "OK" with no result shows the not-published toast, and
                            // otherwise the views are filled. All three reach onRefreshComplete.
                            if (collectionDetailBean.getCode().equals("OK")) {
                                if (collectionDetailBean.getResult() != null){
                                    // The lists are cleared only when a result arrives, so the two
                                    // toast paths keep what was already shown.
                                    picList.clear();
                                    musicList.clear();
                                    //回调成功赋值
                                    Picasso.with(CollectionActivity.this).load(collectionDetailBean.getResult().getActivityImg()).transform(new CropSquareTransformation()).placeholder(R.mipmap.img_card_bg).into(iv_title);
                                    // Dates come joined by ";" and are shown one per line. For
                                    // example, "A;B" becomes "A\nB\n", with a trailing newline. A
                                    // single date is shown as it is.
                                    if (collectionDetailBean.getResult().getActivityDate().contains(";")) {
                                        String arrayDate[] = collectionDetailBean.getResult().getActivityDate().split(";");
                                        StringBuilder dateStr = new StringBuilder();
                                        for (String str : arrayDate) {
                                            dateStr.append(str).append("\n");
                                        }
                                        tv_time.setText(dateStr);
                                    } else {
                                        tv_time.setText(collectionDetailBean.getResult().getActivityDate());
                                    }
                                    tv_title.setText(collectionDetailBean.getResult().getSinger());
                                    tv_msg.setText(collectionDetailBean.getResult().getActivityName());
                                    // The show total and viewer total are numbers turned into text
                                    // for display.
                                    tv_min.setText(String.valueOf(collectionDetailBean.getResult().getShowTotal()));
                                    tv_person.setText(String.valueOf(collectionDetailBean.getResult().getViewerTotal()));
                                    tv_music_msg.setText(collectionDetailBean.getResult().getActivityName());
                                    if (collectionDetailBean.getResult().getEssencesImgs().size() > 0) {
                                        //若有数据
                                        for (int i = 0; i < collectionDetailBean.getResult().getEssencesImgs().size(); i++) {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("url", collectionDetailBean.getResult().getEssencesImgs().get(i).getUrl());
                                            // A null or empty description is stored as "", so the
                                            // adapter always finds the key.
                                            if(collectionDetailBean.getResult().getEssencesImgs().get(i).getDescription()!= null && !collectionDetailBean.getResult().getEssencesImgs().get(i).getDescription().toString().isEmpty()){
                                                map.put("description", collectionDetailBean.getResult().getEssencesImgs().get(i).getDescription().toString());
                                            }else {
                                                map.put("description","");
                                            }
                                            picList.add(map);
                                        }
                                    }else {
                                        picList.clear();
                                    }
                                    if (collectionListImageDetailAdapter != null) {
                                        collectionListImageDetailAdapter.notifyDataSetChanged();
                                    }
                                    // The music section is shown only when there is at least one
                                    // track. For example, no 3 with name "X" becomes
                                    // {"number":"3","name":"X"}.
                                    if (collectionDetailBean.getResult().getEssencesMusics().size() > 0) {
                                        //若有数据
                                        layout_music.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < collectionDetailBean.getResult().getEssencesMusics().size(); i++) {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("number", String.valueOf(collectionDetailBean.getResult().getEssencesMusics().get(i).getNo()));
                                            map.put("name", collectionDetailBean.getResult().getEssencesMusics().get(i).getName());
                                            musicList.add(map);
                                        }
                                        if (collectionListMusicDetailAdapter != null) {
                                            collectionListMusicDetailAdapter.notifyDataSetChanged();
                                        }
                                    }else {
                                        layout_music.setVisibility(View.GONE);
                                    }
                                }else {
                                    Toast.makeText(CollectionActivity.this,getResources().getString(R.string.collection_not_publish),Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(CollectionActivity.this,getResources().getString(R.string.upload_error_later_retry),Toast.LENGTH_SHORT).show();
                            }
                            // Ends the pull-to-refresh indicator on every success path.
                            mScrollView.onRefreshComplete();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // On a network or server error the lists are left unchanged; the long
                            // toast and onRefreshComplete are the only effects.
                            Toast.makeText(CollectionActivity.this, getResources().getString(R.string.get_data_error), Toast.LENGTH_LONG).show();
                            mScrollView.onRefreshComplete();
                        }
                    });
        }
    }
}
