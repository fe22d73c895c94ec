/*
 * Stores one tag per row for a user name, with a row id. There are no setters, so records are
 * created through the full constructor.
 */
package com.neusoft.ufolive.dao;

/**
 * 用户关注的活动对应的友盟标签，一条记录一个标签。
 */
public class UmengTagDao {
    long id;
    String userName;
    String tags;

    public UmengTagDao() {
    }

    public UmengTagDao(long id, String userName, String tags) {
        this.id = id;
        this.userName = userName;
        this.tags = tags;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getTags() {
        return tags;
    }
}
