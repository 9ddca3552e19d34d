/*
 * A multi-item quick adapter whose convert binds nothing, so it does not fill rows itself. It
 * keeps its own reference to the list it was built with, which lets clearData empty that same list
 * in place. clearData does not notify the adapter.
 */
package com.garrerix.common.ui;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MyBaseMultiItemQuickAdapter extends  BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    List data;
    public MyBaseMultiItemQuickAdapter(List data) {
        super(data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        
    }

    public void clearData() {
        if (data != null)
            data.clear();
    }
}
