/*
 * A POST request that updates an existing transfer record, identified by recordId, with new bank
 * card details and an amount. The constructor only stores its arguments, and getParams maps each
 * one to its server key when the request is sent. The activity passes the arguments in constructor
 * order: recordId, bankName, subBankName, bankAccount, bankAccountName, amount.
 */
package com.garrerix.myfunc.dailysettle;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改转账记录
 */
public class TransferRecordUpdateRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/dailySales/settle/transfer/records/update";
    private static final String KEY_BANK_NAME = "bankName";
    private static final String KEY_BANK_ACCOUNT = "bankAccount";
    private static final String KEY_SUB_BANK_NAME = "subBankName";
    /**
     * The holder name is sent under the key "accountName", not "bankAccountName".
     */
    private static final String KEY_BANK_ACCOUNT_NAME = "accountName";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_RECORD_ID = "recordId";
    private String bankName;
    private String subBankName;
    private String bankAccount;
    private String bankAccountName;
    private double amount;
    private long recordId;

    public TransferRecordUpdateRequest(long recordId, String bankName, String subBankName,
                                       String bankAccount, String bankAccountName, double amount) {
        this.bankName = bankName;
        this.subBankName = subBankName;
        this.bankAccount = bankAccount;
        this.bankAccountName = bankAccountName;
        this.amount = amount;
        this.recordId = recordId;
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
        // All six values are put in the map as they are, so a null card field is sent as a null
        // entry. The amount is boxed into a Double.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_BANK_NAME, bankName);
        params.put(KEY_SUB_BANK_NAME, subBankName);
        params.put(KEY_BANK_ACCOUNT, bankAccount);
        params.put(KEY_BANK_ACCOUNT_NAME, bankAccountName);
        params.put(KEY_AMOUNT, amount);
        params.put(KEY_RECORD_ID, recordId);
        return params;
    }
}
