/*
 * Keeps each received notice locally as one flat record: the server's notice id, the message
 * fields, read and delete flags, and the user name it belongs to.
 */
package com.neusoft.ufolive.dao;

/**
 * 本地保存的通知消息。实体标志 1：ObjectBox 用无参构造器建对象，再按字段名赋值。
 */
public class TotalNoticeDao {
    /**
     * The local row id, separate from noticeId; the full constructor leaves it at 0, so a new
     * record has no row id until the store sets it.
     */
    long id;
    int noticeId;
    String title;
    int type;
    String message;
    String pic;
    String param;
    String date;
    boolean delete;
    /**
     * Only isRead has a setter, so marking a notice read is the one change made in place.
     */
    boolean isRead;
    String userName;

    public TotalNoticeDao() {
    }

    public TotalNoticeDao(int noticeId, String title, int type, String message, String pic, String param,
                          String date, boolean delete, boolean isRead, String userName) {
        this.noticeId = noticeId;
        this.title = title;
        this.type = type;
        this.message = message;
        this.pic = pic;
        this.param = param;
        this.date = date;
        this.delete = delete;
        this.isRead = isRead;
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getPic() {
        return pic;
    }

    public String getParam() {
        return param;
    }

    public String getDate() {
        return date;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getUserName() {
        return userName;
    }
}
