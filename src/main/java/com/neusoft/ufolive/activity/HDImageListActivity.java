package com.neusoft.ufolive.activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 高清图片：逐张显示 "hdImage" 列表里的图片地址。
 */
public class HDImageListActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView title;
    private ListView imageLv;
    private ArrayList<String> images = new ArrayList<>();

    @Override
    protected void initView() {
        toolbar = bindView(R.id.common_title_toolbar);
        title = bindView(R.id.common_title_tv);
        imageLv = bindView(R.id.hd_image_lv);
    }

    @Override
    protected void initData() {
        //设置标题
        title.setText(getResources().getString(R.string.hd_image));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.nav_back);

        if (getIntent().getStringArrayListExtra("hdImage") != null) {
            images = getIntent().getStringArrayListExtra("hdImage");
        }
        imageLv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(HDImageListActivity.this).inflate(R.layout.item_hd_image, parent, false);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.item_hd_image_iv);
                Picasso.with(HDImageListActivity.this)
                        .load(images.get(position))
                        .placeholder(R.mipmap.img_card_bg)
                        .into(imageView);
                return convertView;
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hd_image_list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 返回箭头关闭页面
        finish();
        return super.onOptionsItemSelected(item);
    }
}
