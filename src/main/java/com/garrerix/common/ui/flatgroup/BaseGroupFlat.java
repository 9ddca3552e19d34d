/*
 * One row of a flattened grouped list. It holds the group's header object, the source item, the
 * group identity and whether the row is a header. getItemType turns that flag into the view type
 * that a multi-item adapter switches on.
 */
package com.garrerix.common.ui.flatgroup;

public class BaseGroupFlat<H, I> implements IGroupFlat {

    protected H header;
    protected I item;
    protected String groupIdent;           ///header id
    protected boolean isHeader;

    public BaseGroupFlat(H header, I item, String groupIdent, boolean isHeader) {
        this.header     = header;
        this.item       = item;
        this.groupIdent = groupIdent;
        this.isHeader   = isHeader;
    }

    @Override
    public String getIdentity() {
        return groupIdent;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public H getHeader() {
        return header;
    }

    @Override
    public I getSubItem() {
        return item;
    }

    @Override
    public int getItemType() {
        // Header rows map to 0 and body rows map to 1, using the constants declared in IGroupFlat.
        return isHeader ? IGroupFlat.VIEW_TYPE_HEADER : IGroupFlat.VIEW_TYPE_BODY;
    }
}
