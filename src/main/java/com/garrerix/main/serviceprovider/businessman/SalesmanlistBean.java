/*
 * One row of SalesManlistFragmentAdapter's list, with its type fixed at construction. TYPE_TIME
 * rows use only salesmanTotal, and TYPE_BODY rows use the salesman fields.
 */
package com.garrerix.main.serviceprovider.businessman;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SalesmanlistBean implements MultiItemEntity{
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BODY = 2;

    private int itemType;
    public SalesmanlistBean(int itemType) {
        this.itemType = itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }


    /*时间布局*/
    public int salesmanTotal;

    /*主体布局*/
    public int totalCount;
    public long salesmanId;
    public String avatar;/*业务员图像地址*/
    public String salesmanName;
    public String salesmanUid;
    public String area;/*地区*/
}
