/*
 * Fragment that only supplies the fragment_live layout; its view and data setup hooks do nothing.
 */
package com.neusoft.ufolive.fragment;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.base.BaseFragment;

public class LiveFragment extends BaseFragment {

	@Override
	protected void initDate() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected int initLayout() {
		return R.layout.fragment_live;
	}
}
