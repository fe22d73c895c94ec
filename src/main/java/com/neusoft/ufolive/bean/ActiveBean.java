/*
 * Holds the parsed current-activities response: a code and message envelope whose result carries a
 * list of activities. Each activity has an id, a name, a main image plus detail images, a list of
 * start dates and the highlights flag. There are only getters, so the object is read after parsing
 * and never filled in by hand.
 */
package com.neusoft.ufolive.bean;

import java.util.List;

/**
 * 活动列表 (activities.json): the current activities shown on the home carousel.
 */
public class ActiveBean {

    private String code;
    private String message;
    /**
     * Stays null when the response has no result object, so check it before calling getActivities.
     */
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
        private List<ActivitiesBean> activities;

        public List<ActivitiesBean> getActivities() {
            return activities;
        }

        public static class ActivitiesBean {
            private int id;
            private String activityName;
            private ActivityImgBean activityImg;
            /**
             * A list because one activity can run on several dates; each entry carries only its
             * start time as a string, not a parsed date.
             */
            private List<ActivityDatesBean> activityDates;
            /** 1 when the activity has published highlights */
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
                // Returned exactly as parsed, so it may be null or empty, and no ordering is
                // imposed on it here.
                return activityDates;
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
        }
    }
}
