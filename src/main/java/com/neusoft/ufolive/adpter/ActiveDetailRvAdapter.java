/*
 * Shows activity banner images in a RecyclerView, loading each one with Picasso from the banner
 * list held in an ActiveDetailBean. setData stores the bean and refreshes the list. Binding maps
 * every position onto the banner list by modulo, and the item count becomes a large fixed number
 * once there are more than three banners, so the strip repeats as it scrolls.
 */
package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.bean.ActiveDetailBean;
import com.neusoft.ufolive.fragment.MyRvOnClickListener;
import com.neusoft.ufolive.view.MyImageView;
import com.squareup.picasso.Picasso;

public class ActiveDetailRvAdapter extends RecyclerView.Adapter<ActiveDetailRvAdapter.MyViewHolder> {
    private Context context;

    private ActiveDetailBean data;

    private MyRvOnClickListener myRvOnClickListener;

    public void setMyRvOnClickListener(MyRvOnClickListener myRvOnClickListener) {
        this.myRvOnClickListener = myRvOnClickListener;
    }

    public ActiveDetailRvAdapter(Context context) {
        this.context = context;
    }

    public void setData(ActiveDetailBean data) {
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
        // The position is wrapped by the banner count, so with 4 banners position 9 shows banner
        // 1. The URL gets a resize query appended, and the image is decoded as RGB_565, which uses
        // 2 bytes per pixel instead of 4.
        Picasso.with(context)
                .load(data.getResult().getActivityBanners().get(position % data.getResult().getActivityBanners().size()).getImg() + "?x-oss-process=image/resize,p_70")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.img_banner_bg)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Null data gives 0 items. Four or more banners give 10000 items. One to three banners
        // give their exact count, and then the modulo in binding changes nothing.
        return null == data ? 0 : data.getResult().getActivityBanners().size() > 3 ? 10000 : data.getResult().getActivityBanners().size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private MyImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The view with this id in the item layout must be a MyImageView, or the cast throws
            // ClassCastException.
            image = (MyImageView) itemView.findViewById(R.id.item_active_detail_iv);
        }
    }


}
