/*
 * Gson-mapped bank account entry with names, branch, icon and company/default flags. isSelect has
 * no @Expose, so Gson skips it whenever it is set to honour that annotation.
 */
package com.garrerix.myfunc.dailysettle;

import com.google.gson.annotations.Expose;

public class TransferRecordsItem {

        @Expose
        public String bankName;
        @Expose
        public long bankInfoId;
        @Expose
        public String accountName;
        @Expose
        public String bankAccount;
        @Expose
        public String bankIcon;
        @Expose
        public boolean companyAccount;
        @Expose
        boolean defaultAccount;
        @Expose
        public String subBankName;
        boolean isSelect;
}
