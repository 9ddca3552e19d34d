/*
 * Renders a flattened grouped list of consumption records. Group entries (view type 0) show their
 * header text. Sub items (type 1) each show one LoveConsumeItem: merchant image, name, time, total
 * amount and settlement status. The status text decides the color scheme, and taps on the
 * clickable area of a sub item are reported through the adapter's child-click callback.
 */
package com.garrerix.main.loveconsume;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;

import java.util.List;

public class LoveConsumeAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {
    private View view;
   public LoveConsumeAdapter(List<IGroupFlat> data) {
        super(data);
        // 0: group header, 1: sub item
        addItemType(0, R.layout.item_mybusiness_stikyhead);
        addItemType(1, R.layout.love_consume_sub_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IGroupFlat item1) {
        switch (helper.getItemViewType()) {
            case 0:
                // A header entry must carry a String header; any other type fails this cast.
                helper.setText(R.id.stikey_tvShow,(String)item1.getHeader());
                break;
            case 1:
                // A sub entry must carry a LoveConsumeItem, or this cast fails.
                LoveConsumeItem item= (LoveConsumeItem) item1.getSubItem();

                ImageView view = (ImageView) helper.getView(R.id.civ_loveconsumesubitem_icon);

                // The image is loaded with the application context rather than the row's context,
                // and a failed load shows img_default.
                Glide.with(SystemUtils.getAppContext()).load(item.merchantPicture).error(R.drawable.img_default).into(view);

                helper.setText(R.id.tvProductName, item.merchantName);         ///商品名称
                helper.setText(R.id.tvConsumeDate, item.consumptionTime); ///消费截止时间

                helper.setText(R.id.tvConsumeAmount, "¥ " + StringUtils.fromFloat(item.consumptionTotal,2)); ///消费总金额
                // Leading and trailing spaces are trimmed so they cannot prevent a match with the
                // localized outstanding-accounts text.
                String isSettlement=item.consumptionStatus.trim();
                // Outstanding records get the red background and a red amount; every other status
                // gets the gray pair.
                if(isSettlement.equals(SystemUtils.getAppContext().getString(R.string.outstanding_accounts)))
                {
                    helper.setBackgroundRes(R.id.ll_ConsumeAmount_result,R.drawable.consume_red_shape);
                    helper.setTextColor(R.id.tvConsumeAmount,mContext.getResources().getColor(R.color.consume_red));
                }else
                {
                    helper.setBackgroundRes(R.id.ll_ConsumeAmount_result,R.drawable.consume_gray_shape);
                    helper.setTextColor(R.id.tvConsumeAmount,mContext.getResources().getColor(R.color.textGray));
                }
                helper.setText(R.id.tvConsumeAmount_result, isSettlement); ///消费结算结果
                // Taps on mainlove_item_click go to the adapter's item-child click listener, not
                // to its item click listener.
                helper.addOnClickListener(R.id.mainlove_item_click);
                break;
            default:
                break;
        }
    }
}
