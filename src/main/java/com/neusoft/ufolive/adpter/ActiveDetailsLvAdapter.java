package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.bean.ActiveDetailBean;
import com.neusoft.ufolive.view.MyImageView;
import com.squareup.picasso.Picasso;

/**
 * Detail image list for an activity detail, one row per URL in the activity's detail images.
 */
public class ActiveDetailsLvAdapter extends BaseAdapter {
    private Context context;
    private ActiveDetailBean data;

    public ActiveDetailsLvAdapter(Context context) {
        this.context = context;
    }

    public void setData(ActiveDetailBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setData supplies a detail with an image list.
        return null == data || null == data.getResult().getActivityImg() || null == data.getResult().getActivityImg().getDetails()
                ? 0 : data.getResult().getActivityImg().getDetails().size();
    }

    @Override
    public Object getItem(int position) {
        return data.getResult().getActivityImg().getDetails().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_active_details_lv, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Detail images are decoded in RGB_565 to keep the long list light on memory.
        Picasso.with(context)
                .load(data.getResult().getActivityImg().getDetails().get(position))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.img_banner_bg)
                .into(holder.image);
        return convertView;
    }

    public class MyViewHolder {
        MyImageView image;

        public MyViewHolder(View itemView) {
            image = (MyImageView) itemView.findViewById(R.id.item_active_details_iv);
        }
    }

}
