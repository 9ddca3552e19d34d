/*
 * Binds a list of DialogBean messages by giving its base adapter a DialogHolder for each new row.
 */
package com.garrerix.customview.view;

import android.content.Context;

import com.garrerix.customview.base.BaseAdapter;
import com.garrerix.customview.base.BaseHolder;

import java.util.List;

public class DialogAdapter extends BaseAdapter<DialogBean> {
    public DialogAdapter(Context context, List<DialogBean> datas) {
        super(context, datas);
    }

    @Override
    protected BaseHolder initHolder(Context context) {
        return new DialogHolder(context);
    }


}
