/*
 * A model for a list of receipts and a stored total. The @Expose annotations mark the fields for
 * Gson, and the class extends Business. The total is a separate field, not a sum of the list, so
 * callers must change it themselves whenever they add or remove items. getList hands out the live
 * list, so changes made through the add and remove methods are seen by anyone holding that list.
 */
package com.garrerix.myfunc.transformbean.receipt;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.ArrayList;
import java.util.List;

public class ReceiptInfo extends Business {
    @Expose
    private float receiptTotal;
    @Expose
    private List<ReceiptItem> list = new ArrayList<>();

    public float getReceiptTotal() {
        return receiptTotal;
    }

    public void setReceiptTotal(float receiptTotal) {
        this.receiptTotal = receiptTotal;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<ReceiptItem> getList() {
        return list;
    }

    public void addItem(ReceiptItem item){
        list.add(item);
    }

    public void addItem(ReceiptItem item, int index){
        list.add(index, item);
    }

    /**
     * ReceiptItem does not override equals, so this removes only that exact object.
     */
    public void removeItem(ReceiptItem item){
        list.remove(item);
    }

    /**
     * Removes by position and shifts later items down by one.
     */
    public void removeItem(int idex){
        list.remove(idex);
    }

    public void clear(){
        list.clear();
    }

    public static class ReceiptItem implements MultiItemEntity {
        @Expose
        private String receiptNum; //单号
        @Expose
        private float receiptDenomination; //金额

        public ReceiptItem() {
        }

        public ReceiptItem(String receiptNum, float receiptDenomination) {
            this.receiptNum = receiptNum;
            this.receiptDenomination = receiptDenomination;
        }

        public void setReceiptNum(String receiptNum) {
            this.receiptNum = receiptNum;
        }

        public void setReceiptDenomination(float receiptDenomination) {
            this.receiptDenomination = receiptDenomination;
        }

        public float getReceiptDenomination() {
            return receiptDenomination;
        }

        @Override
        public int getItemType() {
            // Always 0, the only type ReceiptActivity's adapter registers a layout for.
            return 0;
        }

        public String getReceiptNum() {
            return receiptNum;
        }
    }
}
