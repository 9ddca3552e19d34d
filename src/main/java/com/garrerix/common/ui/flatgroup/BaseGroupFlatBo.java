/*
 * Pairs a total count with a flattened group list. Pages of items are appended through
 * addGroupItemList and flattened by BaseGroupFlatList. totalCount is stored separately and is not
 * derived from the list size.
 */
package com.garrerix.common.ui.flatgroup;

import java.util.List;

public class BaseGroupFlatBo {

    private int totalCount;
    private IGroupFlatList grouFlatList;

    public BaseGroupFlatBo() {
        grouFlatList = new BaseGroupFlatList();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public IGroupFlatList getGrouFlatList() {
        return grouFlatList;
    }

    public void addGroupItemList(List itemList) {
        // A null page is ignored, so the flattened list stays as it was.
        if (itemList != null) {
            grouFlatList.addGroupItemList(itemList);
        }
    }

    public void clearItem() {
        grouFlatList.clear();
    }
}
