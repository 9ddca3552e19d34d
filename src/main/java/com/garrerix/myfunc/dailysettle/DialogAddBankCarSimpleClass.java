/*
 * Holds one bank-card list for the whole process, shared by the dialog and its adapter.
 * getInstance creates the holder lazily on its first call, and every method works on that single
 * list.
 */
package com.garrerix.myfunc.dailysettle;

import java.util.ArrayList;
import java.util.List;

public class DialogAddBankCarSimpleClass {
    private static DialogAddBankCarSimpleClass bankCarSimpleClass;

    private DialogAddBankCarSimpleClass () {
    }

    private List<TransferRecordsItem> mDate = new ArrayList<TransferRecordsItem>();

    public static DialogAddBankCarSimpleClass getInstance() {
        if (bankCarSimpleClass == null) {
            bankCarSimpleClass = new DialogAddBankCarSimpleClass();
        }
        return bankCarSimpleClass;
    }

    public void addAll(List<TransferRecordsItem> addDate) {
        mDate.addAll(addDate);
    }

    /**
     * Returns the list itself, not a copy, so edits made by any caller, including selection flags,
     * are seen by every other user.
     */
    public List<TransferRecordsItem> getDateList() {
        return mDate;
    }

    public void removeAll() {
        mDate.clear();
    }

    public void add(TransferRecordsItem bean) {
        mDate.add(bean);
    }

    public void remove(TransferRecordsItem bean) {
        mDate.remove(bean);
    }
}
