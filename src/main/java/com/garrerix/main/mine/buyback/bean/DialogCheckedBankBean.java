package com.garrerix.main.mine.buyback.bean;

/**
 * Dialog row for one bank that can be picked. The constructor sets only message and icon, so
 * bankId stays 0 until the caller assigns it.
 */
public class DialogCheckedBankBean {

    public String message;
    public long   bankId;
    public String icon;

    public DialogCheckedBankBean(String message,String icon){
        this.message=message;
        this.icon=icon;
    }
}
