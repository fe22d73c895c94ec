/*
 * Unlike the other responses, result here is directly a list of messages. Each message has an id,
 * title, type code, text, picture, a parameter string, a date string and a delete flag.
 */
package com.neusoft.ufolive.bean;

import java.util.List;

/**
 * 通知列表 (message/list.json): the messages newer than the requested id, newest first.
 */
public class NoticeBean {

    private String code;
    private String message;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String title;
        /** 1 activity, 2 ticket, 3 highlights, 4 live, 5 other */
        private int type;
        private String message;
        private String pic;
        /**
         * Kept as a string whatever the type, so any id in it must be parsed by the caller.
         */
        private String param;
        /** yyyy-MM-dd HH:mm:ss */
        private String date;
        /**
         * Because the field is named delete, its getter is isDelete; a missing value reads as
         * false.
         */
        private boolean delete;

        public int getId() {
            return id;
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
    }
}
