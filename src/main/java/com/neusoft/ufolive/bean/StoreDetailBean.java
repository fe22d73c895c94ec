/*
 * Parses one store's detail in the usual envelope. The result repeats the list entry's fields and
 * adds an introduction text plus two lists of image wrappers, one for banners and one for detail
 * images.
 */
package com.neusoft.ufolive.bean;

import java.util.List;

/**
 * 门店详情 (business-details.json): one store with its banner images, hours, seat, introduction
 * and detail images.
 */
public class StoreDetailBean {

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
        private String name;
        /**
         * The single banner image from the list entry, kept alongside the bannerImgs list; the two
         * are not linked here.
         */
        private String bannerImg;
        private String businessHoursFrom;
        private String businessHoursTo;
        private String companySeat;
        private String companyIntro;
        /**
         * Each entry wraps one URL, so map the list to strings before handing it to an image
         * loader; either list may be null or empty.
         */
        private List<BannerImgsBean> bannerImgs;
        private List<DetailImgsBean> detailImgs;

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

        public String getCompanyIntro() {
            return companyIntro;
        }

        public List<BannerImgsBean> getBannerImgs() {
            return bannerImgs;
        }

        public List<DetailImgsBean> getDetailImgs() {
            return detailImgs;
        }

        public static class BannerImgsBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * The same shape as BannerImgsBean but a separate type, so the two lists cannot be mixed
         * without conversion.
         */
        public static class DetailImgsBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
