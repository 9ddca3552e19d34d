/*
 * Holds the merchant list screen's state: the chosen city and industry, the category response, one
 * merchant list per industry tab, and the industry tabs themselves. Callers allocate the per-tab
 * lists with setMerchantListCount, then add, read or clear a tab's list by index. An out-of-range
 * index is ignored, or gives null or IndustryType.None.
 */
package com.garrerix.main.merchant;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.common.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表数据
 *
 */

public class MerchantData {
    private int totalCount;
    private City city;
    /**
     * The default selection is industry id 0 with the "all" label. Building this object needs the
     * application context to be ready.
     */
    private MerchantIndustry industry = new MerchantIndustry(0, R.drawable.industry_rest, SystemUtils.getAppContext().getString(R.string.merchant_category_all));
    private MerchantCategoryResponse merchantCategory;
    private List<List<MerchantListItem>> itemsList = new ArrayList<>();
    private List<IndustryItem> industryList = new ArrayList<>();

    public MerchantData() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public MerchantIndustry getIndustry() {
        return industry;
    }

    public void setIndustry(MerchantIndustry industry) {
        this.industry = industry;
    }

    public MerchantCategoryResponse getMerchantCategory() {
        return merchantCategory;
    }

    public void setMerchantCategory(MerchantCategoryResponse merchantCategory) {
        this.merchantCategory = merchantCategory;
    }

    /**
     * Appends count empty lists without clearing the old ones. Calling it with 3 twice leaves six
     * lists.
     */
    public void setMerchantListCount(int count) {
        for (int i = 0; i < count; i ++) {
            List<MerchantListItem> merchantListItemList = new ArrayList<>();
            itemsList.add(merchantListItemList);
        }
    }

    public List<List<MerchantListItem>> getItemsList() {
        return itemsList;
    }

    /**
     * Returns the stored list itself, so changes to it show in this object.
     */
    public List<MerchantListItem> getMerchantItemList(int industryIndex) {
        if (industryIndex < 0 || industryIndex >= itemsList.size()) {
            return null;
        }

        return itemsList.get(industryIndex);
    }

    /**
     * A list for an invalid index is dropped silently. list must be non-null because addAll
     * iterates it.
     */
    public void addMerchantList(List<MerchantListItem> list, int industryIndex) {
        if (industryIndex < 0 || industryIndex >= itemsList.size()) {
            return;
        }

        itemsList.get(industryIndex).addAll(list);
    }

    /**
     * Reads the industry code of tab idx from industryList, so tab positions here must line up
     * with itemsList.
     */
    public IndustryType getIndustryTypeByIndex(int idx) {
        if (idx < 0 || idx >= industryList.size()) {
            return IndustryType.None;
        }

        return IndustryType.getTypeByCode(industryList.get(idx).getIndustryType());
    }

    public void clearItem(int industryIndex) {
        if (industryIndex < 0 || industryIndex >= itemsList.size()) {
            return;
        }

        itemsList.get(industryIndex).clear();
    }

    public void addIndustryList(List<IndustryItem> list) {
        industryList.addAll(list);
    }

    public void clearIndustryList() {
        industryList.clear();
    }

    public List<IndustryItem> getIndustryList() {
        return industryList;
    }

    /**
     * After this, itemsList is empty, so setMerchantListCount must be called again before add or
     * get find any tab. City, industry, category and totalCount are kept.
     */
    public void resetData() {
        industryList.clear();
        itemsList.clear();
    }
}
