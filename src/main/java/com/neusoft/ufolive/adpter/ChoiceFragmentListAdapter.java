/*
 * Lists collection entries by month. Each row is a map with a "time" string split on '-' into year
 * and month, a Boolean "showFlag", and an "activity" list of activity beans. getView shows a year
 * header only where the rules below allow, sets the month and year text, and fills a horizontal
 * RecyclerView of activity images through a new CollectionImageAdapter. Tapping a month rewrites
 * the "showFlag" values in the shared list and refreshes, so expansion state lives in the maps.
 * clickPosition remembers the month tapped last.
 */
package com.neusoft.ufolive.adpter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.bean.CollectionBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ChoiceFragmentListAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> list;
    /**
     * -1 means no month has been tapped yet, so the first tap always takes the switching branch.
     */
    private int clickPosition = -1;

    public ChoiceFragmentListAdapter(Context context, List<HashMap<String, Object>> list) {
        super();
        this.context = context;
        this.list = list;
        initListView();
    }

    private void initListView() {
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new row inflates the layout, looks up its child views once and gives the image list a
        // horizontal layout manager. A recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_list, parent, false);
            holder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);
            holder.layout_month = (LinearLayout) convertView.findViewById(R.id.layout_month);
            holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            holder.tv_subYear = (TextView) convertView.findViewById(R.id.tv_sub_year);
            holder.list_image = (RecyclerView) convertView.findViewById(R.id.list_image);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list_image.setLayoutManager(linearLayoutManager);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The year header is hidden for the current year and for rows continuing the previous row's year
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        if (list.get(position).get("time").toString().split("-")[0].equals(String.valueOf(year))) {
            holder.layout_year.setVisibility(View.GONE);
        } else {
            // position > 0 keeps the previous-row lookup in range. Row 0 of a past year always
            // shows its header, and a run of rows from the same past year shows it only on the
            // first row.
            if (position > 0 && list.get(position).get("time").toString().split("-")[0].equals(list.get(position - 1).get("time").toString().split("-")[0])) {
                holder.layout_year.setVisibility(View.GONE);
            } else {
                holder.tv_year.setText(list.get(position).get("time").toString().split("-")[0]);
                holder.layout_year.setVisibility(View.VISIBLE);
            }
        }


        // Index 1 must exist, so every "time" value needs at least one '-'. Without one, this
        // throws ArrayIndexOutOfBoundsException.
        holder.tv_month.setText(list.get(position).get("time").toString().split("-")[1]);
        holder.tv_subYear.setText(list.get(position).get("time").toString().split("-")[0]);


        // The cast unboxes the value, so a missing or null "showFlag" throws NullPointerException.
        // Both visibility cases are set because recycled rows keep their last state.
        if ((boolean) list.get(position).get("showFlag")) {
            holder.list_image.setVisibility(View.VISIBLE);
        } else {
            holder.list_image.setVisibility(View.GONE);
        }

        // A new image adapter is built on every bind. The row's "activity" value is cast unchecked
        // to the bean list type.
        CollectionImageAdapter imageAdapter = new CollectionImageAdapter(context, (List<CollectionBean.ResultBean.ActivitiesBean>) list.get(position).get("activity"));

        holder.list_image.setAdapter(imageAdapter);

        // Clicking the same month toggles it; clicking another month expands only that one
        holder.layout_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a switch, exactly one row is expanded. A second tap on that row can
                // collapse it, leaving no row expanded while clickPosition still points at it.
                if (clickPosition != -1 && clickPosition == position) {
                    if ((boolean) list.get(position).get("showFlag")) {
                        list.get(position).put("showFlag", false);
                    } else {
                        list.get(position).put("showFlag", true);
                    }
                } else if (clickPosition != position) {
                    clickPosition = position;
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).put("showFlag", true);
                        } else {
                            list.get(i).put("showFlag", false);
                        }
                    }
                }
                // Redraws every row so the rewritten flags reach the visibility check in getView.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        LinearLayout layout_month;
        RelativeLayout layout_year;


        TextView tv_year, tv_month, tv_subYear;
        RecyclerView list_image;
    }
}
