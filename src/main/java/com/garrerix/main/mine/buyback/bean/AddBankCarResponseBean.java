/*
 * Gson-mapped reply to adding a card, carrying only the id that AddBankCarFragment gives the new
 * card.
 */
package com.garrerix.main.mine.buyback.bean;

import com.google.gson.annotations.Expose;

public class AddBankCarResponseBean {

    @Expose
    public long bankCardId;

}
