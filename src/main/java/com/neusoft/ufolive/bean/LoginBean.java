/*
 * Reads the login response. The token sits one level down in result, which is null when the
 * response has none, so check result before calling getToken.
 */
package com.neusoft.ufolive.bean;

/**
 * 验证码登录 (login.json): the token issued for the user.
 */
public class LoginBean {

    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
