/*
 * A list entry for the second grouping scheme, in which headFlag ties each body entry to the head
 * entry that precedes it.
 */
package com.garrerix.common.ui.flatgroup.flatgrop2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IGroupBase implements MultiItemEntity {

    public String headFlag; // 此标志位，与 Head Item 有绑定关系

    public enum ItemType {
        HEAD,BODY
    }

    private ItemType itemType;


    public IGroupBase(ItemType headType) {
        this.itemType = headType;
    }

    @Override
    public int getItemType() {
        // HEAD maps to view type 0, and BODY falls through to the default of 1.
        int type = 1;
        switch (itemType) {
            case HEAD:
                type = 0;
                break;
        }
        return type;
    }
}
