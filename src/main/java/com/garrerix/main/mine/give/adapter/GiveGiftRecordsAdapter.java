/*
 * Binds a flattened grouped list to rows. Type 0 items are sticky group headers that show their
 * header text, and type 1 items are record rows filled from a ListBeanX. The constructor's type
 * picks the amount shown: 1 shows transferBeans with two decimals, and 2 shows transferLove with
 * none plus an industry tag.
 */
package com.garrerix.main.mine.give.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.main.mine.give.bean.GiveGiftRecordsResponseBean;

import java.util.List;

public class GiveGiftRecordsAdapter extends BaseMultiItemQuickAdapter<IGroupFlat,
        BaseViewHolder> {
    /**
     * Any value other than 1 or 2 leaves the number text unset from the bean; the number is only
     * recoloured.
     */
    private int type;


    public GiveGiftRecordsAdapter(List<IGroupFlat> data,int type) {
        super(data);
        this.type = type;
        // These codes 0 and 1 are the same ones that the switch in convert branches on.
        addItemType(0, R.layout.item_mybusiness_stikyhead);
        addItemType(1, R.layout.item_buybackrecords);
    }

    @Override
    protected void convert(BaseViewHolder helper, IGroupFlat groupItem) {
        switch (helper.getItemViewType()) {
            case 0: {
                helper.setText(R.id.stikey_tvShow, (String) groupItem.getHeader());
            }
            break;
            case 1: {
                // The sub item is cast without a check, so every type 1 item must carry a
                // GiveGiftRecordsResponseBean.ListBeanX.
                GiveGiftRecordsResponseBean.ListBeanX item = (GiveGiftRecordsResponseBean.ListBeanX) groupItem.getSubItem();
                helper.setText(R.id.buyback_records_recordsId, item.name);
                helper.setText(R.id.buyback_records_dateTime, item.dateTime);
                if (type == 1) {
                    // The second argument to fromDouble is the digit count: 2 for bean amounts and
                    // 0 for love values.
                    helper.setText(R.id.buyback_records_number, StringUtils.fromDouble(item
                            .transferBeans, 2));
                } else if (type == 2) {
                    helper.setText(R.id.buyback_records_number, StringUtils.fromDouble(item
                            .transferLove, 0));
                    // mark decides whether the industry tag is shown at all.
                    helper.setVisible(R.id.buyback_records_numberType, item.mark);
                    // A null industryType is shown as empty. Trimming lets a padded value still
                    // match the medicine string.
                    String industryType = item.industryType == null ? "" : item.industryType.trim();
                    helper.setText(R.id.buyback_records_numberType, industryType);
                    // The comparison ignores case. A value matching the medicine string gets the
                    // gray shape, and anything else, including the empty string used for null,
                    // gets blue.
                    if (mContext.getResources().getString(R.string.medicine)
                            .equalsIgnoreCase(industryType)) {
                        helper.setBackgroundRes(R.id.buyback_records_numberType,
                                R.drawable.consume_gray_shape);
                    } else {
                        helper.setBackgroundRes(R.id.buyback_records_numberType,
                                R.drawable.consume_blue_shape);
                    }
                }
                // Both types finish by colouring the number textRed.
                helper.setTextColor(R.id.buyback_records_number,
                        mContext.getResources().getColor(R.color.textRed));
            }
            break;
        }
    }

}
