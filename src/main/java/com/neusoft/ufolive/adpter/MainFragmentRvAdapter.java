/*
 * Shows activity cards in a RecyclerView as square-cropped images taken from an ActiveBean. With
 * more than two activities, the item count is a large fixed number and positions wrap by modulo,
 * so the strip repeats. When a MyRvOnClickListener has been set before binding, tapping a card
 * reports the wrapped activity index through onMyClick.
 */
package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.bean.ActiveBean;
import com.neusoft.ufolive.fragment.MyRvOnClickListener;
import com.neusoft.ufolive.util.CropSquareTransformation;
import com.squareup.picasso.Picasso;

public class MainFragmentRvAdapter extends RecyclerView.Adapter<MainFragmentRvAdapter.MyViewHolder> {
    private Context context;
    private ActiveBean data;
    private MyRvOnClickListener myRvOnClickListener;

    public void setMyRvOnClickListener(MyRvOnClickListener myRvOnClickListener) {
        this.myRvOnClickListener = myRvOnClickListener;
    }

    public void setMainFragmentRvAdapter(MainFragmentRvAdapter mainFragmentRvAdapter) {
    }

    public MainFragmentRvAdapter(Context context) {
        this.context = context;
    }

    public void setData(ActiveBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_rv, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The bound position modulo the activity count picks the activity. Its main image is
        // loaded with a resize query, cropped square by CropSquareTransformation and decoded as
        // RGB_565.
        Picasso.with(context)
                .load(
                        data.getResult().getActivities().get(position % data.getResult().getActivities().size()).getActivityImg().getMain() + "?x-oss-process=image/resize,p_70"
                )
                .transform(new CropSquareTransformation())
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.img_card_bg)
                .into(holder.image);
        // The click handler is attached only at bind time. A listener set after rows are bound
        // reaches those rows only once they are rebound.
        if (myRvOnClickListener != null) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current layout position rather than the position it was
                    // bound with, then wraps it. With 5 activities, layout position 12 reports
                    // index 2.
                    int pos = holder.getLayoutPosition() % data.getResult().getActivities().size();
                    myRvOnClickListener.onMyClick(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null data gives 0 items. Three or more activities give 100000 items. One or two
        // activities give their exact count.
        return null == data ? 0 : data.getResult().getActivities().size() > 2 ? 100000 : data.getResult().getActivities().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_active_iv);
        }
    }


}
