/*
 * Shows the detail of one day's turnover record. The host first passes the record id through
 * setMyIntentMsg, and the view must not be created before that. onViewCreated then shows a
 * progress HUD and sends one detail request, and the success callback writes each response field
 * into the text views bound in onCreateView. A flag stops a second request from starting while one
 * is still pending.
 */
package com.garrerix.main.turnover.fragment;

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
import com.garrerix.base.TurnoverStatus;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.turnover.bean.TurnoverDetailResponseBean;
import com.garrerix.main.turnover.net.TurnoverDetailRequest;

/*营业额详情*/

public class TurnoverDetailFragment extends Fragment {

    private TextView turnovergoodsDateTime;
    private TextView turnovergoodsTurnover;
    private TextView turnovergoodsInfomationMonney;
    private TextView turnovergoodsHasCompleteMenney;
    private TextView turnovergoodsNoCompleteMenney;
    private TextView turnovergoodsTurnoverOrigin;
    private TextView turnovergoodsTurnoverStatus;
    private TextView turnovergoodsInfomationMenntyLoginTime;
    private TextView turnovergoodsRemark;
    /**
     * The record id sent with the detail request. It stays 0 until setMyIntentMsg runs, and
     * becomes -1 if the intent lacks the extra.
     */
    private long mMerchantDailySaleId;

    public TurnoverDetailFragment(){}
    /**
     * True while a detail request is outstanding. loadDate checks it before sending, and both
     * callbacks clear it.
     */
    private boolean flag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_turnovergoodsdetail, container, false);

        // These views must be bound here, before onViewCreated starts the request, because the
        // success callback writes into them.
        turnovergoodsDateTime = (TextView)  mainview.findViewById(R.id.turnovergoodsDateTime);
        turnovergoodsTurnover = (TextView)   mainview.findViewById(R.id.turnovergoodsTurnover);
        turnovergoodsInfomationMonney = (TextView)   mainview.findViewById(R.id.turnovergoodsInfomationMonney);
        turnovergoodsHasCompleteMenney = (TextView)   mainview.findViewById(R.id.turnovergoodsHasCompleteMenney);
        turnovergoodsNoCompleteMenney = (TextView)   mainview.findViewById(R.id.turnovergoodsNoCompleteMenney);
        turnovergoodsTurnoverOrigin = (TextView)  mainview.findViewById(R.id.turnovergoodsTurnoverOrigin);
        turnovergoodsTurnoverStatus = (TextView)   mainview.findViewById(R.id.turnovergoodsTurnoverStatus);
        turnovergoodsInfomationMenntyLoginTime = (TextView)   mainview.findViewById(R.id.turnovergoodsInfomationMenntyLoginTime);
        turnovergoodsRemark = (TextView)   mainview.findViewById(R.id.turnovergoodsRemark);
        return mainview;
    }



    /**
     * Must be called before onViewCreated, because that is where the id is read. A null intent
     * leaves the previously stored id in place.
     */
    public void setMyIntentMsg(Intent intent){
        if (intent != null) {
            mMerchantDailySaleId = intent.getLongExtra("merchantDailySaleId", -1);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The HUD is shown before the request starts, so the screen shows loading while the detail
        // is fetched.
        SVProgressHUD.show(getActivity());
        // Uses whatever id setMyIntentMsg stored. If it was never called, the request carries 0.
        loadDate(mMerchantDailySaleId);
    }

    private void loadDate(long merchantDailySaleId) {
        // Skips the call entirely while a request is pending, so a repeated onViewCreated during a
        // slow response sends no duplicate.
        if (!flag){
            flag = true;
            TurnoverDetailRequest turnoverDetailRequest = new TurnoverDetailRequest(merchantDailySaleId);
            // Sends the request through the shared NetData instance. The anonymous listener holds
            // this fragment, and its callbacks update the views bound in onCreateView.
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(turnoverDetailRequest, new NetDataListener<TurnoverDetailResponseBean>(getActivity()) {
                @Override
                public void onSuccess(TurnoverDetailResponseBean response) {
                    super.onSuccess(response);
                    // Cleared before the null check, so a null response still allows a later
                    // request.
                    flag = false;
                    // With a null response no view is touched, and each keeps the text its layout
                    // gave it.
                    if (response != null) {
                        // 营业额订单日期
                        turnovergoodsDateTime.setText(response.dayTime + "");
                        // 营业额
                        turnovergoodsTurnover.setText(StringUtils.fromDouble(response.turnover, 2));
                        // 利润
                        turnovergoodsInfomationMonney.setText(StringUtils.fromDouble(response.profit, 2));
                        // 已完成打款金额
                        turnovergoodsHasCompleteMenney.setText(StringUtils.fromDouble(response.paidAmount, 2));
                        // 未完成打款金额
                        turnovergoodsNoCompleteMenney.setText(StringUtils.fromDouble(response.unpaidAmount, 2));
                        // 订单来源
                        turnovergoodsTurnoverOrigin.setText(response.turnoverOrigin);
                        // 当前改订单状态
                        int state = response.status;
                        // The numeric code is turned into a TurnoverStatus, whose getString
                        // supplies the label that is shown.
                        TurnoverStatus status = TurnoverStatus.getTurnoverStatus(state);
                        String turnoverStringByState = status.getString();
                        turnovergoodsTurnoverStatus.setText(turnoverStringByState);
                        // 计算时间
                        turnovergoodsInfomationMenntyLoginTime.setText(response.profitDateTime);
                        // 备注
                        turnovergoodsRemark.setText(response.remark);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // On failure only the flag is reset. The views keep their layout text, and the
                    // next onViewCreated can send the request again.
                    flag = false;
                }
            });
        }
    }
}
