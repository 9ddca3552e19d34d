/*
 * Holds one parsed page of the merchant list: the overall total and the page's entries, each with
 * a merchant's display, location and rating fields. @Expose marks the fields Gson keeps when built
 * to exclude unannotated ones.
 */
package com.garrerix.main.serviceprovider.merchant;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BusinessRequestBean {

    @Expose
    public int totalCount;
    @Expose
    public List<ListBean> list;

    public static class ListBean {

        @Expose
        public String title;
        @Expose
        public String salesmanName;
        @Expose
        public String merchantUid;
        @Expose
        public String merchantPicture;
        @Expose
        public String longitude;
        @Expose
        public String latitude;
        @Expose
        public long merchantId;
        @Expose
        public int star;
        @Expose
        public String content;
    }
}
