/*
 * Holds one stored login record: row id, user name, login state and token, with setters for
 * everything except the id.
 */
package com.neusoft.ufolive.dao;

/**
 * 登录信息。字段名与 MyObjectBox 中的属性名一致，ObjectBox 按名字读写；
 * 全参构造器的参数顺序与属性顺序一致，读取时由 ObjectBox 调用。
 */
public class LoginDao {
    /**
     * The row id, set only through the full constructor; there is no setter, so a record built
     * with the empty constructor keeps the default 0.
     */
    long id;
    String userName;
    boolean isLogin;
    String token;

    public LoginDao() {
    }

    public LoginDao(long id, String userName, boolean isLogin, String token) {
        this.id = id;
        this.userName = userName;
        this.isLogin = isLogin;
        this.token = token;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
