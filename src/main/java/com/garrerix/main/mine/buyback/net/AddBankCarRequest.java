/*
 * Describes a GET request to "basis/bankCard/add" carrying a bank id and an account string.
 * getParams builds a new map on each call and logs both values to the debug log.
 */
package com.garrerix.main.mine.buyback.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class AddBankCarRequest extends BaseNetRequest {
    private static final String URL_PATH = "basis/bankCard/add";
  
    /**
     * These key strings are the parameter names actually sent. Renaming the constants changes
     * nothing, but editing their values changes the request.
     */
    private static final String KEY_BANK_ID = "bankId";
    private static final String KEY_BANK_COUNT = "bankAcount";
    private long mBankId;
    private String bankCount;

    public AddBankCarRequest(long bankId, String bankCount) {
        this.mBankId = bankId;
        this.bankCount = bankCount;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        final Map<String, Object> params = new HashMap<String, Object>();
        // The id is stored as a boxed Long and the account text as given, which may be null if the
        // caller passed null.
        params.put(KEY_BANK_ID, mBankId);
        params.put(KEY_BANK_COUNT, bankCount);
        Log.d("ResultSubscriber", "bankId: "+mBankId);
        Log.d("ResultSubscriber", "bankAcount: "+bankCount);
        return params;
    }
}
