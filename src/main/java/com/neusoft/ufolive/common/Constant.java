/*
 * Shared string keys and integer codes: request parameter names, login field names, codes passed
 * between screens, and the type numbers of the live message parameter.
 */
package com.neusoft.ufolive.common;

public class Constant {
    public static final String TYPE_LOGIN = "type";
    public static final String NAME_LOGIN = "name";
    public static final String PSW_LOGIN = "password";
    public static final String DEVICE_TOKEN_LOGIN = "deviceToken";
    public static final String LOGIN_SCENES = "OTP";
    public static final String LOGIN_NAME_TYPE = "loginNameType";
    public static final String LOGIN_TYPE_PE = "PE";
    public static final String LOGIN_NAME = "loginName";
    /**
     * Same value as AppUrls.NOT_LOGIN.
     */
    public static final String LOGIN_PASS_DATE = "E10000";

    public static final String STORE_ID = "storeId";
    public static final String PAGE_NO = "pageNo";
    public static final String PAGE_SIZE = "pageSize";
    public static final int PASSPORT_SUCCEED = 0;   //密码授权成功
    public static final String FOCUS_FLAG = "favFlag";
    public static final String KEY_WORD = "keyWord";
    public static final String GET_TYPE = "getType";
    public static final String ACTIVITY_ID = "activityId"; //活动ID
    public static final String ACTIVITY_TICKET_URL = "activityTicket"; //活动门票
    /**
     * STORE_DETAIL_ID, COLLECTION_ACTIVITY_ID and NOTICE_ID all hold "id", so they can't share one
     * Bundle or parameter map without overwriting each other.
     */
    public static final String STORE_DETAIL_ID = "id"; //门店id
    public static final String COLLECTION_ACTIVITY_ID = "id"; //活动ID
    public static final String UPLOAD_EVENT = "event";
    public static final String ANDROID_ID = "androidId";

    public static final String ACTIVITY_NAME = "activityName";
    //窗口跳转传参常量
    public static final int TO_DETAIL = 8001;
    public static final int TO_NOTICE = 8002;
    public static final int TO_LOGIN = 8003;
    public static final int DETAIL_TO_LOGIN = 8004;
    public static final int BACK_TO_LIVE = 9001;
    public static final int LOGIN_FINISH = 9002;

    public static final String NOTICE_PARAM = "param";
    public static final String NOTICE_ID = "id";
    // 开直播的message参数
    public static final int TYPE_START_ACTIVE = 1;              // 开活动
    public static final int TYPE_START_SALE_TICKET = 2;         // 开售票
    public static final int TYPE_COLLECTION_FINISH = 3;         // 收藏完成
    public static final int TYPE_START_LIVE = 4;                // 开直播
    public static final int TYPE_WEATHER_INFO = 5;              // 天气信息
    public static final int TYPE_START_ACTIVITY = 6;            // 活动
    public static final int TYPE_SPECIAL_MESSAGE = 7;           // 自建消息协议

}
