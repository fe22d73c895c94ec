/*
 * String constants for the HTTP API: endpoint paths, two absolute URLs, request header names with
 * their fixed values, and the response codes that signal success or an expired token. Keeping them
 * in one class lets request code and response checks share the same literals.
 */
package com.neusoft.ufolive.common;

/**
 * Api请求路径常量类
 */

public class AppUrls {

    public static final String CONNECT_SUCCEED = "OK";  //接口连接成功返回
    /**
     * Base address. Entries that start with a slash are relative paths, while GUIDE and LOGIN_PSW
     * are complete URLs on their own.
     */
    public static final String SERVER_PATH = "https://api.example";  //服务器地址
    public static final String GUIDE = "http://www.bigpixel.cn/panos/mercedes-benz-arena?from=groupmessage&isappinstalled=0";
    public static final String STORE_URL = "/api/site/business-list.json";//门店列表
    public static final String STORE_DETAIL_URL = "/api/site/business-details.json";//门店详情
    public static final String MY_FOCUS_URL = "/api/activity/my-activities.json";//我的关注
    public static final String PAST_ACTIVITIES = "/api/activity/past-activities.json";//历史活动日志
    public static final String ACTIVITIES_URL = "/api/activity/activities.json";//活动列表
    public static final String ACTIVE_DETAIL_URL = "/api/activity/details.json";//活动详情
    public static final String ACTIVE_FOCUS_URL = "/api/activity/focus-activity.json";//关注取消关注
    public static final String NOTICES_URL = "/api/message/list.json";//通知列表

    public static final String APP_VERSION_URL = "/api/sys/check-update.json";  //App程序版本检测

    public static final String LOGIN_PSW = "https://passport.example/passport-service/passport/verificationCode/send";//发送验证码
    /**
     * 验证码登陆
     */
    public static final String LOGIN_URL = "/api/user/login.json";

    public static final String TOKEN = "X-Access-Token";

    public static final String HEADER_KEY_BUCODE = "buCode";
    public static final String HEADER_KEY_X_API_VER = "X-Api-Ver";
    public static final String HEADER_KEY_X_CLIENT_PLATFORM = "X-Client-Platform";
    public static final String HEADER_KEY_X_CLIENT_VER = "X-Client-Ver";
    public static final String HEADER_KEY_X_DEVICE_ID = "X-Device-Id";
    /**
     * HEADER_KEY_CONTENT_TYPE and the login key below name the same header, so the form-encoded
     * and JSON values further down are two choices for one header name rather than two headers.
     */
    public static final String HEADER_KEY_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_KEY_LOGIN_CONTENT_TYPE = "Content-Type";


    /**
     * Values paired by name with the HEADER_KEY_ constants above; there is no value constant for
     * the client version or the device id.
     */
    public static final String HEADER_VALUE_BUCODE = "mb";
    public static final String HEADER_VALUE_X_API_VER = "1.0";
    public static final String HEADER_VALUE_X_CLIENT_PLATFORM = "android";
    public static final String HEADER_VALUE_CONTENT_TYPE = "application/x-www-form-urlencoded";

    public static final String HEADER_VALUE_LOGIN_CONTENT_TYPE = "application/json";
    /**
     * Same code string as Constant.LOGIN_PASS_DATE, so a check against either constant matches the
     * same response.
     */
    public static final String NOT_LOGIN = "E10000";  //接口token失效认证
    public static final String BASE_MESSAGE = "/api/sys/base-info.json";

    public static final String COLLECTION_DETAIL_URL = "/api/collection/official.json";

    public static final String CUSTOM_BEHAVIOUR = "/api/analysis/behavior.json";    //日志上传统计模块

}
