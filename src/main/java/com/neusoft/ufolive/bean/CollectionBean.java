/*
 * Parses one page of past activities inside the usual envelope. Unlike the current-activity
 * entries, each one carries a single image string and a numeric start time.
 */
package com.neusoft.ufolive.bean;

import java.util.List;

/**
 * 历史活动 (past-activities.json): one page of past activities, newest start first.
 */
public class CollectionBean {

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
        private List<ActivitiesBean> activities;

        public List<ActivitiesBean> getActivities() {
            return activities;
        }

        public static class ActivitiesBean {
            private int id;
            private String activityName;
            /**
             * A single image address here, not the main-plus-details object used by the current
             * list.
             */
            private String activityImg;
            /** epoch millis */
            private Long activityStartDate;

            public int getId() {
                return id;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getActivityImg() {
                return activityImg;
            }

            /**
             * A boxed Long, so it is null when the field is absent; unboxing it into a long
             * without a check would throw.
             */
            public Long getActivityStartDate() {
                return activityStartDate;
            }
        }
    }
}
