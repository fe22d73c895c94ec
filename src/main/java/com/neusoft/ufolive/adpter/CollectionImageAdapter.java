package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.activity.CollectionActivity;
import com.neusoft.ufolive.bean.CollectionBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Horizontal image strip of one month in the collection list. Tapping an image opens that
 * activity's highlights.
 */
public class CollectionImageAdapter extends RecyclerView.Adapter<CollectionImageAdapter.MyViewHolder> {
    private Context context;
    private List<CollectionBean.ResultBean.ActivitiesBean> list;

    public CollectionImageAdapter(Context context, List<CollectionBean.ResultBean.ActivitiesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_image, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CollectionBean.ResultBean.ActivitiesBean activity = list.get(position);
        // The image host is asked for a 70 percent resize, decoded in RGB_565.
        Picasso.with(context)
                .load(activity.getActivityImg() + "?x-oss-process=image/resize,p_70")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.img_card_bg)
                .into(holder.image);
        holder.name.setText(activity.getActivityName());
        // CollectionActivity reads the activity id as the int extra "id".
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CollectionActivity.class);
                intent.putExtra("id", activity.getId());
                context.startActivity(intent);
            }
        };
        holder.image.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_collection_image_iv);
            name = (TextView) itemView.findViewById(R.id.item_collection_image_tv);
        }
    }

}
