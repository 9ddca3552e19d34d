/*
 * Shows the details of one love-consumption order. onCreateView reads the order id from the host
 * activity's intent, binds ten TextViews and then calls loadDate, which sends a
 * LoveGoodsDetailRequest through NetData. The listener's success callback writes the
 * LoveGoodsResponseBean fields into those views, so the views must be bound before the request
 * goes out. The flag field is shared by loadDate and both callbacks, and it stops a second request
 * from starting while one is outstanding.
 */
package com.garrerix.main.loveconsume;

import android.content.Intent;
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

public class LoveGoodsDetailFragment extends Fragment {

    private TextView consumptionNo;
    private TextView happenDate;
    private TextView companyName;
    private TextView shopName;
    private TextView totalAmount;
    private TextView profitAmount;
    private TextView orderOrigin;
    private TextView consumptionStatus;
    private TextView status;
    private TextView loveGenerateDate;
    /**
     * Order id sent to the server. It is -1 when the intent lacks the "consuptionId" extra, and it
     * keeps its previous value (0 on a new fragment) when the activity has no intent.
     */
    private long mConsuptionId;
    /**
     * True from the moment a request is sent until onSuccess or onError runs; while it is true,
     * loadDate does nothing.
     */
    private boolean flag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_lovegoodsdetail, container,false);

        // The id is read from the activity's intent, not from fragment arguments, so the host
        // activity must be started with that extra.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mConsuptionId = intent.getLongExtra("consuptionId", -1);
        }

        consumptionNo = ((TextView) mainview.findViewById(R.id.consumptionNo));
        happenDate = ((TextView) mainview.findViewById(R.id.happenDate));
        companyName = ((TextView) mainview.findViewById(R.id.companyName));
        shopName = ((TextView) mainview.findViewById(R.id.shopName));
        totalAmount = ((TextView) mainview.findViewById(R.id.totalAmount));
        profitAmount = ((TextView) mainview.findViewById(R.id.profitAmount));
        orderOrigin = ((TextView) mainview.findViewById(R.id.orderOrigin));
        consumptionStatus = ((TextView) mainview.findViewById(R.id.consumptionStatus));
        status = ((TextView) mainview.findViewById(R.id.status));
        loveGenerateDate = ((TextView) mainview.findViewById(R.id.loveGenerateDate));

        // Must come after the findViewById calls, because the success callback writes into these
        // fields.
        loadDate(mConsuptionId);

        return mainview;
    }

    private void loadDate(long mConsuptionId) {
        // Ignore the call while a request is in flight.
        if (!flag) {
            flag = true;
            //request
            LoveGoodsDetailRequest request = new LoveGoodsDetailRequest(mConsuptionId);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<LoveGoodsResponseBean>(getActivity()){
                @Override
                public void onSuccess(LoveGoodsResponseBean response) {
                    super.onSuccess(response);
                    // Cleared before the null check, so a null response still lets the next
                    // loadDate call through.
                    flag = false;
                    if (response != null) {
                        // String.valueOf turns a null String field into the text "null" instead of
                        // throwing.
                        consumptionNo.setText(String.valueOf(response.consumptionNo));
                        happenDate.setText(String.valueOf(response.happenDate));
                        companyName.setText(String.valueOf(response.companyName));
                        shopName.setText(String.valueOf(response.shopName));
                        // The int totalAmount widens to float for fromFloat; both amounts pass 2
                        // as the second argument.
                        totalAmount.setText(StringUtils.fromFloat(response.totalAmount, 2));
                        profitAmount.setText(StringUtils.fromFloat(response.profitAmount, 2));
                        orderOrigin.setText(String.valueOf(response.orderOrigin));
                        consumptionStatus.setText(String.valueOf(response.consumptionStatus));
                        status.setText(String.valueOf(response.status));
                        loveGenerateDate.setText(String.valueOf(response.loveGenerateDate));
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // Clearing the guard on failure lets a later loadDate call retry.
                    flag = false;
                }
            });
        }
    }
}
