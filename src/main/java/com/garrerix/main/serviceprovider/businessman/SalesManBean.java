/*
 * One row of SalesManActivity's list. The type given to the constructor decides which fields are
 * used: TYPE_TIME uses totalCount and salesmanName, and TYPE_BODY uses the merchant fields.
 */
package com.garrerix.main.serviceprovider.businessman;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SalesManBean implements MultiItemEntity {
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BODY = 2;
    private int itemType;
    /*时间布局所对应的内容*/
    public int totalCount;//商家合计数量
    public String salesmanName;//业务员姓名

    /*商家列表所对应的内容*/
    public String merchantPicture;
    public String title;
    public String content;
    public String merchantUid;
    public int star;
    public String latitude;
    public String longitude;
    /**
     * Left at 0 when there is no merchant id, and the activity then skips opening the detail page.
     */
    public long merchantId = 0;
    public SalesManBean(int itemType) {
        this.itemType = itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }

}
