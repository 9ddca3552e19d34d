/*
 * Response body for the merchant-list request, with fields marked @Expose for Gson.
 * SalesManActivity copies totalCount and salesmanName into a header row, and each ListBean into a
 * merchant row.
 */
package com.garrerix.main.serviceprovider.businessman;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 功能描述: 服务商下的商家列表的业务员的商家返回对应的Bean
 */
public class SalesManRequestBean {

    @Expose
    public int totalCount;
    @Expose
    public List<ListBean> list;
    @Expose
    public String salesmanName;

    public static class ListBean {
        @Expose
        public String content;
        @Expose
        public String latitude;
        @Expose
        public String longitude;
        @Expose
        public String merchantPicture;
        @Expose
        public String merchantUid;
        @Expose
        public int star;
        @Expose
        public String title;
        @Expose
        public long merchantId;
    }

}
