/*
 * Fills the pull-to-refresh labels of the library's list and scroll views from string resources,
 * adding the current time in "yyyy-MM-dd HH:mm" form to the last-updated label. The methods hold
 * no state. The timestamp is captured once, when the method runs, not each time a refresh happens.
 */
package com.neusoft.ufolive.util;

import android.content.Context;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.neusoft.ufolive.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FreshLayoutUtil {
	
	/**
	 * Only the start (pull-down) loading layout is set, because getLoadingLayoutProxy(true, false)
	 * selects the header alone, so the footer labels are left as they were.
	 */
	public static void setScrollViewFreshLayout(Context context, PullToRefreshScrollView pullToRefreshScrollView){
		ILoadingLayout startLabels = pullToRefreshScrollView.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel(context.getResources().getString(R.string.pull_to_refresh));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(context.getResources().getString(R.string.refreshing));// 刷新时
		startLabels.setReleaseLabel(context.getResources().getString(R.string.relaxed_to_refresh));// 下拉达到一定距离时，显示的提示

		// The resource text is joined to the formatted time with no separator, so any spacing or
		// colon must be part of the string resource; the format uses the default locale and time
		// zone.
		startLabels.setLastUpdatedLabel(context.getResources().getString(R.string.last_refresh_time)+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));	
	}
	
	/**
	 * Sets the same header labels as the scroll-view method, then also sets the end (pull-up)
	 * layout so the list can refresh from both edges.
	 */
	public static void setListViewFreshLayout(Context context, PullToRefreshListView pullToRefreshListView){
		
		ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(context.getResources().getString(
				R.string.pull_to_refresh));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(context.getResources().getString(
				R.string.refreshing));// 刷新时
		startLabels.setReleaseLabel(context.getResources().getString(
				R.string.relaxed_to_refresh));// 下拉达到一定距离时，显示的提示

		startLabels.setLastUpdatedLabel(
				context.getResources().getString(R.string.last_refresh_time)
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(new Date()));

		// 底部上拉刷新的提示
		ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
		// The (false, true) proxy targets only the footer; it reuses the refreshing and release
		// strings and differs from the header only in its pull label.
		endLabels.setPullLabel(context.getResources().getString(
				R.string.pull_up_to_refresh));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(context.getResources().getString(
				R.string.refreshing));// 刷新时
		endLabels.setReleaseLabel(context.getResources().getString(
				R.string.relaxed_to_refresh));// 上拉达到一定距离时，显示的提示
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// calls.
		endLabels.setLastUpdatedLabel(
				context.getResources().getString(R.string.last_refresh_time)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
	}
}
