/*
 * Binds each line of an order detail into one row: product name, total price, profit, profit rate,
 * unit price and quantity. The labels for profit, profit rate and quantity come from string
 * resources placed in front of the value.
 */
package com.garrerix.myfunc.ordermanager;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;

import java.util.List;

public class OrderManageDetailAdapter extends BaseQuickAdapter<OrderManageDetailResponseBean.OrderManageDetail, BaseViewHolder>{

    public OrderManageDetailAdapter(@LayoutRes int layoutResId, @Nullable List<OrderManageDetailResponseBean.OrderManageDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderManageDetailResponseBean.OrderManageDetail item) {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        helper.setText(R.id.merchantName,String.valueOf(item.productName));
        // Money fields show two decimal places; unitPrice is a float, so it goes through fromFloat
        // instead.
        helper.setText(R.id.merchantPrice,StringUtils.fromDouble(item.totalPrice,2));
        helper.setText(R.id.profit,mContext.getString(R.string.profit)+ StringUtils.fromDouble(item.profit,2));
        // profitRate arrives as a string and is appended as it is, with no formatting.
        helper.setText(R.id.profitRate,mContext.getString(R.string.profitRate)+item.profitRate);
        helper.setText(R.id.unitPrice,StringUtils.fromFloat(item.unitPrice,2));
        helper.setText(R.id.amount,mContext.getString(R.string.x)+item.amount);
    }
}
