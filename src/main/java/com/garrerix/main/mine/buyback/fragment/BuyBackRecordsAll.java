/*
 * Shows one category of buyback records as a paged list fetched from "bean/withdraw/records", with
 * pull-to-refresh, load-more and a time filter set from outside. onCreateView builds the list,
 * reads the category from the "buybackRecords" argument and sends the first request. loadType1
 * sends one page request built from the current filter, page size and offset. The refresh listener
 * and startLoadByPosition both reset the offset, list and footer, bump requestSeq and clear flag
 * before reloading, so only the newest reply changes the list.
 */
package com.garrerix.main.mine.buyback.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.mine.buyback.BuyBackType;
import com.garrerix.main.mine.buyback.adapter.BuyBackRecordsEndAdapter;
import com.garrerix.main.mine.buyback.bean.BuyBackRecordsResponseBean;
import com.garrerix.main.mine.buyback.net.BuyBackRecordsRequest;
import com.garrerix.user.YdCustomerAccount;

import java.util.List;

public class BuyBackRecordsAll extends Fragment {

   private  View mView;
    private TextView item_retry;
    /**
     * Handed to the adapter as its data; clearing it is how a refresh or a new filter empties the
     * list on screen.
     */
    private List<IGroupFlat> mDate;
    private BuyBackRecordsEndAdapter mBuyBackRecordsEndAdapter;
    private RecyclerView mBuyback_recyclerView;
    private SwipeRefreshLayout buyback_swipeRefreshLayout;
    private BaseGroupFlatBo groupFlatBo;
    /**
     * Time filter sent as "queryDate"; stays 0 until startLoadByPosition sets it.
     */
    private int mPosition = 0;
    private int limit = 10;
    /**
     * Grows by limit after each non-empty page, so successive requests ask for offsets 0, 10, 20
     * and so on.
     */
    private int offset = 0;
    /**
     * Marks a request in flight. It is set before sending and cleared in both callbacks, so it is
     * never left set after a response. A refresh or a new filter clears it and supersedes the
     * request in flight.
     */
    private boolean flag;
    /**
     * Bumped by a refresh or a new filter, so that replies to earlier requests are ignored.
     */
    private int requestSeq;
    /**
     * Record category, sent as "type" and also mapped through BuyBackType for the adapter;
     * BuyBackRecordsFragment passes 1, 2 or 3, and 1 is used when the key is absent.
     */
    private int buybackRecords;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_buy_back_records_completed, container, false);
        mBuyback_recyclerView = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        buyback_swipeRefreshLayout = (SwipeRefreshLayout) mainview.findViewById( R.id.swip_refresh );
        mBuyback_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupFlatBo = new BaseGroupFlatBo();
        mDate = groupFlatBo.getGrouFlatList().getList();
        buybackRecords = getArguments().getInt("buybackRecords",1);
        mBuyBackRecordsEndAdapter = new BuyBackRecordsEndAdapter(mDate, BuyBackType.getBuyBackType(buybackRecords));
        mBuyback_recyclerView.setAdapter(mBuyBackRecordsEndAdapter);
        // The empty view starts hidden and is only shown once a response or an error arrives, so
        // an empty list does not show the empty state while the first page is loading.
        mView = View.inflate(getActivity(), R.layout.item_empty, null);
        mView.setVisibility( View.GONE );
        item_retry = (TextView) mView.findViewById(R.id.item_retry);
        mBuyBackRecordsEndAdapter.setEmptyView( mView );
        mBuyBackRecordsEndAdapter.openLoadAnimation();
        mBuyBackRecordsEndAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page with the current filter; a call made while a
                // request is in flight does nothing because flag is still set.
                loadType1(mPosition);
                Log.d("ResultSubscriber", "startLoadMore: " +mPosition);
            }
        }, mBuyback_recyclerView);
        buyback_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is enabled again and the end footer removed before clearing, since an
                // earlier empty page may have turned both off.
                mBuyBackRecordsEndAdapter.setEnableLoadMore(true);
                mBuyBackRecordsEndAdapter.removeAllFooterView();
                mDate.clear();
                mBuyBackRecordsEndAdapter.notifyDataSetChanged();
                offset = 0;
                mView.setVisibility(View.GONE);
                // Bumping the sequence and clearing flag lets the new request go out even if an
                // old one is pending; that old reply then fails the sequence check and is dropped.
                requestSeq++;
                flag = false;
                loadType1(mPosition);
                Log.d("ResultSubscriber", "load: "+mPosition);
            }
        });
        loadType1( mPosition);
        return mainview;
    }
    /**
     * Sends at most one request at a time: flag blocks further calls until a matching reply clears
     * it. The captured seq ties each reply to the reset it was made under.
     */
    private void loadType1(int position) {
        if (!flag) {
            flag = true;
            final int seq = requestSeq;
            // position is sent as the time filter and buybackRecords as the type; offset is read
            // now, so the request keeps the offset it had when it was built.
            BuyBackRecordsRequest relaxAppListRequest = new BuyBackRecordsRequest( YdCustomerAccount.getInstance().getAccountInfo().getUserId(),buybackRecords,position,limit,offset);
            NetData.getInstance( NetRequestContext.getInstance() ).getRemoteData( relaxAppListRequest, new NetDataListener<BuyBackRecordsResponseBean>( SystemUtils.getAppContext() ) {
                @Override
                public void onSuccess(final BuyBackRecordsResponseBean response) {
                    super.onSuccess(response);
                    // A reply from before the last reset is ignored. A reply is also ignored once
                    // the fragment has no activity, because getString and View.inflate below need
                    // one.
                    if (seq != requestSeq || getActivity() == null) {
                        return;
                    }
                    flag = false;
                    buyback_swipeRefreshLayout.setRefreshing( false );
                    mView.setVisibility(View.VISIBLE);
                    if (response != null && response.list != null) {
                        // An empty page means there are no more records. It adds a footer that
                        // shows totalCount followed by the label string and turns load-more off.
                        // Example: with 23 records, pages at offsets 0, 10 and 20 return rows, and
                        // the request at offset 30 returns none, so the footer is added.
                        if (response.list.size() == 0) {
                            View view = View.inflate(getActivity(), R.layout.list_load_endview, null);
                            TextView endView = (TextView) view.findViewById(R.id.endView);
                            endView.setText(StringUtils.convertToString(response.totalCount)+getString(R.string.buyback_records_tiao));
                            mBuyBackRecordsEndAdapter.addFooterView(view);
                            mBuyBackRecordsEndAdapter.setEnableLoadMore(false);
                            mBuyBackRecordsEndAdapter.loadMoreEnd();
                        } else {
                            final IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                            groupFlat.addGroupItemList(response.list);
                            // The offset only moves forward after a non-empty page, so a failed or
                            // empty request asks for the same offset again next time.
                            offset = limit+offset;
                            mBuyBackRecordsEndAdapter.notifyDataSetChanged();
                            mBuyBackRecordsEndAdapter.loadMoreComplete();
                        }
                    }
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (seq != requestSeq) {
                        return;
                    }
                    flag = false;
                    buyback_swipeRefreshLayout.setRefreshing( false );
                    mView.setVisibility(View.VISIBLE);
                    // The offset is not changed here, so a later load-more retries the page that
                    // failed.
                    mBuyBackRecordsEndAdapter.loadMoreFail();
                    Log.d("ResultSubscriber", "onSuccess: "+errorMsg+"---"+errorCode);
                }
            } );
        }
    }
    /**
     * Switches the time filter and restarts from offset 0 with an emptied list, with load-more on
     * again and no end footer.
     */
    public void startLoadByPosition(int position) {
        mPosition = position;
        mBuyBackRecordsEndAdapter.setEnableLoadMore(true);
        mBuyBackRecordsEndAdapter.removeAllFooterView();
        requestSeq++;
        flag = false;
        offset = 0;
        mDate.clear();
        mBuyBackRecordsEndAdapter.notifyDataSetChanged();
        SVProgressHUD.show(getActivity());
        loadType1(position);
    }

}
