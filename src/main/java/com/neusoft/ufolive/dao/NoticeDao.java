/*
 * Stores, per user name, one int: the highest notice id already fetched. It has no setters, so
 * changing a record means building a new one through the full constructor.
 */
package com.neusoft.ufolive.dao;

/**
 * 每个用户（未登录时为设备 id）已取到的最大通知 id。
 */
public class NoticeDao {
    long id;
    String userName;
    int noticeMaxId;

    public NoticeDao() {
    }

    public NoticeDao(long id, String userName, int noticeMaxId) {
        this.id = id;
        this.userName = userName;
        this.noticeMaxId = noticeMaxId;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public int getNoticeMaxId() {
        return noticeMaxId;
    }
}
