package com.neusoft.ufolive.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.common.Constant;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.fragment.ChoiceFragment;
import com.neusoft.ufolive.fragment.LiveFragment;
import com.neusoft.ufolive.fragment.MainFragment;
import com.neusoft.ufolive.fragment.MoreFragment;
import com.neusoft.ufolive.util.MyActivityManager;

import io.objectbox.Box;

/**
 * 主界面：首页、精选、直播、更多四个标签。四个 fragment 只添加一次，切换标签时显示/隐藏。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private ImageView noticeIv;
    private RadioGroup tabGroup;
    private Fragment[] fragments;
    /**
     * Index of the shown fragment: 0 home, 1 choice, 2 live, 3 more.
     */
    private int current = 0;

    @Override
    protected void initView() {
        noticeIv = bindView(R.id.main_notice_iv);
        tabGroup = bindView(R.id.main_tab_group);
        noticeIv.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // 没有登录记录时存入未登录记录（与“更多”里退出登录存的相同），fragment 读取前就要有
        Box<LoginDao> loginBox = BaseApplication.getBoxStore().boxFor(LoginDao.class);
        if (loginBox.count() == 0) {
            loginBox.put(new LoginDao(0, BaseApplication.AndroidId, false, ""));
        }

        // 重建时 FragmentManager 已恢复了之前添加的 fragment，按 tag 取回，不再重复添加
        FragmentManager manager = getSupportFragmentManager();
        fragments = new Fragment[4];
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = newFragment(i);
                transaction.add(R.id.main_content_layout, fragments[i], "tab" + i);
            }
            if (i == 0) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        current = 0;
        tabGroup.check(R.id.main_home_tab);
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 1:
                return new ChoiceFragment();
            case 2:
                return new LiveFragment();
            case 3:
                return new MoreFragment();
            default:
                return new MainFragment();
        }
    }

    private void showFragment(int index) {
        if (index == current) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[current])
                .show(fragments[index])
                .commit();
        current = index;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_home_tab:
                showFragment(0);
                break;
            case R.id.main_choice_tab:
                showFragment(1);
                break;
            case R.id.main_live_tab:
                showFragment(2);
                break;
            case R.id.main_more_tab:
                showFragment(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_notice_iv:
                // 消息中心，点“直播”类消息时返回 BACK_TO_LIVE
                startActivityForResult(new Intent(this, NoticeActivity.class), Constant.TO_NOTICE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constant.BACK_TO_LIVE) {
            tabGroup.check(R.id.main_live_tab);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 与启动页、广告页一样，返回时关闭所有页面
        MyActivityManager.getInstance().exit();
    }
}
