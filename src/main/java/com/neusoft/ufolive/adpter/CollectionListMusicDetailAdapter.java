package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.ufolive.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Music list of a collection. Each row map holds "number" and "name".
 */
public class CollectionListMusicDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> list;

    public CollectionListMusicDetailAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_list_music_detail, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.number.setText(list.get(position).get("number"));
        holder.name.setText(list.get(position).get("name"));
        return convertView;
    }

    public class MyViewHolder {
        TextView number, name;

        public MyViewHolder(View itemView) {
            number = (TextView) itemView.findViewById(R.id.item_music_number_tv);
            name = (TextView) itemView.findViewById(R.id.item_music_name_tv);
        }
    }

}
