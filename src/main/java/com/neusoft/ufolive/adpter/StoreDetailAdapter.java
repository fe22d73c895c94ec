package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.bean.StoreDetailBean;
import com.neusoft.ufolive.view.MyImageView;
import com.squareup.picasso.Picasso;

/**
 * Detail image list for a store, one row per entry in the store's detail images.
 */
public class StoreDetailAdapter extends BaseAdapter {
    private Context context;
    private StoreDetailBean storeDetailBean;

    public StoreDetailAdapter(Context context) {
        this.context = context;
    }

    public void setStoreDetailBean(StoreDetailBean storeDetailBean) {
        this.storeDetailBean = storeDetailBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setStoreDetailBean supplies a detail with an image list.
        return null == storeDetailBean || null == storeDetailBean.getResult().getDetailImgs() ? 0 : storeDetailBean.getResult().getDetailImgs().size();
    }

    @Override
    public Object getItem(int position) {
        return storeDetailBean.getResult().getDetailImgs().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_detail_lv, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Detail images are decoded in RGB_565 to keep the list light on memory.
        Picasso.with(context)
                .load(storeDetailBean.getResult().getDetailImgs().get(position).getUrl())
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.img_banner_bg)
                .into(holder.image);
        return convertView;
    }

    public class MyViewHolder {
        MyImageView image;

        public MyViewHolder(View itemView) {
            image = (MyImageView) itemView.findViewById(R.id.item_store_detail_iv);
        }
    }

}
