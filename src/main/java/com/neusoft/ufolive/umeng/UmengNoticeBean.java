package com.neusoft.ufolive.umeng;

/**
 * A push message's raw JSON; only extra.param (the id the message points at) is read.
 */
public class UmengNoticeBean {

    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private String param;

        public String getParam() {
            return param;
        }
    }
}
