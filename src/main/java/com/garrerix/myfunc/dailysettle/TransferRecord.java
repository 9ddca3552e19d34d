/*
 * Holds one transfer record as parsed by Gson: its id, bank and branch names, account number,
 * account holder name and amount. The fields are exposed only through getters, with no setters.
 */
package com.garrerix.myfunc.dailysettle;

import com.google.gson.annotations.Expose;

public class TransferRecord {
    @Expose
    private long recordId;
    @Expose
    private String bankName;
    @Expose
    private String subBankName;
    @Expose
    private String bankAccount;
    @Expose
    private String accountName;
    @Expose
    private double amount;

    /**
     * Matches the recordId parameter that TransferRecordDeleteRequest sends.
     */
    public long getRecordId() {
        return recordId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getSubBankName() {
        return subBankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getAccountName() {
        return accountName;
    }

    public double getAmount() {
        return amount;
    }
}
