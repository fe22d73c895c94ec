/*
 * Shows notice records in a ListView. Each row has a picture, the message, a trimmed time, an icon
 * and title chosen by the record type, and an unread marker. setTotalNoticeDaos replaces the list
 * and refreshes. readAll sets every record in that list to read and refreshes, which hides all
 * unread markers. Rows reuse a holder kept in the view tag.
 */
package com.neusoft.ufolive.adpter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.activity.NoticeActivity;
import com.neusoft.ufolive.dao.TotalNoticeDao;
import com.neusoft.ufolive.view.MyImageView;
import com.squareup.picasso.Picasso;

import io.objectbox.Box;

import java.util.List;

public class NoticeLvAdapter extends BaseAdapter {
    /**
     * Typed as NoticeActivity, so the adapter can only be built from that activity.
     */
    private NoticeActivity context;
    private Box<TotalNoticeDao> totalNoticeDaoBox;
    private List<TotalNoticeDao> totalNoticeDaos;
    private String userName;

    public NoticeLvAdapter(NoticeActivity context) {
        this.context = context;
    }

    public void setTotalNoticeDaos(List<TotalNoticeDao> totalNoticeDaos) {
        this.totalNoticeDaos = totalNoticeDaos;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return null == totalNoticeDaos ? 0 : totalNoticeDaos.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must read records from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notive_lv, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }


        // Pictures are resized to 250 by 250 pixels and decoded as RGB_565 before display.
        Picasso.with(context)
                .load(totalNoticeDaos.get(position).getPic())
                .resize(250, 250)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.bg_default)
                .into(holder.noticeImg);


        holder.content.setText(totalNoticeDaos.get(position).getMessage());
        // Keeps the first 16 characters of the date string. A shorter string throws
        // StringIndexOutOfBoundsException.
        holder.time.setText(totalNoticeDaos.get(position).getDate().substring(0, 16));

        // Types 2 and 6 share the square icon with different titles. Types 3, 4 and 5 each get
        // their own icon and title. Every other value falls back to the volume icon and
        // R.string.new_active.
        int type = totalNoticeDaos.get(position).getType();

        if (type == 2) {
            holder.noticeIcon.setImageResource(R.mipmap.infor_square);
            holder.title.setText(R.string.start_sale_ticket);
        } else if (type == 6) {
            holder.noticeIcon.setImageResource(R.mipmap.infor_square);
            holder.title.setText(R.string.start_check_ticket);
        } else if (type == 4) {
            holder.noticeIcon.setImageResource(R.mipmap.infor_video);
            holder.title.setText(R.string.start_live);
        } else if (type == 3) {
            holder.noticeIcon.setImageResource(R.mipmap.infor_layers);
            holder.title.setText(R.string.highlights_over);
        } else if (type == 5) {
            holder.noticeIcon.setImageResource(R.mipmap.infor_wether);
            holder.title.setText(R.string.weather);
        } else {
            holder.noticeIcon.setImageResource(R.mipmap.infor_volume);
            holder.title.setText(R.string.new_active);
        }

        // Both cases set visibility because rows are recycled. Setting only one would leave a
        // stale marker from an earlier row.
        if (totalNoticeDaos.get(position).isRead()) {
            holder.redIcon.setVisibility(View.GONE);
        } else {
            holder.redIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById calls.
     */
    public class MyViewHolder {
        ImageView noticeIcon;
        MyImageView noticeImg;
        TextView title, content, time;
        ImageView redIcon;

        public MyViewHolder(View itemView) {
            noticeIcon = (ImageView) itemView.findViewById(R.id.item_notice_icon_iv);
            noticeImg = (MyImageView) itemView.findViewById(R.id.item_notice_iv);
            title = (TextView) itemView.findViewById(R.id.item_notice_title_tv);
            content = (TextView) itemView.findViewById(R.id.item_notice_content_tv);
            time = (TextView) itemView.findViewById(R.id.item_notice_time_tv);
            redIcon = (ImageView) itemView.findViewById(R.id.notice_not_read_iv);
        }
    }

    /**
     * Needs a list from setTotalNoticeDaos first, or it throws NullPointerException. It changes
     * only the in-memory records; the shown code writes nothing to the box.
     */
    public void readAll() {
        for (int i = 0; i < totalNoticeDaos.size(); i++) {
            totalNoticeDaos.get(i).setRead(true);
        }
        notifyDataSetChanged();
    }


}
