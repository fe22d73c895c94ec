/*
 * Wraps the ad list in the usual code, message and result envelope; result holds adImgs, a list of
 * image and click-address pairs.
 */
package com.neusoft.ufolive.bean;

import java.util.List;

/**
 * 广告 (base-info.json): the ad images, each with its picture and an optional click URL.
 */
public class AdBean {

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
        private List<AdImgsBean> adImgs;

        public List<AdImgsBean> getAdImgs() {
            return adImgs;
        }

        public static class AdImgsBean {
            private String url;
            /**
             * May be null or empty when an ad has no target, so check it before opening anything.
             */
            private String onClick;

            public String getUrl() {
                return url;
            }

            public String getOnClick() {
                return onClick;
            }
        }
    }
}
