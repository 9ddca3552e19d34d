/*
 * Describes the POST to merchant/bankAccount/save that stores a new bank account. It holds the
 * five values the add-card fragment passes in and turns them into request parameters under fixed
 * keys.
 */
package com.garrerix.myfunc.dailysettle;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class DailySettleAddBankCarRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/bankAccount/save";

    private static final String KEY_PUBLICACCOUNT = "isCompanyAccount";
    private static final String KEY_ACCOUNTNAME = "accountName";
    private static final String KEY_SUBBANKNAME = "subBankName";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_BANKID = "bankId";

    /**
     * Sent under the key isCompanyAccount; in the fragment it is the add-card toggle state.
     */
    private boolean isCompanyAccount;
    private String accountName;
    private String subBankName;
    private String account;
    private long bankId;

    public DailySettleAddBankCarRequest(boolean isCompanyAccount, String accountName, String subBankName, String account, long bankId) {
        this.isCompanyAccount = isCompanyAccount;
        this.accountName = accountName;
        this.subBankName = subBankName;
        this.account = account;
        this.bankId = bankId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        // Builds a fresh map on each call, with the boolean and bankId boxed as Boolean and Long.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_PUBLICACCOUNT, isCompanyAccount);
        params.put(KEY_ACCOUNTNAME, accountName);
        params.put(KEY_SUBBANKNAME, subBankName);
        params.put(KEY_ACCOUNT, account);
        params.put(KEY_BANKID, bankId);
        Log.d("ResultSubscriber", "getParams: isCompanyAccount="+isCompanyAccount);
        // For the account name and the account number, only whether the value is non-null is
        // logged, never the value itself.
        Log.d("ResultSubscriber", "getParams: accountName set="+(accountName != null));
        Log.d("ResultSubscriber", "getParams: subBankName="+subBankName);
        Log.d("ResultSubscriber", "getParams: account set="+(account != null));
        Log.d("ResultSubscriber", "getParams: bankId="+bankId);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
