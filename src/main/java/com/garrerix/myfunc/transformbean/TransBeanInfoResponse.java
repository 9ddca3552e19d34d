/*
 * Holds the conversion settings returned by the info endpoint: text notices, the convertible bean
 * balance, the tax ratio and the cap on a single conversion. Gson fills the exposed fields. The
 * copy constructor lets the activity keep its own instance, and the field defaults give zero
 * limits and an empty receipt notice before any response arrives.
 */
package com.garrerix.myfunc.transformbean;

import com.google.gson.annotations.Expose;

public class TransBeanInfoResponse {

    @Expose
    private String receiptNotice = "";
    @Expose
    private float convertibleBeans = 0;
    @Expose
    private float taxRatio = 0;
    @Expose
    private float maxSingleTransBeans = 0;
    @Expose
    private String notice;

    public TransBeanInfoResponse() {
    }

    /**
     * Copies notice, convertible beans, tax ratio, receipt notice and maxSingleTransBeans.
     */
    public TransBeanInfoResponse(TransBeanInfoResponse info) {
        this.notice = info.getNotice();
        this.convertibleBeans = info.getConvertibleBeans();
        this.maxSingleTransBeans = info.getMaxSingleTransBeans();
        this.taxRatio = info.getTaxRatio();
        this.receiptNotice = info.getReceiptNotice();
    }

    public String getNotice() {
        return notice;
    }

    public String getReceiptNotice() {
        return receiptNotice;
    }

    public float getConvertibleBeans() {
        return convertibleBeans;
    }

    public float getTaxRatio() {
        return taxRatio;
    }

    public float getMaxSingleTransBeans() {
        return maxSingleTransBeans;
    }

}
