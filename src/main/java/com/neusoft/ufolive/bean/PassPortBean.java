package com.neusoft.ufolive.bean;

/**
 * 发送验证码 (passport service): code 0 on success, otherwise a message.
 */
public class PassPortBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
