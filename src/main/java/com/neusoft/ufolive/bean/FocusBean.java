package com.neusoft.ufolive.bean;

/**
 * 关注/取消关注 (focus-activity.json): success is true when the server recorded the change.
 */
public class FocusBean {

    private String code;
    private String message;
    private boolean success;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
