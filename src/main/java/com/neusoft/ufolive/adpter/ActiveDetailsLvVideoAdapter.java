package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.bean.ActiveDetailBean;

import java.util.List;

import cn.jzvd.JzvdStd;

/**
 * Video list for an activity detail, one player per entry in the activity's videos. The
 * thumbnails come separately through setBitmaps, in the same order as the videos.
 */
public class ActiveDetailsLvVideoAdapter extends BaseAdapter {
    private Context context;
    private ActiveDetailBean data;
    private List<Bitmap> bitmaps;

    public ActiveDetailsLvVideoAdapter(Context context) {
        this.context = context;
    }

    public void setData(ActiveDetailBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setData supplies a detail with videos.
        return null == data || null == data.getResult().getActivityVideos() ? 0 : data.getResult().getActivityVideos().size();
    }

    @Override
    public Object getItem(int position) {
        return data.getResult().getActivityVideos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_active_details_video_lv, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.player.setUp(data.getResult().getActivityVideos().get(position).getVod(), "");
        // A thumbnail that is missing or could not be made (null) leaves the poster empty, so a
        // recycled row never shows another video's frame.
        Bitmap bitmap = null;
        if (bitmaps != null && position < bitmaps.size()) {
            bitmap = bitmaps.get(position);
        }
        if (bitmap != null) {
            holder.player.posterImageView.setImageBitmap(bitmap);
        } else {
            holder.player.posterImageView.setImageDrawable(null);
        }
        return convertView;
    }

    public class MyViewHolder {
        JzvdStd player;

        public MyViewHolder(View itemView) {
            player = (JzvdStd) itemView.findViewById(R.id.item_active_details_video_player);
        }
    }

}
