/*
 * Splash screen: checks the server for a newer app version and then, after 3 s, opens AdActivity
 * when the local LoginDao box holds no entries, or MainActivity otherwise. initData starts the
 * check. Every result except an offered update goes straight to refreshDelay. The update dialog
 * either opens the download link in a browser, finishes the screen (cancel on a forced update), or
 * falls back to refreshDelay. Back leaves through MyActivityManager.
 */
package com.neusoft.ufolive.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.VersionBean;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.dao.NoticeDao;
import com.neusoft.ufolive.util.AppVersionUtil;
import com.neusoft.ufolive.util.MyActivityManager;
import com.neusoft.ufolive.util.NetUtil;
import com.neusoft.ufolive.util.StatusBarUtil;

import io.objectbox.Box;

//系统启动页面
public class WelComeActivity extends BaseActivity {
    private ImageView bg;
    private Box<LoginDao> loginDaoBox;
    private Box<NoticeDao> noticeDaoBox;
    private VersionBean bean;
    /**
     * Stays -1 until a successful response sets it to the server's force flag.
     */
    private int isForce=-1;
    @Override
    protected void initView() {
        bg = bindView(R.id.welcome_bg);
        StatusBarUtil.NavigationBarStatusBar(this,true);
    }

    @Override
    protected void initData() {
        initAppVersion();
        // Assigned after the request starts, but only read inside refreshDelay, which runs 3 s
        // after a response or the offline toast.
        loginDaoBox=BaseApplication.getBoxStore().boxFor(LoginDao.class);
    }
    //获取更新的版本信息
    private void initAppVersion() {
        // Offline: a toast, then the same delayed routing as after a normal check, so startup
        // never blocks on the network.
        if (!NetUtil.isNetworkConnected(this)){
            Toast.makeText(this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            refreshDelay();
            return;}
        OkGo.<String>post("https://app.example/api/sys/check-update.json").tag(this)
                .isMultipart(true)
                .isSpliceUrl(true)
                .retryCount(1)
                .headers("X-Device-Id", BaseApplication.AndroidId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str=response.body().toString();
                        Gson gson=new Gson();
                        bean=new VersionBean();
                       bean=gson.fromJson(str,VersionBean.class);
                        // The dialog appears only when the code is OK, a result exists, the
                        // version differs from the installed one and a download link is present;
                        // every other branch routes through refreshDelay.
                        if (bean.getCode().equals("OK")){
                            if (bean.getResult()!=null) {
                                isForce = bean.getResult().getIsForce();
                                String ver = AppVersionUtil.getVersionName(WelComeActivity.this);
                                //如果版本号不一样，进行下载
                                if (!bean.getResult().getVersion().equals(ver)) {
                                    if (bean.getResult().getDownload() != null)
                                        uploadDialog(bean.getResult().getIsForce());
                                    else
                                        refreshDelay();
                                } else
                                    refreshDelay();
                            }else
                            refreshDelay();
                        }else {
                            refreshDelay();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        refreshDelay();
                        Toast.makeText(WelComeActivity.this,getResources().getString(R.string.get_version_failed),Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Routes after 3000 ms: no stored login entries leads to AdActivity, and any stored entry
     * leads to MainActivity. Each branch finishes the splash so back does not return to it.
     */
    private void refreshDelay() {
        bg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginDaoBox.getAll() == null||loginDaoBox.getAll().size()==0) {
                    Intent intent=new Intent(WelComeActivity.this,AdActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    if (loginDaoBox.getAll()==null){
                        Intent intent=new Intent(WelComeActivity.this,AdActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent=new Intent(WelComeActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_welcome;
    }
    //升级版本提醒对话框
    private void uploadDialog(int force) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(" ");
        // A force value of 0 gets the optional-update message; any other value gets the
        // must-update message.
        if (force==0)
            builder.setMessage(getResources().getString(R.string.new_version_whether_update));
        else
            builder.setMessage(getResources().getString(R.string.new_version_must_update));
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //调用系统的   意图去浏览器上打开
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the server's download link with ACTION_VIEW, then finishes the splash
                // without routing further.
                Uri content_url = Uri.parse(bean.getResult().getDownload());
                intent.setData(content_url);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling a forced update (force 1) finishes without routing; any other value
                // continues to the normal delayed routing.
                if (force==1)
                    finish();
                else
                    refreshDelay();
            }
        });
        // Only the two buttons close the dialog, so back or a tap outside cannot strand the splash.
        builder.setCancelable(false);
        AlertDialog dialog=builder.create();
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, calls MyActivityManager's exit.
        MyActivityManager.getInstance().exit();
    }
}
