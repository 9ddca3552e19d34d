/*
 * Describes a POST to "bean/withdraw" with a bank card id, an amount and a secondary password.
 * getParams builds a new map with those three values on each call, and it logs only the card id
 * and the amount.
 */
package com.garrerix.main.mine.buyback.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class BuyBackCommitRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/withdraw";
    private static final String KEY_BANKCARD_ID = "bankCardId";
    private static final String KEY_WITHDRAWBEANS = "withdrawBeans";
    private static final String KEY_SECONDARYPASSWORD = "secondaryPassword";
    private long bankCardId;
    /**
     * The amount is a double, so it goes into the map as a boxed Double with whatever fractional
     * part the caller gave.
     */
    private double withdrawBeans ;
    private String secondaryPassword;

    public BuyBackCommitRequest(long bankCardId, double withdrawBeans, String secondaryPassword) {
        this.bankCardId = bankCardId ;
        this.withdrawBeans = withdrawBeans ;
        this.secondaryPassword = secondaryPassword ;

    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_BANKCARD_ID, bankCardId);
        params.put(KEY_WITHDRAWBEANS, withdrawBeans);
        // The secondary password travels in the parameters but is deliberately left out of the two
        // log lines below.
        params.put(KEY_SECONDARYPASSWORD, secondaryPassword);
        Log.d("ResultSubscriber", "bankCardId: "+bankCardId);
        Log.d("ResultSubscriber", "withdrawBeans: "+withdrawBeans);
        return params;
    }
}
