package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Highlight images of a collection. Each row map holds "url" and "description"; an empty
 * description hides the text.
 */
public class CollectionListImageDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> list;

    public CollectionListImageDetailAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        // The caller's list is kept as given and filled in place, followed by notifyDataSetChanged.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_list_image_detail, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        Picasso.with(context)
                .load(list.get(position).get("url"))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.img_banner_bg)
                .into(holder.image);
        // Both branches set the visibility, so a recycled row never keeps the previous state.
        String description = list.get(position).get("description");
        if (description == null || description.isEmpty()) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setText(description);
            holder.description.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class MyViewHolder {
        ImageView image;
        TextView description;

        public MyViewHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.item_collection_detail_iv);
            description = (TextView) itemView.findViewById(R.id.item_collection_detail_tv);
        }
    }

}
