/*
 * The row contract for the flattened grouped list: identity, header flag, header object and item.
 * It also declares the view-type constants, 0 for header rows and 1 for body rows.
 */
package com.garrerix.common.ui.flatgroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface IGroupFlat<H, I> extends MultiItemEntity {

    public int VIEW_TYPE_HEADER = 0;
    public int VIEW_TYPE_BODY = 1;

    public String getIdentity();

    public boolean isHeader();

    public H getHeader();

    public I getSubItem();
}
