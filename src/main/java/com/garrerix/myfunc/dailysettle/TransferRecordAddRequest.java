/*
 * Describes a POST call that adds a transfer record to a daily settlement. It is built from the
 * settlement id, bank details and amount given at construction. The networking base class reads
 * the method, path and the six parameters from these overrides.
 */
package com.garrerix.myfunc.dailysettle;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class TransferRecordAddRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/dailySales/settle/transfer/records/add";


    /**
     * The settlement id is sent under the same key that DailySettleDetailRequest uses.
     */
    private static final String KEY_SETTLE_ID = "dailySaleId";
    private static final String KEY_BANK_NAME = "bankName";
    private static final String KEY_SUB_BANK_NAME = "subBankName";
    private static final String KEY_BANK_ACCOUNT = "bankAccount";
    /**
     * The field is named bankAccountName, but its value goes out under "accountName", the same
     * name as the field in TransferRecord.
     */
    private static final String KEY_BANK_ACCOUNT_NAME = "accountName";
    private static final String KEY_AMOUNT = "amount";
    private long dailySaleId;
    private String bankName;
    private String subBankName;
    private String bankAccount;
    private String bankAccountName;
    private double amount;

    public TransferRecordAddRequest(long dailySaleId, String bankName, String subBankName, String bankAccount, String bankAccountName, double amount) {
        this.dailySaleId = dailySaleId;
        this.bankName = bankName;
        this.subBankName = subBankName;
        this.bankAccount = bankAccount;
        this.bankAccountName = bankAccountName;
        this.amount = amount;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }


    @Override
    public Map getParams() {
        // Each call builds a new map. Null strings are put in as they are, since HashMap allows
        // null values. The id is boxed to a Long and the amount to a Double.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_SETTLE_ID, dailySaleId);
        params.put(KEY_BANK_NAME, bankName);
        params.put(KEY_SUB_BANK_NAME, subBankName);
        params.put(KEY_BANK_ACCOUNT, bankAccount);
        params.put(KEY_BANK_ACCOUNT_NAME, bankAccountName);
        params.put(KEY_AMOUNT, amount);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
