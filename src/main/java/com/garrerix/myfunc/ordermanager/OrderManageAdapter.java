/*
 * Binds a flattened grouped list of orders into two row types. Type 0 is a sticky group header
 * showing the header text. Type 1 is an order row showing the time, the customer name, the amount
 * and a status label. Each item exposes both a header and a sub-item through IGroupFlat, and the
 * row's view type decides which one is read.
 */
package com.garrerix.myfunc.ordermanager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;

import java.util.List;

public class OrderManageAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder>  {
    public OrderManageAdapter(List<IGroupFlat> data) {
        super(data);
        addItemType(0, R.layout.item_mybusiness_stikyhead);
        addItemType(1, R.layout.item_ordermnage_body);
    }

    @Override
    protected void convert(BaseViewHolder helper, IGroupFlat item) {
        // Any view type other than 0 or 1 is left unbound.
        switch (helper.getItemViewType()){
            case 0:
                helper.setText(R.id.stikey_tvShow,(String)item.getHeader());
                break;
            case 1:
                // Body items must carry a ListBeanX as their sub-item, or this cast throws.
                OrderManageRespenseBean.ListBeanX item1 = (OrderManageRespenseBean.ListBeanX) item.getSubItem();
                helper.setText(R.id.ordermanageTime,item1.consumptionTime);
                helper.setText(R.id.ordermanageName,item1.realName);
                // The amount is shown with two decimal places behind a yen sign.
                helper.setText(R.id.orderManageMonney,String.format("¥ %s", StringUtils.fromDouble(item1.totalAmount,2)));
                int state = item1.status;
                String turnoverStringByState = StringUtils.getOrderManageStringByState(state, mContext);
                helper.setText(R.id.orderManageState,turnoverStringByState);
                // Gray is set first because rows are reused; without this reset, a row once drawn
                // with a red state would keep red for any later state.
                helper.setBackgroundRes(R.id.orderManageState,R.drawable.consume_gray_shape);
                // States 3, 4, 6 and -1 get the red shape, and every other state stays gray.
                if (state==3||state==4||state==6||state==-1){
                    helper.setBackgroundRes(R.id.orderManageState,R.drawable.consume_red_shape);
                }
                break;
        }
    }
}
