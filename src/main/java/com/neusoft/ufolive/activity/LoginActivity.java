/*
 * Drives a one-time-code login screen: the user requests a verification code, which locks the
 * request text behind a countdown, then submits the name and code to log in. A successful login
 * replaces the stored LoginDao session with the returned token, makes sure the user has NoticeDao
 * and UmengTagDao rows, and reapplies stored push tags. It then fetches new messages through
 * analysisNotice. The network callbacks all depend on the four ObjectBox boxes that initData
 * opens.
 */
package com.neusoft.ufolive.activity;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.neusoft.ufolive.R;
import com.neusoft.ufolive.base.BaseActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.bean.LoginBean;
import com.neusoft.ufolive.bean.NoticeBean;
import com.neusoft.ufolive.bean.PassPortBean;
import com.neusoft.ufolive.common.Constant;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.dao.NoticeDao;
import com.neusoft.ufolive.dao.NoticeDao_;
import com.neusoft.ufolive.dao.TotalNoticeDao;
import com.neusoft.ufolive.dao.UmengTagDao;
import com.neusoft.ufolive.dao.UmengTagDao_;
import com.neusoft.ufolive.umeng.UmengTagUtil;
import com.neusoft.ufolive.util.NetUtil;
import com.neusoft.ufolive.util.StatusBarUtil;

import io.objectbox.Box;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText userEt;
    private EditText pswEt;
    private TextView getPswTv;
    private ImageView loginIv;
    /**
     * Read from the "tokenPass" extra; decides whether a successful login opens MainActivity or
     * returns a result to the caller and finishes.
     */
    private Boolean isTokenPass = false;

    private PassPortBean passPortBean;
    private LoginBean loginBean;
    private NoticeBean noticeBean;

    private Box<NoticeDao> noticeBox;
    private Box<LoginDao> loginDaoBox;
    private Box<TotalNoticeDao> totalNoticeDaoBox;
    private Box<UmengTagDao> umengTagDaoBox;
    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {
        userEt = bindView(R.id.login_user_et);
        pswEt = bindView(R.id.login_psw_et);

        getPswTv = bindView(R.id.login_get_psw_tv);
        getPswTv.setOnClickListener(this);

        loginIv = bindView(R.id.login_iv);
        loginIv.setOnClickListener(this);

        bindView(R.id.login_close_iv).setOnClickListener(this);

        StatusBarUtil.StatusBarDarkMode(this, 1);
        StatusBarUtil.StatusBarDarkMode(this, 2);
        StatusBarUtil.StatusBarDarkMode(this, 3);
    }

    @Override
    protected void initData() {
        noticeBox = ((BaseApplication) getApplication()).getBoxStore().boxFor(NoticeDao.class);
        loginDaoBox = ((BaseApplication) getApplication()).getBoxStore().boxFor(LoginDao.class);
        totalNoticeDaoBox = ((BaseApplication) getApplication()).getBoxStore().boxFor(TotalNoticeDao.class);
        umengTagDaoBox = ((BaseApplication) getApplication()).getBoxStore().boxFor(UmengTagDao.class);

        // Defaults to false when the extra is absent, so a successful login then ends with
        // setResult and finish.
        isTokenPass = getIntent().getBooleanExtra("tokenPass", false);
    }

    private void startTimer() {
        // The countdown runs 61 seconds with one-second ticks; l / 1000 truncates, so 59500 ms
        // remaining shows 59.
        timer = new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long l) {
                getPswTv.setText(getResources().getString(R.string.psw_last_time) +
                        l / 1000 +
                        getResources().getString(R.string.psw_last_s));
            }

            @Override
            public void onFinish() {
                getPswTv.setText(getResources().getString(R.string.get_psw));
                // Restores the code request that getPsw disabled; after a successful send, this is
                // the only place it becomes clickable again.
                getPswTv.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭后停止验证码倒计时
        if (timer != null) {
            // Stops further ticks from writing to getPswTv once the screen is gone.
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_get_psw_tv:
                getPsw();
                break;
            case R.id.login_iv:
                login();
                break;
            case R.id.login_close_iv:
                // Closing this way sets no result, unlike a successful login.
                LoginActivity.this.finish();
                break;
        }
    }

    private void login() {
        // The network check runs before the button is disabled, so an offline tap leaves it
        // clickable.
        if (!NetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Blocks duplicate submits until onSuccess or onError re-enables the button.
        loginIv.setClickable(false);
        String userName = userEt.getText().toString().trim();
        String password = pswEt.getText().toString().trim();

        // Final copy so the anonymous callback can store the name that was actually submitted.
        final String finalUserName = userName;
        // Sends the name and the entered code as "password", with the device id as a header;
        // retryCount(1) allows one retry.
        OkGo.<String>post("https://app-api.example/api/user/login.json")
                .tag(this)
                .isMultipart(true)
                .isSpliceUrl(true)
                .retryCount(1)
                .headers("X-Device-Id", BaseApplication.AndroidId)
                .params("name", userName)
                .params("password", password)
                .params("type", "OTP")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body().toString();
                        Gson gson = new Gson();
                        loginBean = new LoginBean();
                        loginBean = gson.fromJson(str, LoginBean.class);
                        // Only the string code "OK" proceeds; any other code shows the server's
                        // message.
                        if (loginBean.getCode().equals("OK")) {
                            // With an OK code but no token, nothing is stored and no toast
                            // appears, though the button is still re-enabled below.
                            if (loginBean.getResult().getToken() != null) {
                                // Clearing first keeps exactly one session row, which
                                // analysisNotice and the notice update read with get(0).
                                loginDaoBox.removeAll();
                                LoginDao loginDao = new LoginDao();
                                loginDao.setLogin(true);
                                loginDao.setToken(loginBean.getResult().getToken());
                                loginDao.setUserName(finalUserName);
                                loginDaoBox.put(loginDao);

                                //该用户还没有通知计数记录时新建一条
                                if (noticeBox.query().equal(NoticeDao_.userName, finalUserName).build().find().size() == 0) {
                                    // Creates the per-user notice row that analysisNotice reads
                                    // with get(0) and later replaces.
                                    noticeBox.put(new NoticeDao(0, finalUserName, 0));
                                }

                                //登录成功后设置umeng标签
                                if (umengTagDaoBox.query().equal(UmengTagDao_.userName, finalUserName).build().find() != null &&
                                        umengTagDaoBox.query().equal(UmengTagDao_.userName, finalUserName).build().find().size() != 0) {
                                    List<UmengTagDao> list = umengTagDaoBox.query().equal(UmengTagDao_.userName, finalUserName).build().find();
                                    for (int i =0;i < list.size();i++) {
                                        UmengTagUtil.addTag(LoginActivity.this, list.get(i).getTags());
                                    }
                                }else {
                                    umengTagDaoBox.put(new UmengTagDao(0, finalUserName, ""));
                                }

                                // Runs only after the session row is written, so analysisNotice
                                // takes the logged-in branch and uses the new token.
                                analysisNotice();
                                // Announces the login to any receiver registered for this action.
                                Intent intent = new Intent("com.neusoft.ufolive.Login");
                                sendBroadcast(intent);
                                Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_succeed), Toast.LENGTH_SHORT).show();
                                // In the tokenPass case MainActivity is started, but this activity
                                // is not finished here.
                                if (isTokenPass) {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                } else {
                                    setResult(Constant.LOGIN_FINISH);
                                    finish();
                                }
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, loginBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                        // Reached for both OK and non-OK codes, so the button is always usable
                        // again once a response is parsed.
                        loginIv.setClickable(true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_fail), Toast.LENGTH_LONG).show();
                        loginIv.setClickable(true);
                    }
                });
    }

    private void getPsw() {
        // Same offline guard as login; the request text stays clickable when there is no network.
        if (!NetUtil.isNetworkConnected(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays disabled until the countdown ends or the send fails.
        getPswTv.setClickable(false);
        Map<String, String> map = new HashMap<>();
        map.put("loginName", userEt.getText().toString().trim());
        map.put("loginNameType", "PE");
        map.put("scenes", "OTP");
        // The map becomes a JSON body sent with upJson, matching the Content-Type header set
        // below.
        JSONObject jsonObject = new JSONObject(map);

        OkGo.<String>post("https://passport-api.example/passport-service/passport/verificationCode/send")
                .tag(this)
                .isMultipart(true)
                .isSpliceUrl(true)
                .retryCount(1)
                .headers("Content-Type", "application/json")
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body().toString();
                Gson gson = new Gson();
                passPortBean = new PassPortBean();
                passPortBean = gson.fromJson(str, PassPortBean.class);
                // This service signals success with the number 0, unlike the "OK" string the login
                // endpoint uses.
                if (passPortBean.getCode() == 0) {
                    startTimer();
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.psw_send_succeed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, passPortBean.getMessage(), Toast.LENGTH_SHORT).show();
                    // A rejected send re-enables the request at once, with no countdown.
                    getPswTv.setClickable(true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.psw_send_fail), Toast.LENGTH_LONG).show();
                getPswTv.setClickable(true);
            }
        });
    }

    /**
     * Fetches messages newer than the stored max id, either for the logged-in user or, with no
     * session, for the device id, and stores them locally.
     */
    public void analysisNotice() {
        if (!NetUtil.isNetworkConnected(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Defaults are sent when there is no session and no device row: id 0 and an empty token.
        int id = 0;
        String token = "";
        List<LoginDao> list = loginDaoBox.getAll();
        if (list != null && list.size() != 0) {
            String userName = list.get(0).getUserName();
            List<NoticeDao> dao = noticeBox.query().equal(NoticeDao_.userName, userName).build().find();
            // This throws if the logged-in user has no NoticeDao row. login() makes sure one exists
            // before calling here.
            id = dao.get(0).getNoticeMaxId();
            // The token comes from the same single session row as the user name.
            token = loginDaoBox.getAll().get(0).getToken();
        } else {
            // Without a session, notice rows are keyed by the device id; when no row exists, id
            // stays 0.
            List<NoticeDao> dao = noticeBox.query().equal(NoticeDao_.userName, BaseApplication.AndroidId).build().find();
            if (dao != null && dao.size() > 0) {
                id = dao.get(0).getNoticeMaxId();
            }
        }

        // An empty token later chooses the device-id branch when the fetched messages are stored.
        final String finalToken = token;
        OkGo.<String>post("https://app-api.example/api/message/list.json")
                .tag(this)
                .isMultipart(true)
                .isSpliceUrl(true)
                .retryCount(1)
                .headers("X-Device-Id", BaseApplication.AndroidId)
                .headers("X-Access-Token", token)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body().toString();
                        Gson gson = new Gson();
                        noticeBean = new NoticeBean();
                        noticeBean = gson.fromJson(str, NoticeBean.class);
                        if (noticeBean.getCode().equals("OK")) {
                            // An empty or missing result list leaves the stored max id and the
                            // message table unchanged.
                            if (noticeBean.getResult() != null && noticeBean.getResult().size() != 0) {
                                String userName;
                                if (finalToken.equals("")){
                                    // The id of element 0 becomes the new stored max id, so the
                                    // next fetch sends it as "id".
                                    int id = noticeBean.getResult().get(0).getId();
                                    userName = BaseApplication.AndroidId;
                                    // Expects an existing row for the device id; the row is
                                    // removed and put anew rather than updated in place.
                                    noticeBox.remove(noticeBox.query().equal(NoticeDao_.userName, userName).build().find().get(0).getId());
                                    noticeBox.put(new NoticeDao(0, BaseApplication.AndroidId, id));
                                }else {
                                    int id = noticeBean.getResult().get(0).getId();
                                    // The owner is taken from the session row again, not from the
                                    // name used to build the request.
                                    userName = loginDaoBox.getAll().get(0).getUserName();
                                    noticeBox.remove(noticeBox.query().equal(NoticeDao_.userName, userName).build().find().get(0).getId());
                                    noticeBox.put(new NoticeDao(0, userName, id));
                                }
                                // Walks the list from last to first, so element 0 is put last;
                                // each message keeps its server id and is stored with false and
                                // the owning user name.
                                for (int i = noticeBean.getResult().size() - 1; i >= 0; i--) {
                                    totalNoticeDaoBox.put(new TotalNoticeDao(noticeBean.getResult().get(i).getId(),
                                            noticeBean.getResult().get(i).getTitle(),
                                            noticeBean.getResult().get(i).getType(),
                                            noticeBean.getResult().get(i).getMessage(),
                                            noticeBean.getResult().get(i).getPic(),
                                            noticeBean.getResult().get(i).getParam(),
                                            noticeBean.getResult().get(i).getDate(),
                                            noticeBean.getResult().get(i).isDelete(),
                                            false,
                                            userName));
                                }
                            }
                        } else {
                            // A non-OK code only shows an error; nothing is stored and the max id
                            // stays the same.
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.get_notice_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures show the same error as a non-OK code, only for longer.
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.get_notice_data_error), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
