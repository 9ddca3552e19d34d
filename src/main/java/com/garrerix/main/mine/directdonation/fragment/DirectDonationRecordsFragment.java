/*
 * Shows a paged, month-grouped list of donation records for the filter in position, with
 * pull-to-refresh, load-more and an empty or error view. Pages of mLimit items are requested at
 * mOffset, and each non-empty page is added through groupFlatBo's list and advances the offset.
 * Refresh and loadQueryDate both clear the list, reset the offset, raise mRequestId and load
 * again. flag keeps load-more from starting a second request while one runs.
 */
package com.garrerix.main.mine.directdonation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.mine.directdonation.adapter.DirectDonationRecordsAdapter;
import com.garrerix.main.mine.directdonation.bean.DirectDonationRecordsResponse;
import com.garrerix.main.mine.directdonation.net.DirectDonationRecordsRequest;

import java.util.List;

public class DirectDonationRecordsFragment extends Fragment {
    /**
     * The same list object the adapter was built on, so clearing it and notifying the adapter
     * empties the screen.
     */
    private List<IGroupFlat> mDates;
    private RecyclerView mBuyback_recyclerView;
    /**
     * Offset of the next page; it rises by mLimit after each non-empty page, e.g. 0, 10, 20, even
     * when a page holds fewer than 10 items.
     */
    private int mOffset;
    private int mLimit = 10;
    private DirectDonationRecordsAdapter adapter;
    private SwipeRefreshLayout buyback_swipeRefreshLayout;
    private TextView item_retry;
    private BaseGroupFlatBo groupFlatBo;
    private boolean flag;//true 请求中 false请求完毕
    /**
     * Generation counter; a callback whose captured id differs from the current one is ignored.
     */
    private int mRequestId;
    private View mView;
    /**
     * Filter sent with every request; only loadQueryDate sets it, and it is 0 until then.
     */
    private int position;
    
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_buy_back_records_completed, container, false);
        mBuyback_recyclerView = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        buyback_swipeRefreshLayout = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        groupFlatBo = new BaseGroupFlatBo();
        mDates = groupFlatBo.getGrouFlatList().getList();
        adapter = new DirectDonationRecordsAdapter(mDates);
        mView = View.inflate(getActivity(), R.layout.item_empty, null);
        // Hidden until a reply arrives, so the empty or error text appears only after the first
        // result.
        mView.setVisibility(View.GONE);
        item_retry = (TextView) mView.findViewById(R.id.item_retry);
        adapter.setEmptyView(mView);
        adapter.openLoadAnimation();
        mBuyback_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBuyback_recyclerView.setAdapter(adapter);
        buyback_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDates.clear();
                adapter.notifyDataSetChanged();
                mOffset = 0;
                mView.setVisibility(View.GONE);
                flag = false;
                mRequestId++;
                loadDate();
            }
        });
        // Load-more goes through the same loadDate with the current mOffset and is ignored while
        // flag is set.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDate();
            }
        }, mBuyback_recyclerView);
        SVProgressHUD.show(getActivity());
        loadDate();
        return mainview;
    }
    
    private void loadDate() {
        // While a request runs, calls from load more are ignored, not queued. Refresh and
        // loadQueryDate start a new request, and the older response is dropped.
        if (!flag) {
            flag = true;
            final int requestId = mRequestId;
            DirectDonationRecordsRequest request = new DirectDonationRecordsRequest(position, mLimit, mOffset);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<DirectDonationRecordsResponse>(
                    getActivity()) {
                @Override
                public void onSuccess(DirectDonationRecordsResponse buyBackRecordsResponse) {
                    super.onSuccess(buyBackRecordsResponse);
                    if (requestId != mRequestId) {
                        return;
                    }
                    flag = false;
                    mView.setVisibility(View.VISIBLE);
                    buyback_swipeRefreshLayout.setRefreshing(false);
                    if (buyBackRecordsResponse != null && buyBackRecordsResponse.list != null) {
                        // An empty page ends load-more and sets the no-data text, leaving offset
                        // and list unchanged. A null response or list only clears flag and the
                        // refresh indicator.
                        if (buyBackRecordsResponse.list.size() == 0) {
                            item_retry.setText(R.string.error_data_none);
                            adapter.loadMoreEnd();
                            return;
                        }
                        IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                        groupFlat.addGroupItemList(buyBackRecordsResponse.list);
                        mOffset += mLimit;
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                }
                
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (requestId != mRequestId) {
                        return;
                    }
                    mView.setVisibility(View.VISIBLE);
                    buyback_swipeRefreshLayout.setRefreshing(false);
                    item_retry.setText(errorMsg);
                    // mOffset is left unchanged, so the next load asks for the same page again.
                    adapter.loadMoreFail();
                    flag = false;
                }
            });
        }
    }
    
    /**
     * Switches the filter to position and restarts from the first page with the progress HUD;
     * clearing flag lets this load start even while an older one is still in flight.
     */
    public void loadQueryDate(int position) {
        this.position = position;
        mDates.clear();
        adapter.notifyDataSetChanged();
        mOffset = 0;
        mView.setVisibility(View.GONE);
        flag = false;
        mRequestId++;
        SVProgressHUD.show(getActivity());
        loadDate();
    }
}
