/*
 * Shows the line items of one consumption page by page, together with header totals, settle status
 * and a revoke button. onCreateView reads consumptionId from the host intent, sets up
 * pull-to-refresh and load-more, and starts the first load. loadDate fetches mLimit items from
 * mOffset and appends them to mDate, the list behind the adapter. flag and mLoadSeq together keep
 * one live page request at a time and drop replies that belong to requests made before a refresh.
 * Confirming the revoke dialog runs recall, which posts the revoke and, on success, finishes the
 * activity with RESULT_OK.
 */
package com.garrerix.myfunc.ordermanager;

import android.app.Activity;
import android.graphics.Color;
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
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.view.GlobalDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderManageDetailFragment extends Fragment{
    /**
     * Page size, which is also the step added to mOffset after each non-empty page.
     */
    private int mLimit = 10;
    /**
     * Offset of the next page to fetch, reset to 0 on refresh; after two non-empty pages it is 20.
     */
    private int mOffset = 0;
    private List<OrderManageDetailResponseBean.OrderManageDetail> mDate;
    private OrderManageDetailAdapter mAdapter;
    private long mConsuptionId ;
    private SwipeRefreshLayout swip_refresh;
    private RecyclerView recycler_view;
    private boolean flag;//禁止refresh和抗拒顶之间的冲突
    /**
     * Generation counter raised on each refresh; a callback whose captured value differs from the
     * current one returns without touching any state.
     */
    private int mLoadSeq;
    private View emptyView;
    private TextView settleStatus;
    private TextView orderManagecancle;
    private TextView consumptionTotal;
    private TextView profitTotal;
    /**
     * Guards recall so that repeated confirms do not post a second revoke while one is pending.
     */
    private boolean flagRecall;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_ordermanagedetail,container,false);
        mConsuptionId = getActivity().getIntent().getLongExtra("consumptionId",0);
        settleStatus = (TextView) mainview.findViewById(R.id.settleStatus);
        orderManagecancle = (TextView) mainview.findViewById(R.id.orderManagecancle);
        consumptionTotal = (TextView) mainview.findViewById(R.id.consumptionTotal);
        profitTotal = (TextView) mainview.findViewById(R.id.profitTotal);
        // Revoke starts disabled and gray, and stays so until a non-empty page reports revoke as
        // true.
        orderManagecancle.setEnabled(false);
        orderManagecancle.setTextColor(Color.GRAY);
        swip_refresh = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        recycler_view = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        mDate = new ArrayList<>();
        mAdapter = new OrderManageDetailAdapter(R.layout.item_loveconsumedetail,mDate);
        // Hidden at first so the empty placeholder does not show while the first load runs; every
        // reply makes it visible, and the adapter uses it in place of rows when there are none.
        emptyView = View.inflate(getActivity(), R.layout.item_empty, null);
        emptyView.setVisibility(View.GONE);
        mAdapter.setEmptyView(emptyView);
        orderManagecancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalDialogHelper.show(getActivity(), getString(R.string.consumeLoginChexiaoDialog), new GlobalDialog.OnClickListenerDog() {
                    @Override
                    public void click(boolean confirm) {
                        // Only a confirmed dialog starts the revoke; cancelling does nothing.
                        if (confirm){
                            SVProgressHUD.show(getActivity());
                            recall();
                        }

                    }
                });
            }
        });
        swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The order matters: offset and list are reset and the counter raised before flag
                // is cleared. The new request therefore starts at offset 0, and the reply of any
                // request still in flight fails the sequence check and is dropped.
                mOffset=0;
                emptyView.setVisibility(View.GONE);
                mDate.clear();
                mAdapter.notifyDataSetChanged();
                mLoadSeq++;
                // Cleared so that a request made before the refresh cannot block this load; that
                // older reply no longer resets flag, because its sequence no longer matches.
                flag = false;
                loadDate();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current mOffset, so it continues from the last non-empty page.
                loadDate();
            }
        },recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(mAdapter);
        SVProgressHUD.show(getActivity());
        loadDate();
        return mainview;
    }

    private void loadDate() {
        // Only one page request runs at a time. A call made while one is in flight is dropped, not
        // queued; a refresh supersedes the request in flight and its reply is ignored.
        if (!flag) {
            flag=true;
            // Captured so the callbacks can tell whether a refresh happened after this request was
            // sent.
            final int seq = mLoadSeq;
            OrderManageDetailRequest request = new OrderManageDetailRequest(mOffset,mLimit,mConsuptionId);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<OrderManageDetailResponseBean>(getActivity()) {
                @Override
                public void onSuccess(OrderManageDetailResponseBean response) {
                    super.onSuccess(response);
                    // A stale reply returns before it clears flag, because flag now belongs to the
                    // newer request.
                    if (seq != mLoadSeq) return;
                    flag = false;
                    swip_refresh.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                    if (response != null) {
                        if (response.list != null) {
                            // An empty page ends load-more and leaves the offset, header and list
                            // unchanged. With 23 items, pages at offsets 0, 10 and 20 return 10,
                            // 10 and 3 items, and the request at 30 returns none.
                            if (response.list.size() == 0) {
                                mAdapter.loadMoreEnd();
                            }else {
                                // Header figures are rewritten from every non-empty page, so they
                                // show the latest reply.
                                consumptionTotal.setText(getString(R.string.orderManageDetailAllConsume)+ StringUtils.fromDouble(response.totalAmount,2));
                                profitTotal.setText(getString(R.string.orderManageDetailAllProfit)+ StringUtils.fromDouble(response.totalProfit,2));
                                int status = response.status;
                                String stt = StringUtils.getOrderManageStringByState(status, getActivity());
                                settleStatus.setText(getString(R.string.orderManageDetailState)+stt);
                                orderManagecancle.setText(R.string.consumeLoginCexiao);
                                // The button can be used only when the server sets revoke; it is
                                // red when enabled and gray otherwise.
                                orderManagecancle.setEnabled(response.revoke);
                                orderManagecancle.setTextColor(response.revoke ? Color.RED : Color.GRAY);
                                mDate.addAll(response.list);
                                // Advances by the page size, not by the number of items actually
                                // received.
                                mOffset = mOffset + mLimit;
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreComplete();
                            }
                        }

                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (seq != mLoadSeq) return;
                    flag = false;
                    swip_refresh.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                    // The offset is left unchanged, so the next load-more asks for the same page
                    // again.
                    mAdapter.loadMoreFail();
                }
            });
        }
    }
    private void recall() {
        if (!flagRecall) {
            flagRecall=true;
            OrderManageDetailRecallRequest recallRequest = new OrderManageDetailRecallRequest(mConsuptionId);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(recallRequest, new NetDataListener<OrderManageDetailResponseBean>(getActivity()) {
                @Override
                public void onSuccess(OrderManageDetailResponseBean response) {
                    super.onSuccess(response);
                    flagRecall=false;
                    // The fragment may be detached by the time the reply arrives, and then there
                    // is no activity to finish.
                    if (getActivity() == null) {
                        return;
                    }
                    // Reports success to the caller, if it started this activity for a result,
                    // before closing the screen.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // Clearing the guard on error lets the user confirm the revoke again.
                    flagRecall=false;
                }
            });
        }
    }

}
