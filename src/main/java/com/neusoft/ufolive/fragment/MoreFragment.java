/*
 * Shows the "more" screen: a login row, an app version label and rows that open other screens.
 * initView binds the views and click targets. initDate reads the first stored LoginDao record to
 * pick the login row's text and colour, and registers a receiver that repeats that check when a
 * login broadcast arrives. onClick routes each row. The focus row requires a logged-in record
 * first. The login row either asks to confirm logout or starts LoginActivity for a result.
 * Confirming logout replaces all stored login records with one logged-out record and resets the
 * row label.
 */
package com.neusoft.ufolive.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ufolive.R;
import com.neusoft.ufolive.activity.GuideActivity;
import com.neusoft.ufolive.activity.LoginActivity;
import com.neusoft.ufolive.activity.MyFocusActivity;
import com.neusoft.ufolive.activity.StoreActivity;
import com.neusoft.ufolive.activity.TrafficActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.base.BaseFragment;
import com.neusoft.ufolive.common.Constant;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.dao.UmengTagDao;
import com.neusoft.ufolive.umeng.UmengTagUtil;
import com.neusoft.ufolive.util.AppVersionUtil;
import com.neusoft.ufolive.util.LoginUtil;

import io.objectbox.Box;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The text and colour of this label mirror the login state: login_exit in bg_notice_tv when
     * logged in, and login in black otherwise.
     */
    public TextView loginTv;

    /**
     * Only the record at index 0 is ever consulted. An empty box leaves the label as the layout
     * set it and makes the focus and login rows do nothing.
     */
    private Box<LoginDao> loginBox;
    private Box<UmengTagDao> umengTagDaoBox;
    /**
     * Kept so that onDestroyView unregisters the same instance that initDate registered.
     */
    private LoginBroadCastReceiver loginBroadCastReceiver;
    private TextView verTv;


    /**
     * This reads loginTv and verTv, which are assigned only in initView, so initView must run
     * first. The receiver keeps the login row current when a "com.neusoft.ufolive.Login" broadcast
     * arrives, until onDestroyView unregisters it.
     */
    @Override
    protected void initDate() {
        loginBroadCastReceiver = new LoginBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.ufolive.Login");
        getActivity().registerReceiver(loginBroadCastReceiver,filter);

        // onClick reads loginBox without a null check, so it must be assigned here before any row
        // can be tapped.
        loginBox = ((BaseApplication) getActivity().getApplication()).getBoxStore().boxFor(LoginDao.class);
        umengTagDaoBox = ((BaseApplication) getActivity().getApplication()).getBoxStore().boxFor(UmengTagDao.class);
        // The checks run in order: a non-null list, at least one record, then the isLogin flag of
        // the first record. With no record the label keeps its layout text and colour.
        if (loginBox.getAll() != null) {
            if (loginBox.getAll().size() > 0) {
                if (loginBox.getAll().get(0).isLogin() == true) {
                    loginTv.setText(getResources().getString(R.string.login_exit));
                    loginTv.setTextColor(getResources().getColor(R.color.bg_notice_tv));
                } else {
                    loginTv.setText(getResources().getString(R.string.login));
                    loginTv.setTextColor(getResources().getColor(R.color.black));
                }

            }
        }

        // The version label is filled from AppVersionUtil on each call, next to the login state.
        verTv.setText(AppVersionUtil.getVersionName(getActivity()));

    }

    @Override
    protected void initView() {
        loginTv = (TextView) bindViw(R.id.more_login_tv);
        verTv = (TextView) bindViw(R.id.more_app_version_tv);
        bindViw(R.id.more_my_focus_layout).setOnClickListener(this);
        bindViw(R.id.more_store_guide_layout).setOnClickListener(this);
        bindViw(R.id.more_store_layout).setOnClickListener(this);
        bindViw(R.id.more_traffic_layout).setOnClickListener(this);
        bindViw(R.id.more_login_layout).setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_more;
    }

    // 视图销毁时注销登录广播，onCreateView 重建视图时 initDate 会再注册
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(loginBroadCastReceiver);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch with no action.
        switch (v.getId()) {
            case R.id.more_my_focus_layout:
                // The focus screen opens only for a stored logged-in record. A logged-out record
                // goes to LoginUtil's login flow, and an empty box does nothing.
                if (loginBox.getAll() != null) {
                    if (loginBox.getAll().size() > 0) {
                        if (loginBox.getAll().get(0).isLogin() == true) {
                            //有登录信息
                            Intent myFocusIntent = new Intent();
                            myFocusIntent.setClass(getActivity(), MyFocusActivity.class);
                            startActivity(myFocusIntent);
                        } else {
                            LoginUtil.goToLoginActivity(getActivity());
                        }
                    }
                }
                break;
            //跳转到用户引导界面
            case R.id.more_store_guide_layout:
                Intent guideIntent = new Intent();
                guideIntent.setClass(getActivity(), GuideActivity.class);
                startActivity(guideIntent);
                break;
            //跳转到商店界面
            case R.id.more_store_layout:
                Intent storeIntent = new Intent();
                storeIntent.setClass(getActivity(), StoreActivity.class);
                startActivity(storeIntent);
                break;
            //跳转到交通服务
            case R.id.more_traffic_layout:
                startActivity(new Intent(getActivity(), TrafficActivity.class));
                break;
            case R.id.more_login_layout:
                if (loginBox.getAll() != null) {
                    if (loginBox.getAll().size() > 0) {
                        // A logged-in record leads to the logout confirmation. Otherwise
                        // LoginActivity starts with request code Constant.TO_LOGIN, so its result
                        // is delivered to this fragment.
                        if (loginBox.getAll().get(0).isLogin() == true) {
                            uploadContentDialog();
                        } else {
                            Intent intent=new Intent();
                            intent.setClass(getActivity(),LoginActivity.class);
                            startActivityForResult(intent, Constant.TO_LOGIN);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Sets the text first, then picks the colour by comparing the text with the two string
     * resources. Any other text keeps the colour the label already had.
     */
    public void setLoginTv(String tv) {
        loginTv.setText(tv);
        if (tv.equals(getResources().getString(R.string.login))) {
            //没有登录
            loginTv.setTextColor(getResources().getColor(R.color.black));
        } else if (tv.equals(getResources().getString(R.string.login_exit))) {
            loginTv.setTextColor(getResources().getColor(R.color.bg_notice_tv));
        }

    }

    /**
     * @MethodName: uploadContentDialog
     * @Description: 是否退出登陆
     */
    private void uploadContentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(" ");
        builder.setMessage(getResources().getString(R.string.are_u_sure_to_exit));
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //退出登陆之后重新获取标签
                UmengTagUtil.getTags(getActivity());
                // removeAll followed by put leaves exactly one record, built with
                // BaseApplication.AndroidId and a false login flag. Every later index-0 check then
                // reads it as logged out.
                loginBox.removeAll();
                loginBox.put(new LoginDao(0L, BaseApplication.AndroidId, false, ""));
                Toast.makeText(getActivity(), getResources().getString(R.string.login_exit_finish), Toast.LENGTH_SHORT).show();
                // Passing the login string makes setLoginTv turn the label black as well.
                setLoginTv(getResources().getString(R.string.login));
            }
        });

        // Cancel only closes the dialog; the stored records and the label stay as they were.
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * As an inner class it reads and writes the fragment's loginBox and loginTv. It fetches
     * loginBox again from the activity's BoxStore before applying the same three-step check as
     * initDate.
     */
    class LoginBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loginBox = ((BaseApplication) getActivity().getApplication()).getBoxStore().boxFor(LoginDao.class);
            if (loginBox.getAll() != null) {
                if (loginBox.getAll().size() > 0) {
                    if (loginBox.getAll().get(0).isLogin() == true) {
                        loginTv.setText(getResources().getString(R.string.login_exit));
                        loginTv.setTextColor(getResources().getColor(R.color.bg_notice_tv));
                    } else {
                        loginTv.setText(getResources().getString(R.string.login));
                        loginTv.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }

            Log.e("接收到Login广播啦","");
        }
    }
}
