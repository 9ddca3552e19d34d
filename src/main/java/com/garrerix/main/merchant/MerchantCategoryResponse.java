/*
 * Holds the category list from the merchant category reply; @Expose marks the field for Gson, and
 * it stays null when absent.
 */
package com.garrerix.main.merchant;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.List;

public class MerchantCategoryResponse extends Business
{
    @Expose
    List<MerchantIndustry> list;

    public List<MerchantIndustry> getList()
    {
        return list;
    }

    public void setList(List<MerchantIndustry> list)
    {
        this.list = list;
    }
}
