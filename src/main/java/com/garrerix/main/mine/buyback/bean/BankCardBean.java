/*
 * A saved bank card as held in the shared card list and shown by the card adapter, where mark
 * flags the chosen card. Equality covers all five fields. clone gives a field-by-field copy, so a
 * screen can change mark on its copies without touching the shared cards.
 */
package com.garrerix.main.mine.buyback.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BankCardBean implements Serializable,MultiItemEntity,Cloneable {
    public String bankAcount;
    public String bankIcon;
    public long   bankCardId;
    public String bankName;
    public boolean mark;


    @Override
    public boolean equals(Object o) {
        // Cards are equal only when id, mark and all three strings match, with two nulls counting
        // as a match. Because mark is compared, selecting or clearing a card changes its equality.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BankCardBean that = (BankCardBean) o;

        if (bankCardId != that.bankCardId) return false;
        if (mark != that.mark) return false;
        if (bankAcount != null ? !bankAcount.equals(that.bankAcount) : that.bankAcount != null)
            return false;
        if (bankIcon != null ? !bankIcon.equals(that.bankIcon) : that.bankIcon != null)
            return false;
        return bankName != null ? bankName.equals(that.bankName) : that.bankName == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals in a chain that multiplies by 31, so equal cards
        // hash alike. The long id is folded into an int by XOR of its high and low 32 bits.
        int result = bankAcount != null ? bankAcount.hashCode() : 0;
        result = 31 * result + (bankIcon != null ? bankIcon.hashCode() : 0);
        result = 31 * result + (int) (bankCardId ^ (bankCardId >>> 32));
        result = 31 * result + (bankName != null ? bankName.hashCode() : 0);
        result = 31 * result + (mark ? 1 : 0);
        return result;
    }

    @Override
    public int getItemType() {

        // Every card reports item type 0, so a multi-type adapter gives them all one layout.
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BankCardBean o =null;
        // super.clone copies each field as it stands. Since Cloneable is implemented, the catch is
        // not reached in practice, and null would be returned only if it were.
        try {
            o=(BankCardBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }


        return  o;
    }
}
