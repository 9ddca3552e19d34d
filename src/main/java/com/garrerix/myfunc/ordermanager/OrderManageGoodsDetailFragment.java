/*
 * Shows one order's detail. onCreateView binds nine text views, reads consumptionId from the
 * hosting activity's intent and calls loadDate. loadDate sends an OrderManageGoodsDetailRequest
 * and copies each field of the reply into its view, turning the two amounts into text and the int
 * status into a label. flag keeps a second request from starting while one is pending. There is no
 * retry, so after a failure the views keep their inflated text.
 */
package com.garrerix.myfunc.ordermanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;

//商品订单详情的界面，包含详情的UI，动态获取详情的数据，动态显示UI
public class OrderManageGoodsDetailFragment extends Fragment {

    private TextView orderManageShopTime;
    private TextView orderManageMassageId;
    private TextView orderManageMassage;
    private TextView orderManagePhoneNumber;
    private TextView orderManageShopMonney;
    private TextView orderManageProfitMonney;
    private TextView orderManageOrderNo;
    private TextView orderManageOrderOrigin;
    private TextView orderManageOrderState;
    private long consumptionId;
    /**
     * True between sending the request and either callback.
     */
    private boolean flag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_ordermanagegoodsdetail, container, false);
        orderManageShopTime = (TextView) mainview.findViewById(R.id.orderManageShopTime);
        orderManageMassageId = (TextView) mainview.findViewById(R.id.orderManageMassageId);
        orderManageMassage = (TextView) mainview.findViewById(R.id.orderManageMassage);
        orderManagePhoneNumber = (TextView) mainview.findViewById(R.id.orderManagePhoneNumber);
        orderManageShopMonney = (TextView) mainview.findViewById(R.id.orderManageShopMonney);
        orderManageProfitMonney = (TextView) mainview.findViewById(R.id.orderManageProfitMonney);
        orderManageOrderNo = (TextView) mainview.findViewById(R.id.orderManageOrderNo);
        orderManageOrderOrigin = (TextView) mainview.findViewById(R.id.orderManageOrderOrigin);
        orderManageOrderState = (TextView) mainview.findViewById(R.id.orderManageOrderState);

        // Reads the extra from the activity, not from fragment arguments; a missing extra gives 0,
        // which is still sent as the id.
        consumptionId = getActivity().getIntent().getLongExtra("consumptionId", 0);
        SVProgressHUD.show(getActivity());
        loadDate();
        return mainview;
    }

    //加载数据
    private void loadDate() {
        // When a request is pending, the call returns without sending another.
        if (!flag) {
            flag = true;
            OrderManageGoodsDetailRequest request = new OrderManageGoodsDetailRequest(consumptionId);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<OrderManageGoodsResponseBean>(getActivity()) {
                @Override
                public void onSuccess(OrderManageGoodsResponseBean response) {
                    super.onSuccess(response);
                    flag = false;
                    // A null reply leaves every view as inflated.
                    if (response != null) {
                        orderManageShopTime.setText(response.happenDate);
                        orderManageMassageId.setText(response.memberUid);
                        orderManageMassage.setText(response.realName);
                        orderManagePhoneNumber.setText(response.phone);
                        // Both amounts are doubles in the reply and are turned into text by
                        // StringUtils.fromDouble with 2 as its second argument.
                        orderManageShopMonney.setText(StringUtils.fromDouble(response.totalAmount, 2));
                        orderManageProfitMonney.setText(StringUtils.fromDouble(response.totalProfit, 2));
                        orderManageOrderNo.setText(response.consumptionNo);
                        orderManageOrderOrigin.setText(response.orderOrigin);
                        int status = response.status;
                        // The numeric status is mapped to display text, with the activity as the
                        // context.
                        String orderManageStringByState = StringUtils.getOrderManageStringByState(status, getActivity());
                        orderManageOrderState.setText(orderManageStringByState);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // An error only clears flag; the views are not touched and no new request is
                    // made.
                    flag = false;
                }
            });
        }

    }
}
