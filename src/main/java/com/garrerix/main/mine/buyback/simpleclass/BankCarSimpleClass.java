/*
 * Keeps one shared, in-memory list of bank card beans for the whole process, reached through the
 * lazily created getInstance. Callers add to it, remove from it, clear it or read it directly.
 */
package com.garrerix.main.mine.buyback.simpleclass;

import com.garrerix.main.mine.buyback.bean.BankCardBean;

import java.util.ArrayList;
import java.util.List;

public class BankCarSimpleClass {

    private static BankCarSimpleClass bankCarSimpleClass;
    private List<BankCardBean> mDate = new ArrayList<>();
    private BankCarSimpleClass() {

    }

    public static BankCarSimpleClass getInstance() {
        if (bankCarSimpleClass == null) {
            bankCarSimpleClass = new BankCarSimpleClass();
        }
        return bankCarSimpleClass;
    }

    public void addAll(List<BankCardBean> addDate) {
        mDate.addAll(addDate);
    }

    public List<BankCardBean> getDateList() {
        // Returns the backing list itself, not a copy, so a caller's edits change the shared
        // state.
        return mDate;
    }

    public void removeAll() {
        mDate.clear();
    }

    public void add(BankCardBean POJO1) {
        // Inserts at index 0, so the most recently added card comes first.
        mDate.add(0,POJO1);
    }

    public void remove(BankCardBean POJO1) {
        // Removes the first element equal to the argument; if none matches, the list is left as it
        // was.
        mDate.remove(POJO1);
    }

}
