/*
 * Shows six love and amount totals for one industry type in a fragment. onCreateView inflates the
 * layout and starts a fetch at once, and setIndustryType stores a new type and fetches again. Each
 * fetch builds a GET request for love/myLove/v3 that carries the current industryType. The success
 * callback hands the decoded bean's six integer fields to initDate, which writes them into text
 * views found in mainView. mainView is shared between inflation and the callback, so initDate
 * relies on onCreateView having run first.
 */
package com.garrerix.myfunc.love.newlove;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;

import java.util.HashMap;
import java.util.Map;

public class MyLoveTabTotal extends Fragment {
    /**
     * Starts at 1 so the first fetch from onCreateView has a type before setIndustryType is ever
     * called; each request copies the value when it is constructed.
     */
    private int industryType = 1;
    private View mainView;

    /**
     * Attaches an empty Bundle as arguments; the fragment reads no arguments, so the type can only
     * change through setIndustryType.
     */
    public static MyLoveTabTotal newInstance() {
        Bundle args = new Bundle();
        MyLoveTabTotal fragment = new MyLoveTabTotal();
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initDate, run later from the network callback, looks up its text
        // views inside this view.
        mainView = inflater.inflate(R.layout.my_love_tabtotal,container,false);
        // The fetch is asynchronous, so its result is written into the layout after this method
        // has returned it.
        loadDate();
        return mainView;
    }

    /**
     * Looks up each text view on every call instead of caching them, and writes each integer
     * through StringUtils.convertToString in argument order; only the success callback calls it.
     */
    private void initDate(int TotalIncomeAmount,int TotalExpenseAmount,int TotalLastLove,int TotalReceiveLove,int TotalEncourageLove,int TotalDonationLove ) {
        TextView tvTotalIncomeAmount = (TextView) mainView.findViewById(R.id.tvTotalIncomeAmount);
        TextView tvTotalExpenseAmount = (TextView) mainView.findViewById(R.id.tvTotalExpenseAmount);
        TextView tvTotalLastLove  = (TextView) mainView.findViewById(R.id.tvTotalLastLove);
        TextView tvTotalReceiveLove = (TextView) mainView.findViewById(R.id.tvTotalReceiveLove);
        TextView tvTotalEncourageLove = (TextView) mainView.findViewById(R.id.tvTotalEncourageLove);
        TextView tvTotalDonationLove = (TextView) mainView.findViewById(R.id.tvTotalDonationLove);
        tvTotalIncomeAmount.setText(StringUtils.convertToString(TotalIncomeAmount));
        tvTotalExpenseAmount.setText(StringUtils.convertToString(TotalExpenseAmount));
        tvTotalLastLove.setText(StringUtils.convertToString(TotalLastLove));
        tvTotalReceiveLove.setText(StringUtils.convertToString(TotalReceiveLove));
        tvTotalEncourageLove.setText(StringUtils.convertToString(TotalEncourageLove));
        tvTotalDonationLove.setText(StringUtils.convertToString(TotalDonationLove));

    }
    /**
     * Changing the type triggers a fresh request right away, so the totals follow the newest
     * choice once its reply arrives.
     */
    public void setIndustryType(int industryType){
        this.industryType = industryType;
        loadDate();
    }

    private void loadDate() {
        MyLoveTabTotalRequest request = new MyLoveTabTotalRequest(industryType);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MyLoveTabTotalBean>(getActivity()){
            @Override
            public void onSuccess(MyLoveTabTotalBean response) {
                super.onSuccess(response);
                // A null response leaves the numbers already on screen unchanged.
                if(response!=null){    initDate(response.revenueTotal, response.expenseTotal, response.encourageTotal,response.receiveTotal, response.encourageCompleteTotal,response.transferTotal);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }
        });
    }
    /**
     * Gson target for the reply; any field missing from the reply stays at the int default of 0.
     */
    class MyLoveTabTotalBean{
        @Expose
        public  int revenueTotal;
        @Expose
        public  int expenseTotal;
        @Expose
        public  int encourageTotal;
        @Expose
        public  int receiveTotal;
        @Expose
        public  int encourageCompleteTotal;
        @Expose
        public  int transferTotal;
    }


    /**
     * Declared as an inner class, so each request holds a reference to the enclosing fragment; the
     * type is fixed in the constructor, so a later setIndustryType call does not alter a request
     * already built.
     */
    class MyLoveTabTotalRequest extends BaseNetRequest{
        private static final String URL_PATH = "love/myLove/v3";
        private static final String TYPE  = "industryType";
        private int industryType;
        public MyLoveTabTotalRequest(int industryType){
            this.industryType = industryType;
        }

        @Override
        public INetRequest.NetMethod getNetMethod() {
            return INetRequest.NetMethod.GET;
        }

        /**
         * Sends a single query parameter, for example {industryType=1} on the first load.
         */
        @Override
        public Map getParams() {
            Map<String,Object> params = new HashMap<>();
            params.put(TYPE,industryType);
            return params;
        }

        @Override
        public String getUrlPath() {
            return URL_PATH;
        }
    }
}
