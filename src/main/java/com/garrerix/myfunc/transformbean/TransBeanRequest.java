/*
 * Builds the POST to bean/convert that performs a conversion, carrying the amount, the second
 * password and optional receipt details. TransformBeanActivity passes null receipts for the
 * messenger-style form and ReceiptManager's receipts for the merchant form.
 */
package com.garrerix.myfunc.transformbean;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;
import com.garrerix.myfunc.transformbean.receipt.ReceiptInfo;

import java.util.HashMap;
import java.util.Map;

public class TransBeanRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/convert";
    private static final String KEY_BEANS = "convertBeans";
    private static final String KEY_RECEIPT_INFO = "receiptInfo";
    private static final String KEY_PWD = "secondaryPassword";
    private float beans;
    private String pwd;
    private ReceiptInfo receiptInfo = null;

    public TransBeanRequest(float beans, String pwd, ReceiptInfo receiptInfo) {
        this.beans = beans;
        this.pwd = pwd;
        this.receiptInfo = receiptInfo;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_BEANS, beans);
        map.put(KEY_PWD, pwd);
        // When there are no receipts the receiptInfo key is left out entirely rather than sent as
        // null.
        if (receiptInfo!=null){
            map.put(KEY_RECEIPT_INFO, receiptInfo);
        }

        return map;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
