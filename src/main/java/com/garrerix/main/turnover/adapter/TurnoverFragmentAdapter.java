/*
 * Binds a flat list of IGroupFlat entries as two row kinds: type 0 rows show the entry's header
 * text, and type 1 rows show a turnover record from its sub-item. Each type has its own layout
 * registered in the constructor. A record row shows the day, the turnover amount and the profit to
 * two decimals, plus a status label. The label is red by default and grey for CheckPassed or
 * ReCheckPassed.
 */
package com.garrerix.main.turnover.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.base.TurnoverStatus;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.main.turnover.bean.TurnoverResponseBean;

import java.util.List;

public class TurnoverFragmentAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {


    public TurnoverFragmentAdapter(List<IGroupFlat> data) {
        super(data);
        addItemType(0, R.layout.item_rv_title);
        addItemType(1, R.layout.item_turnover_body);

    }

    @Override
    protected void convert(BaseViewHolder helper, IGroupFlat item) {
        switch (helper.getItemViewType()) {
            case 0:
                // The header is cast to String, so a header of any other type throws
                // ClassCastException.
                helper.setText(R.id.item_title, (String) item.getHeader());
                helper.setTextColor(R.id.item_title, ContextCompat.getColor(SystemUtils.getAppContext(), R.color.textColorAux));
                break;
            case 1:

                TurnoverResponseBean.ListBeanX listBean = (TurnoverResponseBean.ListBeanX) item.getSubItem();

                helper.setText(R.id.turnoverDataTime, listBean.dayTime);
                // The turnover gets the comsumeLoginGoodsMonneyFlag string as a prefix; the profit
                // has no prefix.
                helper.setText(R.id.turnoverTurnover, mContext.getString(R.string.comsumeLoginGoodsMonneyFlag) + StringUtils.fromDouble(listBean.turnover, 2));
                helper.setText(R.id.turnoverProfit, StringUtils.fromDouble(listBean.profit, 2));
                // item_click is registered as a child click, so the owner's child-click listener
                // receives taps on it.
                helper.addOnClickListener(R.id.item_click);

                int state = listBean.status;
                TurnoverStatus status = TurnoverStatus.getTurnoverStatus(state);
                String turnoverStringByState = status.getString();
                helper.setText(R.id.turnoverState, turnoverStringByState);
                // The red background is set every time before the check, so a recycled view that
                // last showed grey is reset.
                helper.setBackgroundRes(R.id.turnoverState, R.drawable.consume_red_shape);
                if (status == TurnoverStatus.CheckPassed || status == TurnoverStatus.ReCheckPassed) {
                    helper.setBackgroundRes(R.id.turnoverState, R.drawable.consume_gray_shape);
                }

                break;
        }
    }


}
