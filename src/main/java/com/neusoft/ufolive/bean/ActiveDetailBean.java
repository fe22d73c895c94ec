/*
 * Carries the activity-detail response in the same code, message and result envelope as the list
 * responses, but with a richer result. Banners and videos come as lists of single-string wrappers,
 * fare and introduction as text, and the ticket address and two int flags sit beside them. Its
 * image and date nested types mirror those in ActiveBean but are separate classes, so values
 * cannot be passed between the two without copying.
 */
package com.neusoft.ufolive.bean;

import java.util.List;

/**
 * 活动详情 (details.json): one activity with banners, dates, fare, introduction, detail images,
 * videos, ticket URL and whether the token's user follows it (favFlag). result is null for an
 * unknown id.
 */
public class ActiveDetailBean {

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
        private int id;
        private String activityName;
        private ActivityImgBean activityImg;
        private List<ActivityDatesBean> activityDates;
        private List<ActivityBannersBean> activityBanners;
        private List<ActivityVideosBean> activityVideos;
        private String fare;
        private String activityIntroduction;
        /**
         * Kept as a plain string; no check of the address happens here.
         */
        private String ticketUrl;
        /** 1 followed, 0 not */
        private int favFlag;
        /**
         * The same highlights flag as on ActiveBean's list entries; as an int, an absent field
         * reads as 0.
         */
        private int officialFlag;

        public int getId() {
            return id;
        }

        public String getActivityName() {
            return activityName;
        }

        public ActivityImgBean getActivityImg() {
            return activityImg;
        }

        public List<ActivityDatesBean> getActivityDates() {
            return activityDates;
        }

        public List<ActivityBannersBean> getActivityBanners() {
            return activityBanners;
        }

        public List<ActivityVideosBean> getActivityVideos() {
            return activityVideos;
        }

        public String getFare() {
            return fare;
        }

        public String getActivityIntroduction() {
            return activityIntroduction;
        }

        public String getTicketUrl() {
            return ticketUrl;
        }

        /**
         * An int rather than a boolean, so compare it with 1; a missing field reads as 0, the same
         * as not followed.
         */
        public int getFavFlag() {
            return favFlag;
        }

        public int getOfficialFlag() {
            return officialFlag;
        }

        public static class ActivityImgBean {
            private String main;
            private List<String> details;

            public String getMain() {
                return main;
            }

            public List<String> getDetails() {
                return details;
            }
        }

        public static class ActivityDatesBean {
            /** yyyy-MM-dd HH:mm:ss */
            private String start;

            public String getStart() {
                return start;
            }
        }

        /**
         * Wraps one image address, so the banner list holds these wrappers rather than strings and
         * must be mapped before use.
         */
        public static class ActivityBannersBean {
            private String img;

            public String getImg() {
                return img;
            }
        }

        /**
         * Wraps one video address, which the response calls vod.
         */
        public static class ActivityVideosBean {
            private String vod;

            public String getVod() {
                return vod;
            }
        }
    }
}
