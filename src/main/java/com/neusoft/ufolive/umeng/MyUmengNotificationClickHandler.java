/*
 * Handles taps and dismissals of Umeng push notifications by choosing what to open from the
 * UMessage fields. handleMessage is the entry point. A dismissal goes to an empty hook. An
 * autoupdate message goes to autoUpdate when the update SDK is present. Otherwise after_open
 * selects openAppUrl, openUrl, openActivity, dealWithCustomAction or launchApp. When after_open is
 * empty or unmatched, a message that is not a pull message tries url, then activity, then custom,
 * then a plain launch, in that order. openUrl, openActivity and launchApp copy msg.extra into
 * their Intent through addExtras, and every Intent that is started here carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.neusoft.ufolive.umeng;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.neusoft.ufolive.activity.ActiveDetailActivity;
import com.neusoft.ufolive.activity.CollectionActivity;
import com.neusoft.ufolive.util.ActivityUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UTrack;
import com.umeng.message.common.UmengMessageDeviceConfig;
import com.umeng.message.entity.UMessage;
import com.umeng.message.proguard.c;
import com.umeng.message.proguard.l;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUmengNotificationClickHandler implements UHandler {

    /**
     * The fully qualified class name, used as the tag for UMConfigure debug logging.
     */
    private static final String TAG = MyUmengNotificationClickHandler.class.getName();
    @Override
    public void handleMessage(Context context, UMessage msg) {
        // Any exception thrown in the branches below is printed here and does not reach the
        // caller.
        try {
            if (!msg.clickOrDismiss) {
                // 对通知被忽略的处理
                dismissNotification(context, msg);
            } else {
                // 自动更新
                if (TextUtils.equals("autoupdate", msg.display_type)
                        && PushAgent.getInstance(context)
                        .isIncludesUmengUpdateSDK()) {
                    autoUpdate(context, msg);
                } else {

                    // 按 after_open 指定的打开方式处理
                    if(!TextUtils.isEmpty(msg.after_open)) {
                        if ("notificationpullapp".equals(msg.display_type)) {
                            if (TextUtils.equals("go_appurl", msg.after_open)) {
                                openAppUrl(context, msg);
                                return;
                            }
                        } else {

                            if (TextUtils.equals("go_url", msg.after_open)) {
                                // url
                                openUrl(context, msg);
                                return;
                            } else if (TextUtils.equals("go_activity", msg.after_open)) {
                                // activity
                                openActivity(context, msg);
                                return;
                            } else if (TextUtils.equals("go_custom", msg.after_open)) {
                                // custom
                                dealWithCustomAction(context, msg);
                                return;
                            } else if (TextUtils.equals("go_app", msg.after_open)) {
                                // go_app，启动应用
                                launchApp(context, msg);
                                return;
                            }
                        }
                    }

                    /**
                     * 未指定打开方式时的默认行为
                     */
                    if (!"notificationpullapp".equals(msg.display_type)) {
                        // url
                        if (msg.url != null
                                && !TextUtils.isEmpty(msg.url
                                .trim())) {
                            openUrl(context, msg);
                        }
                        // activity
                        else if (msg.activity != null
                                && !TextUtils.isEmpty(msg.activity.trim())) {
                            openActivity(context, msg);
                        }
                        // 自定义消息
                        else if (msg.custom != null
                                && !TextUtils.isEmpty(msg.custom.trim())) {
                            dealWithCustomAction(context, msg);
                        } else {
                            launchApp(context, msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对通知被忽略的处理
     */
    public void dismissNotification(Context context, UMessage msg) {

    }

    /**
     * 自动更新，通过反射调用 com.umeng.update.UmengUpdateAgent 显示更新对话框
     */
    public void autoUpdate(Context context, UMessage msg) {
        try {
            // updateInfo is fetched before the reflective lookups. If the update SDK classes are
            // absent, Class.forName throws ClassNotFoundException, which the catch below prints.
            Object updateInfo = l.a(
                    context).g();

                Class<?> updateAgent = Class
                        .forName("com.umeng.update.UmengUpdateAgent");
                Class<?> updateInfoClass = Class
                        .forName("com.umeng.update.UpdateResponse");
                Method showUpdateDialog = updateAgent.getMethod(
                        "showUpdateDialog", new Class[]{Context.class,
                                updateInfoClass});

                // The dialog is shown only for a non-null updateInfo. A value that is not an
                // UpdateResponse makes cast throw, and that exception is caught below.
                if (updateInfo != null) {
                    showUpdateDialog.invoke(updateAgent, context,
                            updateInfoClass.cast(updateInfo));
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方应用打开app逻辑
     */
    private void openAppUrl(Context context, UMessage msg) {
        try {
            // custom must hold a JSON object. A null or empty value returns with no action.
            // Invalid JSON is caught as JSONException at the end, while other runtime exceptions
            // go up to handleMessage's catch.
            String custom = msg.custom;
            if (null == custom || custom.equals("")) {
                return;
            }
            JSONObject json = new JSONObject(custom);
            // 目标app的包名
            String p = json.optString("p");
            // 目标app的打开地址
            String pu = json.optString("pu");

            // 降级消息打开方式
            String ju = json.optString("ju");

            // 为 1 时在地址后添加额外参数
            int en = json.optInt("en");

            Intent intent = new Intent();
            String[] start = pu.split("://");
            if (start != null && start.length < 2) {
                return;
            }
            String[] end = start[1].split("/");
            if (end != null && end.length < 1) {
                return;
            }
            // 地址中 "://" 之后的第一段
            String t = end[0];
            String url = pu;
            if (en == 1) {
                String[] parts = pu.split(t + "/");
                String param = "";
                try {
                    StringBuilder sb = new StringBuilder();
                    if (parts != null && parts.length >= 2) {
                        sb.append(parts[1]);
                    }
                    sb.append("&umessage=")
                            .append(msg.getRaw().toString())
                            .append("&thirdkey=")
                            .append(PushAgent.getInstance(context).getMessageAppkey());
                    UMConfigure.umDebugLog.mutlInfo(TAG, 2, new String[]{"url:" + sb.toString()});
                    // 对附加参数进行编码处理
                    param = c.a(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                url = start[0] + "://" + t + "/" + param;
            }
            intent.setData(Uri.parse(url));
            // setPackage restricts the Intent to the app named by p in the custom JSON.
            intent.setPackage(p);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The check on p decides between starting the target and falling back to ju. Each
            // outcome passes a different code to trackMsgPulled.
            if (UmengMessageDeviceConfig.getDataData(p)) {
                try {
                    // Exceptions inside this block are printed and go no further.
                    boolean intentExists = UmengMessageDeviceConfig.isIntentExist(context, url, p);
                    if (intentExists) {
                        UTrack.getInstance(context).trackMsgPulled(msg, 62);
                        context.startActivity(intent);
                    } else {
                        //降级消息设置
                        UTrack.getInstance(context).trackMsgPulled(msg, 61);
                        // ju is the fallback link, opened with ACTION_VIEW. An absent or blank ju
                        // means nothing is started.
                        if (ju != null
                                && !TextUtils.isEmpty(ju.trim())) {
                            Intent downgrade = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(ju));
                            downgrade.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(downgrade);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //未安装
                UTrack.getInstance(context).trackMsgPulled(msg, 60);
                if (ju != null
                        && !TextUtils.isEmpty(ju.trim())) {
                    Intent downgrade = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(ju));
                    downgrade.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(downgrade);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开url
     *
     * @param msg
     */
    public void openUrl(Context context, UMessage msg) {
        // A null or blank url does nothing. Otherwise extras are copied before the flag is set and
        // the view Intent is started.
        if (msg.url != null && !TextUtils.isEmpty(msg.url.trim())) {
            UMConfigure.umDebugLog.mutlInfo(TAG, 2, new String[]{"打开链接: "+msg.url});
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
            addExtras(intent, msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 打开activity
     *
     * @param context
     * @param msg
     */
    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null && !TextUtils.isEmpty(msg.activity.trim())) {
            String activityClass = "";
            // Background state wins over the activity key: while the app is in the background,
            // "highlights" or any other value opens WelComeActivity.
            boolean isBackground = ActivityUtil.isBackground(context);
            if(isBackground){
                //应用在后台时跳转到欢迎界面
                activityClass = "com.neusoft.ufolive.activity.WelComeActivity";
            }else {
                if(msg.activity.equals("activity")){
                    activityClass = "com.neusoft.ufolive.activity.ActiveDetailActivity";
                }else if(msg.activity.equals("highlights")){
                    //集锦详情
                    activityClass = "com.neusoft.ufolive.activity.CollectionActivity";
                }else if(msg.activity.equals("live")){
                    //直播界面
                    activityClass = "com.neusoft.ufolive.activity.MainActivity";
                }else if(msg.activity.equals("messages")){
                    //消息列表界面
                    activityClass = "com.neusoft.ufolive.activity.NoticeActivity";
                }else {
                    // Any unrecognised key opens NoticeActivity, the same screen as "messages".
                    activityClass = "com.neusoft.ufolive.activity.NoticeActivity";
                }
            }

            Intent intent = new Intent();

            addExtras(intent, msg);
            intent.setClassName(context, activityClass);

            Gson gson = new Gson();
            // The raw JSON is parsed again into UmengNoticeBean so that extra.param can be read in
            // the repeat-screen checks below.
            UmengNoticeBean umengNoticeBean = gson.fromJson(msg.getRaw().toString(),UmengNoticeBean.class);

            //判断是否处于前台
            boolean isForeground = ActivityUtil.isForeground(context,activityClass);
            // NEW_TASK is added here only when the target is not in the foreground. For "activity"
            // and "highlights" it is also left out here when param matches the id already held by
            // that screen; the context is not an Activity, so it is added below in every case.
            if (!isForeground){
                if(msg.activity.equals("activity")){
                    // The comparison is with ActiveDetailActivity.activeID. A null extra or param
                    // throws, and handleMessage's catch prints the exception.
                    if (!umengNoticeBean.getExtra().getParam().equals(ActiveDetailActivity.activeID)){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }else if (msg.activity.equals("highlights")){
                    // CollectionActivity.id is turned into a string with +"" before the
                    // comparison, so an id of 12 is compared with "12".
                    if (!umengNoticeBean.getExtra().getParam().equals(CollectionActivity.id+"")){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开应用
     *
     * @param context
     * @param msg
     */
    public void launchApp(Context context, UMessage msg) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity. In
        // that case the method only logs.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());

        if (intent == null) {
            UMConfigure.umDebugLog.mutlInfo(TAG, 0, new String[]{"找不到应用: "+context.getPackageName()});
        } else {
            // setPackage(null) removes any package restriction, while the explicit component still
            // selects the launcher activity.
            intent.setPackage(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            addExtras(intent, msg);
            context.startActivity(intent);
            UMConfigure.umDebugLog.mutlInfo(TAG, 0, new String[]{"启动应用: "+context.getPackageName()});
        }

    }

    /**
     * 处理自定义
     */
    public void dealWithCustomAction(Context context, UMessage msg) {

    }

    /**
     * 增加额外参数，在app打开的界面可以获取到这些额外参数
     *
     * @param intent
     * @param msg
     */
    private Intent addExtras(Intent intent, UMessage msg) {
        // A null intent, msg or extra map returns the intent unchanged. Entries with a null key
        // are skipped, and null values are still put. A key the Intent already holds is
        // overwritten.
        if (intent != null && msg != null && msg.extra != null) {
            Iterator<Map.Entry<String, String>> iterator = msg.extra.entrySet()
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (key != null) {
                    intent.putExtra(key, val);
                }
            }
        }

        // The same Intent object is returned, and every caller here ignores the return value.
        return intent;
    }

}
