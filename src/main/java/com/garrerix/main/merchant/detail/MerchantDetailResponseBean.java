/*
 * Gson model for the merchant detail response. Only fields marked with @Expose are meant for
 * mapping. Coordinates come as strings and star as an int, and the fragment converts both before
 * using them.
 */
package com.garrerix.main.merchant.detail;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MerchantDetailResponseBean {
    /** 商家名称 */
    @Expose
    public String merchantName;
    /** 商家图片 */
    @Expose
    public String merchantPicture;
    /** 公司名称 */
    @Expose
    public String companyName;
    /** 星级 */
    @Expose
    public int   star;
    /** 地址 */
    @Expose
    public String address;
    /** 电话 */
    @Expose
    public String telephone;
    /** 商家id */
    @Expose
    public String merchantUid;
    /** 营业时间 */
    @Expose
    public String businessTime;
    /** 经营项目 */
    @Expose
    public String mainBusiness;
    /** 公司简介 */
    @Expose
    public String remark;
    /** 产品图片 */
    @Expose
    public List<ProductPictureBean> productList;
    /** 公司经度 */
    @Expose
    public String longitude;
    /** 公司纬度 */
    @Expose
    public String latitude;

    /**
     * One entry of productList, which holds a single picture URL.
     */
    public static class ProductPictureBean{
        @Expose
        public String picture;
    }
}
