/*
 * Gson model of one consumption record that also serves as its own group item. Both identity and
 * header return monthTime, so records from the same month share a header row. getSubItem returns a
 * new object with the same field values, which LoveAdapter casts back to read the row.
 */
package com.garrerix.myfunc.love;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

public class MyLoveItem  implements IGroupItem<String, MyLoveItem> {

    @Expose
    public String consumptionTime;
    @Expose
    public String dayTime;
    @Expose
    public String monthTime;
    @Expose
    public int lovetotal;
    @Expose
    public long consumptionId;
    @Expose
    public float consumptionTotal;
    @Expose
    public float managementFee;


    @Override
    public String getIdentity() {
        return monthTime;
    }

    @Override
    public String getHeader() {
        return monthTime;
    }

    /**
     * Private constructor used by getSubItem; Gson fills the exposed fields of parsed records.
     */
    private MyLoveItem (String consumptionTime, String dayTime, String monthTime, int lovetotal, long consumptionId, float consumptionTotal,float managementFee) {
        this.consumptionTime = consumptionTime;
        this.dayTime = dayTime;
        this.monthTime = monthTime;
        this.lovetotal = lovetotal;
        this.consumptionId = consumptionId;
        this.consumptionTotal = consumptionTotal;
        this.managementFee=managementFee;
    }

    @Override
    public MyLoveItem getSubItem() {
        return new MyLoveItem(consumptionTime,dayTime,monthTime,lovetotal,consumptionId,consumptionTotal,managementFee);
    }
}
