/*
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (not served on Maven Central):
 * a row of a BaseMultiItemQuickAdapter names its view type through getItemType.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type registered with BaseMultiItemQuickAdapter.addItemType. */
    int getItemType();
}
