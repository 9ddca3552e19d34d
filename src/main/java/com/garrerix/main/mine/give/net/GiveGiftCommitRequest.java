/*
 * Builds the POST request that commits a transfer to a receiving user, carrying either a decimal
 * bean amount or a whole love amount plus a validation code and secondary password. The
 * constructor chosen decides which amount is set, and the other amount keeps its default of zero.
 * The base request then sends the map from getParams using the method and path given here.
 */
package com.garrerix.main.mine.give.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class GiveGiftCommitRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/transfer/v2";
    private static final String KEY_RECEIVEUID = "receiveUid";
    private static final String KEY_TRANSFERBEANS = "transferBeans";
    private static final String KEY_TRANSFERLOVE = "transferLove";
    /**
     * The key "loveType" carries the value passed in as industryType.
     */
    private static final String KEY_INDUSTRYTYPE = "loveType";
    private static final String KEY_VALIDATIONCODE = "validationCode";
    private static final String KEY_SECONDARYPASSWORD = "secondaryPassword";
    private String receiveUid;
    private double transferBeans;
    private int transferLove;
    private int loveType;
    private String validationCode;
    private String secondaryPassword;

    public GiveGiftCommitRequest(String receiveUid,double transferBeans,String validationCode,String secondaryPassword,int industryType) {
        this.receiveUid = receiveUid;
        this.transferBeans = transferBeans;
        this.validationCode = validationCode;
        this.secondaryPassword = secondaryPassword;
        this.loveType = industryType;
    }

    /**
     * Java picks the overload by the type of the second argument, so a literal 5 lands here as
     * love while 5.0 goes to the bean constructor.
     */
    public GiveGiftCommitRequest(String receiveUid,int transferLove,String validationCode,String secondaryPassword,int industryType) {
        this.receiveUid = receiveUid;
        this.transferLove = transferLove;
        this.validationCode = validationCode;
        this.secondaryPassword = secondaryPassword;
        this.loveType = industryType;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_RECEIVEUID,receiveUid);
        // Zero means "not set", so only the amount one constructor filled in is sent, for example
        // beans 12.5 gives transferBeans=12.5 and no transferLove key; a zero amount sends neither
        // key.
        if (transferBeans != 0){
            map.put(KEY_TRANSFERBEANS,transferBeans);
        }
        if (transferLove != 0){
            map.put(KEY_TRANSFERLOVE,transferLove);
        }
        map.put(KEY_INDUSTRYTYPE, loveType);
        map.put(KEY_VALIDATIONCODE, validationCode);
        map.put(KEY_SECONDARYPASSWORD, secondaryPassword);
        Log.d("ResultSubscriber", "loveType: "+loveType);
        Log.d("ResultSubscriber", "receiveUid: "+receiveUid);
        Log.d("ResultSubscriber", "transferBeans: "+transferBeans);
        Log.d("ResultSubscriber", "transferLove: "+transferLove);

        return map;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
