/*
 * Shows a store's banner images in a RecyclerView from a StoreDetailBean. Each image is loaded
 * through Picasso into the same item layout the activity detail banners use. setData stores the
 * bean and refreshes the list. Binding maps any position onto the banner list by modulo, which
 * works with the fixed item count to make the strip repeat.
 */
package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.bean.StoreDetailBean;
import com.neusoft.ufolive.fragment.MyRvOnClickListener;
import com.neusoft.ufolive.view.MyImageView;
import com.squareup.picasso.Picasso;

public class StoreDetailBannerAdapter extends RecyclerView.Adapter<StoreDetailBannerAdapter.MyViewHolder> {
    private Context context;

    private StoreDetailBean data;

    private MyRvOnClickListener myRvOnClickListener;

    public void setMyRvOnClickListener(MyRvOnClickListener myRvOnClickListener) {
        this.myRvOnClickListener = myRvOnClickListener;
    }

    public StoreDetailBannerAdapter(Context context) {
        this.context = context;
    }

    public void setData(StoreDetailBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_detail_rv, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // With 3 banners, position 7 shows banner 1. The URL gets the resize query, and the bitmap
        // is decoded as RGB_565.
        Picasso.with(context)
                .load(data.getResult().getBannerImgs().get(position % data.getResult().getBannerImgs().size()).getUrl() + "?x-oss-process=image/resize,p_70")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.img_banner_bg)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Loaded data with banners reports 10000 items whatever the banner count, so even a single
        // banner repeats as you scroll. No banners show no items.
        return null == data || data.getResult().getBannerImgs().size() == 0 ? 0 : 10000;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private MyImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The view with this id must be a MyImageView, or the cast throws ClassCastException.
            image = (MyImageView) itemView.findViewById(R.id.item_active_detail_iv);
        }
    }


}
