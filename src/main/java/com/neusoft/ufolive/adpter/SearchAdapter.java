package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.activity.CollectionActivity;
import com.neusoft.ufolive.bean.CollectionBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Search results: one row per past activity with its image, name and start date. Tapping a row
 * opens that activity's highlights.
 */
public class SearchAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CollectionBean.ResultBean.ActivitiesBean> list;

    public SearchAdapter(Context context, ArrayList<CollectionBean.ResultBean.ActivitiesBean> list) {
        this.context = context;
        // The caller's list is kept as given; it is cleared and filled in place.
        this.list = list;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        final CollectionBean.ResultBean.ActivitiesBean activity = list.get(position);
        Picasso.with(context)
                .load(activity.getActivityImg() + "?x-oss-process=image/resize,p_70")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.bg_default)
                .into(holder.image);
        holder.name.setText(activity.getActivityName());
        // The start date comes as epoch milliseconds and is shown as yyyy-MM-dd.
        if (activity.getActivityStartDate() != null) {
            holder.time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(activity.getActivityStartDate())));
        } else {
            holder.time.setText("");
        }
        // SearchActivity sets no item click listener, so the row opens CollectionActivity itself
        // with the activity id as the int extra "id".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CollectionActivity.class);
                intent.putExtra("id", activity.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class MyViewHolder {
        ImageView image;
        TextView name, time;

        public MyViewHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.item_search_iv);
            name = (TextView) itemView.findViewById(R.id.item_search_name_tv);
            time = (TextView) itemView.findViewById(R.id.item_search_time_tv);
        }
    }

}
