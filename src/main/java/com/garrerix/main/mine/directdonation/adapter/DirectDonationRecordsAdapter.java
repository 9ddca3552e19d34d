/*
 * Binds a flat, month-grouped list of donation records to RecyclerView rows. View type 0 uses the
 * sticky-header layout and type 1 the record layout, and convert reads the matching part of each
 * IGroupFlat item.
 */
package com.garrerix.main.mine.directdonation.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.main.mine.directdonation.bean.DirectDonationRecordsResponse;

import java.util.List;

public class DirectDonationRecordsAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {
    
    public DirectDonationRecordsAdapter(List<IGroupFlat> data) {
        super(data);
        addItemType(0, R.layout.item_mybusiness_stikyhead);
        addItemType(1, R.layout.item_buybackrecords);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, IGroupFlat item) {
        // The casts depend on this mapping: a type-0 entry must return a String header and a
        // type-1 entry a ListBeanX sub-item, or a ClassCastException follows. Any other type draws
        // nothing.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.stikey_tvShow, (String) item.getHeader());
                break;
            case 1: {
                DirectDonationRecordsResponse.ListBeanX item1 = (DirectDonationRecordsResponse.ListBeanX) item.getSubItem();
                // These rows fill only the time and amount views, so the id view of the shared
                // record layout is hidden.
                helper.setVisible(R.id.buyback_records_recordsId, false);
                helper.setText(R.id.buyback_records_dateTime, item1.dateTime);
                String beans = StringUtils.fromDouble(item1.donateBeans, 2);
                helper.setText(R.id.buyback_records_number, beans);
            }
            break;
        }
    }
}
