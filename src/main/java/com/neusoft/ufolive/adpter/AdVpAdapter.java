/*
 * Pages ad images in a ViewPager from the image list of an AdBean, creating a new MyImageView for
 * each page and filling it through Picasso. Tapping a page opens BuyMaiActivity with the page's
 * click target as the "url" extra, but only when that target is not blank. getCount reads the bean
 * and returns 0 while it is null, so pages are built only after setAdBean. instantiateItem adds
 * each page to the container and destroyItem removes it.
 */
package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.activity.BuyMaiActivity;
import com.neusoft.ufolive.bean.AdBean;
import com.neusoft.ufolive.view.MyImageView;
import com.squareup.picasso.Picasso;

public class AdVpAdapter extends PagerAdapter {
    private Context context;
    private AdBean adBean;

    public AdVpAdapter(Context context) {
        this.context = context;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == adBean ? 0 : adBean.getResult().getAdImgs().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's own view as its key, so a plain identity check
        // matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MyImageView imageView = new MyImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // setIv returns the view it was given, so the object returned below is the same view that
        // was added to the container here.
        container.addView(setIv(imageView, adBean.getResult().getAdImgs().get(position).getUrl() + "?x-oss-process=image/resize,p_70"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuyMaiActivity.class);
                // A null, empty or whitespace-only click target does nothing. position is final,
                // so each page's listener reads its own entry.
                if (null != adBean.getResult().getAdImgs().get(position).getOnClick() && !adBean.getResult().getAdImgs().get(position).getOnClick().trim().equals("")) {
                    intent.putExtra("url", adBean.getResult().getAdImgs().get(position).getOnClick());
                    Log.d("NewsAutoVpAdapter", adBean.getResult().getAdImgs().get(position).getOnClick());
                    context.startActivity(intent);
                }
            }
        });
        return setIv(imageView, adBean.getResult().getAdImgs().get(position).getUrl());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Loads url into the given view, showing the same drawable as placeholder and on error. It
     * returns that view so the call can be nested inside addView.
     */
    public ImageView setIv(ImageView imageView, String url) {
        Picasso.with(context)
                .load(url)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.intro_bg)
                .error(R.mipmap.intro_bg)
                .into(imageView);
        return imageView;
    }
}
