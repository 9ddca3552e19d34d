/*
 * Binds a flattened list of month headers and consumption rows into a RecyclerView, choosing the
 * layout by item type: 0 for a header, 1 for a row. MyLoveFragment fills the list through
 * BaseGroupFlatBo and calls notifyDataSetChanged, and this adapter only reads each item's header
 * or sub-item.
 */
package com.garrerix.myfunc.love;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.customview.view.TimeLineDecoration;

import java.util.List;

public class LoveAdapter extends BaseMultiItemQuickAdapter<IGroupFlat,BaseViewHolder> {
    public LoveAdapter(List<IGroupFlat> data) {
        super(data);
        addItemType(0, R.layout.my_love_item_head);
        addItemType(1, R.layout.my_love_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IGroupFlat item) {
        switch (helper.getItemViewType()) {
            case 0:
                // When the header is null or empty, the view keeps whatever title it had before.
                String header = (String) item.getHeader();
                TimeLineDecoration myView3 = helper.getView(R.id.myView3);
                if(!TextUtils.isEmpty(header)){
                    myView3.setTitle(header);
                }
                break;

            case 1:

                MyLoveItem subItem = (MyLoveItem) item.getSubItem();
                TimeLineDecoration myView31 = helper.getView(R.id.myView3);
                // Rows use the TimeLineDecoration only for its line, so its title is hidden.
                myView31.setTitleGone();
                // Money fields are shown with two decimals and the love count as a plain number.
                helper.setText(R.id.tvLoveGenTime,subItem.dayTime)
                        .setText(R.id.tvConsumeMoney, StringUtils.fromFloat(subItem.consumptionTotal,2))
                        .setText(R.id.tvLoveAmount, StringUtils.convertToString(subItem.lovetotal))
                        .setText(R.id.tvManagementFee, StringUtils.fromFloat(subItem.managementFee,2));

                break;
        }
    }
}
