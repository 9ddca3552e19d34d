/*
 * Binds each MerchantTurnoverItem into an item_merchant_turnover row showing the name, the UID
 * through a formatted string resource, the time, the money rounded to two decimals and a star
 * rating. Only view type 0 is registered, which matches the fixed type that every item reports.
 */
package com.garrerix.myfunc.turnover;

import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;

import java.util.List;

public class MerchantTurnoverAdapter extends BaseMultiItemQuickAdapter<MerchantTurnoverItem, BaseViewHolder> {
    public MerchantTurnoverAdapter(List<MerchantTurnoverItem> data) {
        super(data);
        addItemType(0, R.layout.item_merchant_turnover);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantTurnoverItem item) {
        helper.setText(R.id.tvMerchantName, StringUtils.convertToString(item.getMerchantName()));
        helper.setText(R.id.tvUid, SystemUtils.getAppContext().getString(R.string.main_turnover_uid, StringUtils.convertToString(item.getMerchantUid())));
        helper.setText(R.id.tvTime, StringUtils.convertToString(item.getDateTime()));
        helper.setText(R.id.tvMoney,  StringUtils.fromDouble(item.getMoney(), 2));
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        int start = item.getStar();
        // The bar gets exactly as many stars as the item's score and fills all of them, so a star
        // value of 3 shows three full stars.
        ratingBar.setNumStars(start);
        ratingBar.setRating(start);
    }
}
