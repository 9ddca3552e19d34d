/*
 * Binds each line item of a consumption detail into a row of the layout passed in. It fills in the
 * product name, total and unit price, profit, profit rate and quantity, and prepends labels from
 * string resources to the profit, profit rate and quantity.
 */
package com.garrerix.main.loveconsume;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;

import java.util.List;

public class LoveConsumeDetailAdapter extends BaseQuickAdapter<LoveConsumeDetailResponseBean.MyLoveDetailItem,BaseViewHolder> {

    public LoveConsumeDetailAdapter(@LayoutRes int layoutResId, @Nullable List<LoveConsumeDetailResponseBean.MyLoveDetailItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveConsumeDetailResponseBean.MyLoveDetailItem item) {
       // String.valueOf turns a null product name into the text "null" instead of failing.
       helper.setText(R.id.merchantName,String.valueOf(item.productName));
       helper.setText(R.id.merchantPrice,StringUtils.fromFloat(item.totalPrice, 2));
       helper.setText(R.id.profit,mContext.getString(R.string.profit)+StringUtils.fromFloat(item.profit, 2));
       // profitRate is already text, so it is appended as received, without formatting.
       helper.setText(R.id.profitRate,mContext.getString(R.string.profitRate)+item.profitRate);
       helper.setText(R.id.unitPrice,StringUtils.fromFloat(item.unitPrice, 2));
       helper.setText(R.id.amount,mContext.getString(R.string.x)+item.amount);

    }

}
