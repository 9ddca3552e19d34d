/*
 * One merchant category for display. Gson fills the exposed id, name and picture, while iconRes is
 * a local drawable set only through the constructor or setter.
 */
package com.garrerix.main.merchant;

import com.google.gson.annotations.Expose;

/**
 * 商家分类（其中商家id为0时表示全部）
 *
 */

public class MerchantIndustry {
    /**
     * Id 0 stands for "all categories", as MerchantData's default selection uses it.
     */
    @Expose
    private int industryId = 0;
    @Expose
    private String industryName;
    @Expose
    private String merchantPicture;
    private int iconRes;

    public MerchantIndustry(final int categoryId, final int resId, final String categoryName) {
        this.industryId = categoryId;
        this.iconRes = resId;
        this.industryName = categoryName;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getMerchantPicture() {
        return merchantPicture;
    }

    public void setMerchantPicture(String merchantPicture) {
        this.merchantPicture = merchantPicture;
    }
}
