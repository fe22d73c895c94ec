/*
 * Parses the update-check response; result gives the latest version string, an int force flag and
 * the download address.
 */
package com.neusoft.ufolive.bean;

/**
 * 版本检测 (check-update.json): the current version, whether the update is forced, and the
 * download address.
 */
public class VersionBean {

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
        private String version;
        /**
         * Read as an int flag, so compare it with a value; a missing field reads as 0.
         */
        private int isForce;
        private String download;

        public String getVersion() {
            return version;
        }

        public int getIsForce() {
            return isForce;
        }

        public String getDownload() {
            return download;
        }
    }
}
