/*
 * Parses one page of the store list in the usual envelope. result.company holds the stores, each
 * with an id, a name, one banner image, opening and closing times and a seat text.
 */
package com.neusoft.ufolive.bean;

import java.util.List;

/**
 * 门店列表 (business-list.json): one page of stores; past the last page the list is empty.
 */
public class StoreBean {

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
        /**
         * Check for both null and empty before appending a page; null appears when the field is
         * absent from the response.
         */
        private List<CompanyBean> company;

        public List<CompanyBean> getCompany() {
            return company;
        }

        public static class CompanyBean {
            private int id;
            private String name;
            private String bannerImg;
            /**
             * Opening and closing times are separate strings with no format enforced here, so join
             * them for display.
             */
            private String businessHoursFrom;
            private String businessHoursTo;
            private String companySeat;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBannerImg() {
                return bannerImg;
            }

            public String getBusinessHoursFrom() {
                return businessHoursFrom;
            }

            public String getBusinessHoursTo() {
                return businessHoursTo;
            }

            public String getCompanySeat() {
                return companySeat;
            }
        }
    }
}
