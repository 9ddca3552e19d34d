/*
 * Shows the current user's donations as a paged list with a total, supporting swipe-to-refresh and
 * load-more. loadData asks for limit rows starting at offset. On success it appends to mDate,
 * which is the adapter's own data list, advances offset and tells the adapter whether more pages
 * exist. flag stops overlapping requests, and requestId lets a refresh discard callbacks from
 * requests started before it. The empty view stays hidden until a response arrives, so it does not
 * flash during loading.
 */
package com.garrerix.myfunc.donationprofit;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.user.YdCustomerAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 捐赠收益
 */
public class DonationProfitActivity extends BaseActivity {
    private DonationAdapter adapter;
    private View view;
    private  RecyclerView mRecyclerView;
    /**
     * Passed to the adapter as its backing data, so clearing or appending here changes the rows
     * after a notify.
     */
    private List<DonationProfit> mDate;
    private  SwipeRefreshLayout rvDonation;
    /**
     * Page size plus the next start row; offset grows only after a non-empty page, so after two
     * full pages it is 20.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * True while a request is running. Both callbacks of the current request reset it; a refresh
     * abandons any older request so its response is ignored.
     */
    private boolean flag;
    /**
     * Bumped by each refresh; every request captures the value current when it starts.
     */
    private int requestId;
    private TextView tvDonationTotal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after,R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void init() {
        mDate = new ArrayList<>();
        initView();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this,R.layout.mine_donation_profit
                ,R.layout.title_simple,R.id.title);
        titleAdapter.enableBack(null,R.id.iv_myactivity_back);
        View title = titleAdapter.getTitleView();
        TextView tvTitle = (TextView) title.findViewById(R.id.tv_myactivity_title);
        tvTitle.setText(R.string.mine_donation_profit_title);

        tvDonationTotal=(TextView)findViewById(R.id.tvDonationTotal);
        rvDonation = (SwipeRefreshLayout)findViewById(R.id.swip_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter =new DonationAdapter(R.layout.mine_donation_profit_item, mDate);
        // Load-more just calls loadData; while a request is in flight, flag turns that call into a
        // no-op.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, mRecyclerView);
        // Starts hidden so the empty placeholder does not show before the first response.
        view = View.inflate(this,R.layout.item_empty,null);
        view.setVisibility(View.GONE);
        adapter.setEmptyView(view);

        rvDonation.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging, bumps requestId and clears flag so the new request can
                // start even if an older one is still pending. The older callbacks then return
                // early.
                offset = 0;
                requestId++;
                flag = false;
                view.setVisibility(View.GONE);
                mDate.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Loads the first page when the screen opens.
        loadData();
    }


    private void loadData() {
        if (!flag){
            flag = true;
            // Captured so the callbacks can tell whether a refresh has replaced this request.
            final int currentId = requestId;
            DonationProfitRequest request = new DonationProfitRequest(YdCustomerAccount.getInstance().getAccountInfo().getUserId(),limit,offset);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<DonationProfitResponse>(this) {
                @Override
                public void onSuccess(DonationProfitResponse donationProfits) {
                    super.onSuccess(donationProfits);
                    // A stale response is dropped without touching flag, which now belongs to the
                    // newer request.
                    if (currentId != requestId) {
                        return;
                    }
                    flag = false;
                    rvDonation.setRefreshing(false);
                    // Made visible here so the adapter can show it if the list is still empty.
                    view.setVisibility(View.VISIBLE);
                    // A null response resets flag but leaves the list and the load-more state
                    // unchanged.
                    if (donationProfits!=null){
                        tvDonationTotal.setText(StringUtils.fromFloat(donationProfits.getDonationTotal(),2));
                        // A null or empty page ends load-more; the total is still updated, and
                        // offset does not move.
                        if (donationProfits.getList() == null || donationProfits.getList().size() ==0){
                            adapter.loadMoreEnd();
                            return;
                        }
                        mDate.addAll(donationProfits.getList());
                        adapter.notifyDataSetChanged();
                        // With limit 10, the first success moves offset from 0 to 10, so the next
                        // request asks for rows 10 to 19.
                        offset += limit;
                        adapter.loadMoreComplete();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (currentId != requestId) {
                        return;
                    }
                    flag = false;
                    rvDonation.setRefreshing(false);
                    view.setVisibility(View.VISIBLE);
                    // offset is unchanged, so the load-more retry requests the same page again.
                    adapter.loadMoreFail();
                }
            });
        }

    }

    private class DonationAdapter extends BaseQuickAdapter <DonationProfit,BaseViewHolder>{

        public DonationAdapter(@LayoutRes int layoutResId, @Nullable List<DonationProfit> data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DonationProfit item) {
            // The time is shown as text, and the amount with two decimals.
            helper.setText(R.id.donationDate, StringUtils.convertToString(item.getDonationTime()));
            helper.setText(R.id.donationMoney,StringUtils.fromFloat(item.getDonationAmount(),2));
        }
    }

}
