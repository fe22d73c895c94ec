package com.neusoft.ufolive.base;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.neusoft.ufolive.dao.MyObjectBox;
import com.neusoft.ufolive.umeng.MyUmengNotificationClickHandler;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import io.objectbox.BoxStore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用入口：设备 id、ObjectBox 数据库、OkGo 网络库和友盟推送在这里初始化。
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    /**
     * 服务器设置：JVM 系统属性，值为根地址（如 http://127.0.0.1:8089）。设置后所有请求的
     * scheme、host、port 改为它，path 和 query 不变；不设置时请求发往代码里写的地址。
     */
    public static final String SERVER_PROPERTY = "ufolive.server";

    /**
     * 设备 id，作为请求头 X-Device-Id，未登录时也作为用户名。
     */
    public static String AndroidId;
    private static BoxStore boxStore;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (AndroidId == null) {
            // 请求头不接受 null
            AndroidId = "";
        }
        boxStore = MyObjectBox.builder().androidContext(this).build();
        initOkGo();
        initPush();
    }

    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        String server = System.getProperty(SERVER_PROPERTY);
        final HttpUrl base = server == null || server.trim().isEmpty() ? null : HttpUrl.parse(server.trim());
        if (base != null) {
            // 把请求改发到设置的服务器，只换 scheme、host、port
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(base.scheme())
                            .host(base.host())
                            .port(base.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        } else if (server != null && !server.trim().isEmpty()) {
            Log.e(TAG, "ignoring malformed " + SERVER_PROPERTY + ": " + server);
        }
        OkGo.getInstance().init(this).setOkHttpClient(builder.build());
    }

    private void initPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "register failed: " + s + " " + s1);
            }
        });
        // 通知点击由自定义的处理类按 after_open 打开对应页面
        pushAgent.setNotificationClickHandler(new MyUmengNotificationClickHandler());
    }

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    public static Context getContext() {
        return context;
    }
}
