/*
 * Parses the highlights of one past activity: cover image, name, singer, a joined date string, two
 * counters, and three lists of photos, songs and high-resolution images. Callers must check
 * getResult for null before reading any of them.
 */
package com.neusoft.ufolive.bean;

import java.util.List;

/**
 * 活动精选 (collection/official.json): the highlights of one past activity; result is null while
 * they are unpublished.
 */
public class CollectionDetailBean {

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
        private String activityImg;
        private String activityName;
        private String singer;
        /** the dates joined by ";" */
        private String activityDate;
        /**
         * Plain ints, so missing totals read as 0 rather than null.
         */
        private int showTotal;
        private int viewerTotal;
        /**
         * Each photo carries a caption next to its address.
         */
        private List<EssencesImgsBean> essencesImgs;
        private List<EssencesMusicsBean> essencesMusics;
        private List<HdImgsBean> hdImgs;

        public String getActivityImg() {
            return activityImg;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getSinger() {
            return singer;
        }

        public String getActivityDate() {
            return activityDate;
        }

        public int getShowTotal() {
            return showTotal;
        }

        public int getViewerTotal() {
            return viewerTotal;
        }

        public List<EssencesImgsBean> getEssencesImgs() {
            return essencesImgs;
        }

        public List<EssencesMusicsBean> getEssencesMusics() {
            return essencesMusics;
        }

        public List<HdImgsBean> getHdImgs() {
            return hdImgs;
        }

        public static class EssencesImgsBean {
            private String url;
            private String description;

            public String getUrl() {
                return url;
            }

            public String getDescription() {
                return description;
            }
        }

        public static class EssencesMusicsBean {
            /**
             * The track number as sent in the response; the list is not sorted by it here.
             */
            private int no;
            private String name;

            public int getNo() {
                return no;
            }

            public String getName() {
                return name;
            }
        }

        public static class HdImgsBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
