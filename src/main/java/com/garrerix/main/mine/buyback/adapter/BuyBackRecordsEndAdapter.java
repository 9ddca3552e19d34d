/*
 * Binds a flattened grouped list where type 0 rows are section headers and type 1 rows are
 * buy-back records. Header rows cast getHeader to String. Record rows cast getSubItem to
 * BuyBackRecordsResponseBean.ListBeanX and show its number, time, amount and reason. The
 * BuyBackType given at construction switches on failure styling for the whole list.
 */
package com.garrerix.main.mine.buyback.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.main.mine.buyback.BuyBackType;
import com.garrerix.main.mine.buyback.bean.BuyBackRecordsResponseBean;

import java.util.List;

public class BuyBackRecordsEndAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {
    /**
     * Null when the one-argument constructor is used, which leaves records without failure
     * styling.
     */
    private BuyBackType buybackRecords;

    public BuyBackRecordsEndAdapter(List<IGroupFlat> data, BuyBackType buybackRecords) {
        super(data);
        this.buybackRecords = buybackRecords;
        addItemType(0, R.layout.item_mybusiness_stikyhead);
        addItemType(1, R.layout.item_buybackrecords);
    }

    public BuyBackRecordsEndAdapter(List<IGroupFlat> data) {
        super(data);
        addItemType(0, R.layout.item_mybusiness_stikyhead);
        addItemType(1, R.layout.item_buybackrecords);
    }

    @Override
    protected void convert(BaseViewHolder helper, IGroupFlat item1) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.stikey_tvShow, (String) item1.getHeader());
                break;
            case 1:
                BuyBackRecordsResponseBean.ListBeanX item = (BuyBackRecordsResponseBean.ListBeanX) item1.getSubItem();
                helper.setText(R.id.buyback_records_recordsId, item.withdrawNo);
                helper.setText(R.id.buyback_records_dateTime, item.dateTime);
                helper.setText(R.id.buyback_records_number, StringUtils.fromFloat(item.withdreaBeans, 2));
                helper.setText(R.id.buybuck_faile, item.reason);
                // Only the failed list shows the reason row, when the reason is non-empty, and
                // colours the amount red; other lists keep the layout defaults. Because one
                // adapter has one mode, recycled rows never mix styles.
                if (buybackRecords == BuyBackType.BUYBACK_FAILEAL) {
                    helper.setVisible(R.id.buybuck_faile, !TextUtils.isEmpty(item.reason));
                    helper.setTextColor(R.id.buyback_records_number, mContext.getResources().getColor(R.color.consume_red));
                }
                break;
        }
    }
}
