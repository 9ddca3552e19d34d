/*
 * A holder of flattened rows that can append a page of grouped items and can be cleared.
 */
package com.garrerix.common.ui.flatgroup;

import java.util.List;

public interface IGroupFlatList {

    public List<IGroupFlat> getList();

    public void addGroupItemList(List itemList);

    public void clear();
}
