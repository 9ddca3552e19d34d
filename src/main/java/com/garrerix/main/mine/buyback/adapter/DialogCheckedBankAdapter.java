/*
 * Adapts a list of DialogCheckedBankBean through the shared BaseAdapter. Its only override,
 * initHolder, returns a fresh DialogCheckedBankHolder for the given context on every call.
 */
package com.garrerix.main.mine.buyback.adapter;

import android.content.Context;

import com.garrerix.customview.base.BaseAdapter;
import com.garrerix.customview.base.BaseHolder;
import com.garrerix.main.mine.buyback.bean.DialogCheckedBankBean;
import com.garrerix.main.mine.buyback.bean.DialogCheckedBankHolder;

import java.util.List;

public class DialogCheckedBankAdapter extends BaseAdapter<DialogCheckedBankBean> {
    public DialogCheckedBankAdapter(Context context, List<DialogCheckedBankBean> datas) {
        super(context, datas);
    }

    @Override
    protected BaseHolder initHolder(Context context) {
        return new DialogCheckedBankHolder(context);
    }
}
