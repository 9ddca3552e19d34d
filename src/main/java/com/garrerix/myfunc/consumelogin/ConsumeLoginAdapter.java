/*
 * Binds each selected goods item to a row: its name, unit price and line total prefixed with the
 * money-sign string, and its count. It also registers child clicks on the count, remove and add
 * views for whatever listens on the adapter.
 */
package com.garrerix.myfunc.consumelogin;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;

import java.util.List;

public class ConsumeLoginAdapter extends BaseQuickAdapter<ConsumeLoginAddGoodsRespenseBean.ListBeanX,BaseViewHolder> {
    public ConsumeLoginAdapter(@LayoutRes int layoutResId, @Nullable List<ConsumeLoginAddGoodsRespenseBean.ListBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumeLoginAddGoodsRespenseBean.ListBeanX item) {
        helper.setText(R.id.consumeLoginGoodsName,item.name);
        helper.setText(R.id.consumeLoginGoodsPrice,mContext.getString(R.string.comsumeLoginGoodsMonneyFlag)+ StringUtils.fromDouble(item.price,2));
        // The line total is price times count before formatting, e.g. price 12.5 and count 3 give
        // 37.5.
        helper.setText(R.id.ViewConsumeLoginPrice,mContext.getString(R.string.comsumeLoginGoodsMonneyFlag)+ StringUtils.fromDouble(item.price * item.count,2));
       helper.setText(R.id.ViewConsumeLoginNumber,String.valueOf(item.count));
       helper.addOnClickListener(R.id.ViewConsumeLoginNumber);
       helper.addOnClickListener(R.id.ViewConsumeLoginRemove);
       helper.addOnClickListener(R.id.ViewConsumeLoginAdd);
    }
}
