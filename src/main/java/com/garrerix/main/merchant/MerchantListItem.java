/*
 * One merchant entry in the merchant list. Gson fills it from the list reply, and it is
 * Serializable so an entry can be passed in an Intent or Bundle. Each entry reports the same item
 * type to the multi-type adapter.
 */
package com.garrerix.main.merchant;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MerchantListItem implements Serializable, MultiItemEntity {
    @Expose
    private long merchantId;
    @Expose
    private String merchantUid;
    @Expose
    private String title;
    @Expose
    private String summary;
    @Expose
    private String merchantPicture;
    @Expose
    private int star;
    /**
     * Coordinates are kept as strings, so callers must parse them before doing any maths with
     * them.
     */
    @Expose
    private String longitude;
    @Expose
    private String latitude;

    /**
     * Sets only title, summary, picture and coordinates. merchantId, merchantUid and star keep
     * their defaults of 0, null and 0.
     */
    public MerchantListItem(String title, String summary, String pPicture, String star, String latitude, String longitude) {
        this.title = title;
        this.summary = summary;
        this.merchantPicture = pPicture;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public String getMerchantUid() {
        return merchantUid;
    }

    public int getStar() {
        return star;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getMerchantPicture() {
        return merchantPicture;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * A constant 0 puts every entry on one layout type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
