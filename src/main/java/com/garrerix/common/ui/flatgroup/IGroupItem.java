/*
 * A source item for the grouped list, exposing the identity that decides grouping and the header
 * object it belongs to.
 */
package com.garrerix.common.ui.flatgroup;

/*
 * List, 需实现此接口
 */
public interface IGroupItem<H, I> {

    public String getIdentity() ;

    public H getHeader();

    public I getSubItem();
    
}
