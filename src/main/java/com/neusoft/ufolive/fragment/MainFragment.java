/*
 * Shows current activities in a horizontal DiscreteScrollView carousel, with the name and date
 * range of the centered activity below it. initView binds the views, initDate wires the adapter,
 * listeners and scale effect, then analysisData posts one request for the first page of up to 20
 * activities and parses it into activeBean. Two seconds after any response refreshDelay hides the
 * spinner and jumps the carousel to a far position; the item-changed callback maps positions back
 * to activities by modulo and records bannerPos. Tapping a card or the name opens
 * ActiveDetailActivity with that activity's id.
 */
package com.neusoft.ufolive.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.activity.ActiveDetailActivity;
import com.neusoft.ufolive.adpter.MainFragmentRvAdapter;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.base.BaseFragment;
import com.neusoft.ufolive.bean.ActiveBean;
import com.neusoft.ufolive.util.ChangeTimeStringUtil;
import com.neusoft.ufolive.util.LoginUtil;
import com.neusoft.ufolive.util.NetUtil;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class MainFragment extends BaseFragment
		implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>
		,MyRvOnClickListener,View.OnClickListener {
	private DiscreteScrollView discreteSv;
	private MainFragmentRvAdapter mainFragmentRvAdapter;
	private TextView activityName;
	private TextView activityTime;
	private ProgressBar progressBar;

	private ActiveBean activeBean;
	private ImageView noActiveIv;
	/**
	 * Index into the activity list of the centered card, set by onCurrentItemChanged and read by
	 * the name click.
	 */
	private int bannerPos = 0;

	@Override
	protected void initView() {
		progressBar = (ProgressBar) bindViw(R.id.main_fragment_load_iv);
		discreteSv = (DiscreteScrollView) bindViw(R.id.main_fragment_discrete_sv);
		activityTime = (TextView) bindViw(R.id.main_fragment_time_tv);
		activityName = (TextView) bindViw(R.id.main_fragment_name_tv);
		noActiveIv = (ImageView) bindViw(R.id.main_fragment_no_active_iv);
	}
	@Override
	protected void initDate() {
		//adapter初始化执行
		mainFragmentRvAdapter = new MainFragmentRvAdapter(getActivity());
		//滑动回弹进行设置并关联数据
		discreteSv.setAdapter(mainFragmentRvAdapter);
		//移动方向设置
		discreteSv.setOrientation(DSVOrientation.HORIZONTAL);
		discreteSv.addOnItemChangedListener(this);
		activityName.setOnClickListener(this);
		mainFragmentRvAdapter.setMyRvOnClickListener(this);

		// Lays out three extra cards beyond the visible ones; the transformer shrinks cards away
		// from the center down to 90 percent.
		discreteSv.setOffscreenItems(3);
		discreteSv.setItemTransformer(new ScaleTransformer.Builder()
				.setMinScale(0.9f)
				.build());

		//联网解析送回主线程类
		analysisData();
	}

	@Override
	protected int initLayout() {
		return R.layout.fragment_main;
	}

	//联网解析
	public void analysisData() {
			if (!NetUtil.isNetworkConnected(getActivity())){
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT
				).show();
		}else {
					// The spinner stays visible until refreshDelay hides it, after either a
					// success or an error response.
					progressBar.setVisibility(View.VISIBLE);
					OkGo.<String>post("https://api.activity-host.example/api/activity/activities.json")
							.tag(this)
							.isMultipart(true)
							.isSpliceUrl(true)
							.retryCount(1)
							.headers("X-Device-Id", BaseApplication.AndroidId)
							.params("getType", 1)
							.params("pageNo", 1)
							.params("pageSize", 20)
							.execute(new StringCallback() {
								@Override
								public void onSuccess(final Response<String> response) {
									String str = response.body().toString();//这个就是返回来的结果
									//使用Gson解析
									Gson gson = new Gson();
									activeBean = new ActiveBean();
									activeBean = gson.fromJson(str, ActiveBean.class);
									// E10000 sends the user to the login screen; any code other
									// than OK or E10000 only shows a retry message and leaves the
									// carousel without data.
									if (activeBean.getCode().equals("OK")) {
										// With an empty list setData is skipped and the
										// no-activity image is shown instead.
										if (activeBean.getResult().getActivities().size() == 0) {
											Toast.makeText(
													getActivity(),
													getResources().getString(R.string.no_activities),
													Toast.LENGTH_SHORT
											).show();
											noActiveIv.setVisibility(View.VISIBLE);
										} else {
											noActiveIv.setVisibility(View.GONE);
											mainFragmentRvAdapter.setData(activeBean);
										}
									} else if (activeBean.getCode().equals("E10000")) {
										LoginUtil.goToLoginActivity(getActivity());
									} else {
										Toast.makeText(
												getActivity(),
												getResources().getString(R.string.upload_error_later_retry),
												Toast.LENGTH_SHORT
										).show();
									}
									refreshDelay();
								}

								@Override
								public void onError(Response<String> response) {
									super.onError(response);
									Toast.makeText(getActivity(), "获取活动失败", Toast.LENGTH_LONG).show();
									refreshDelay();
								}
							});
				}

	}

	//延时执行初始化数据block
	private  void refreshDelay() {
		progressBar.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View. GONE);
				if (activeBean != null && activeBean.getResult() != null
						&& activeBean.getResult().getActivities().size() >0) {
					// Jumps to a multiple of the list size, so the modulo in onCurrentItemChanged
					// yields index 0 and the first activity is centered; with 4 activities the
					// position is 2000.
					discreteSv.scrollToPosition(activeBean.getResult().getActivities().size() * 500);
				}
			}
		}, 2000);
	}

	private void onItemChanged(String activeName,String activeTime) {
		activityTime.setText(activeTime);
		activityName.setText(activeName);
	}

	@Override
	public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
		// adapterPosition can exceed the list size, so each lookup takes it modulo the size; with
		// 4 activities, position 2001 gives index 1.
		int dateNum = activeBean.getResult().getActivities().get(adapterPosition
				% activeBean.getResult().getActivities().size()).getActivityDates().size();
		bannerPos = adapterPosition % activeBean.getResult().getActivities().size();
		String time;
		// More than one date gives a range from the first date's start to the last date's start,
		// keeping the first ten characters of each start string; a single date gives just its own
		// start. The result goes through ChangeTimeStringUtil.DateChange before it is displayed.
		if (dateNum >1){
			time = activeBean.getResult().getActivities().get(adapterPosition
					% activeBean.getResult().getActivities().size())
					.getActivityDates().get(0).getStart().substring(0,10) + " ~ "
					+ activeBean.getResult().getActivities().get(adapterPosition
					% activeBean.getResult().getActivities().size())
					.getActivityDates().get(dateNum - 1).getStart().substring(0,10);
		}else {
			time = activeBean.getResult().getActivities().get(adapterPosition
					% activeBean.getResult().getActivities().size())
					.getActivityDates().get(0).getStart().substring(0,10);
		}
		onItemChanged(activeBean.getResult().getActivities().get(adapterPosition
				% activeBean.getResult().getActivities().size()).getActivityName(),
				ChangeTimeStringUtil.DateChange(time));
	}

	//接口类，用于回调输出用
	@Override
	public void onMyClick(int pos) {
		// pos is used as given as an index into the activity list; the id is passed as a String
		// extra named activityId.
		String Id = activeBean.getResult().getActivities().get(pos).getId() +"";
		Intent detailIntent = new Intent();
		detailIntent.putExtra("activityId",Id);
		detailIntent.setClass(getActivity(), ActiveDetailActivity.class);
		startActivity(detailIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.main_fragment_name_tv:
				// Opens the activity currently centered, using bannerPos from the most recent
				// onCurrentItemChanged call.
				String Id = activeBean.getResult().getActivities().get(bannerPos).getId() +"";
				Intent detailIntent = new Intent();
				detailIntent.putExtra("activityId",Id);
				detailIntent.setClass(getActivity(), ActiveDetailActivity.class);
				startActivity(detailIntent);
		}
	}
}
