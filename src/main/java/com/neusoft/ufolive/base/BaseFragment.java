package com.neusoft.ufolive.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the tab fragments. onCreateView inflates initLayout(), then runs initView() and
 * initDate() in that order, so initDate can use the views bound in initView.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(initLayout(), container, false);
        initView();
        initDate();
        return rootView;
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initDate();

    /**
     * 在本 fragment 的布局里找控件（onCreateView 返回前 getView() 还是 null）
     */
    protected View bindViw(int id) {
        return rootView.findViewById(id);
    }
}
