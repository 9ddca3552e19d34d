/*
 * Turns pages of IGroupItem objects into one flat row list. A header row opens each run of items
 * that share an identity, and every item also gets its own body row. Rows accumulate across calls
 * until clear empties them.
 */
package com.garrerix.common.ui.flatgroup;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseGroupFlatList implements IGroupFlatList {

    private List<IGroupFlat> itemList;


    public BaseGroupFlatList() {
        this.itemList = new ArrayList<>();
    }

    @Override
    public List<IGroupFlat> getList() {
        return itemList;
    }

    @Override
    public void addGroupItemList(List itemList) {
        if (itemList != null && itemList.size() > 0) {
            String lastIden;
            List<IGroupFlat> list = this.itemList;
            int len = list.size();
            if (len == 0) {
                lastIden = "";
            } else {
                // Starting from the identity of the last stored row lets a later page continue the
                // current group without repeating its header.
                lastIden = list.get(len - 1).getIdentity();
            }

            String iden;
            for (Object itemObj : itemList) {
                // Each element must implement IGroupItem, or this cast throws.
                IGroupItem item = (IGroupItem)itemObj;
                iden = item.getIdentity();

                // Example: the stored rows end in group A and the page holds A, A, B. The result
                // is body A, body A, header B, body B. An item with an empty identity gets no
                // header and leaves lastIden unchanged. A group that reappears after another group
                // gets a second header.
                if (!TextUtils.isEmpty(iden) && !iden.equals(lastIden)) {
                    IGroupFlat groupFlat = new BaseGroupFlat(item.getHeader(), item, item.getIdentity(), true);
                    list.add(groupFlat);

                    lastIden = iden;
                }

                IGroupFlat groupFlat = new BaseGroupFlat(item.getHeader(), item, item.getIdentity(), false);
                list.add(groupFlat);
            }
        }
    }

    @Override
    public void clear() {
        itemList.clear();
    }
}
