/*
 * Lists stores from the company entries of a StoreBean in a ListView. Each row shows a banner
 * image, the name, the opening hours and the seat text. setStoreBean stores the bean and refreshes
 * the list. getCount returns 0 while the bean is null, so getView runs only once data has been
 * set. Rows reuse holders kept in the view tag.
 */
package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.bean.StoreBean;
import com.neusoft.ufolive.view.MyImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreLvAdapter extends BaseAdapter {
    private Context context;
    private StoreBean storeBean;
    List<StoreBean>list;

    public StoreLvAdapter(Context context) {
        this.context = context;
    }

    public void setStoreBean(StoreBean storeBean) {
        this.storeBean = storeBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == storeBean ? 0 : storeBean.getResult().getCompany().size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so item data has to be read from storeBean.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A new row inflates the layout and stores its holder in the tag. A recycled row takes the
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_lv, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Loads the company's banner with the resize query appended, showing the banner
        // placeholder until it arrives, and decodes it as RGB_565.
        Picasso.with(context)
                .load(storeBean.getResult().getCompany().get(position).getBannerImg() + "?x-oss-process=image/resize,p_70")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.img_banner_bg)
                .into(holder.storeIv);
        holder.storeName.setText(storeBean.getResult().getCompany().get(position).getName());
        // Shows the hours as "from - to". A null value appears as the text "null" through string
        // concatenation.
        holder.openTime.setText(storeBean.getResult().getCompany().get(position).getBusinessHoursFrom() + " - " + storeBean.getResult().getCompany().get(position).getBusinessHoursTo());
        holder.level.setText(storeBean.getResult().getCompany().get(position).getCompanySeat());


        return convertView;
    }

    public class MyViewHolder {
        MyImageView storeIv;
        TextView storeName, openTime, level;

        /**
         * Looks up the row's child views once. Each id must exist in the item layout with the cast
         * type.
         */
        public MyViewHolder(View itemView) {
            storeIv = (MyImageView) itemView.findViewById(R.id.item_store_iv);
            storeName = (TextView) itemView.findViewById(R.id.item_store_name_tv);
            openTime = (TextView) itemView.findViewById(R.id.item_store_open_time_tv);
            level = (TextView) itemView.findViewById(R.id.item_store_level_tv);
        }
    }

}
