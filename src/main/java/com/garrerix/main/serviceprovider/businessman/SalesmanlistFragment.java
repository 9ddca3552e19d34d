/*
 * Shows a paged list of salesmen, loaded ten at a time, with pull-to-refresh and load-more at the
 * end of the list. Each page's items are copied into SalesmanlistBean rows, and one summary row
 * carrying the total count leads them; the adapter draws mDates directly. The first load,
 * load-more and refresh all go through loadDate. The isLoading flag and a request generation
 * counter allow one current request and drop answers that a refresh has made stale. Tapping a
 * salesman row opens SalesManActivity with that salesman's id.
 */
package com.garrerix.main.serviceprovider.businessman;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.common.view.IBaseView;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.customview.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesmanlistFragment extends android.support.v4.app.Fragment implements IBaseView {
    private RecyclerView mRecyclerView;
    private View emptyView;
    private TextView emptyTvShow;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean mActive;
    private SalesManlistFragmentAdapter mSalesManlistFragmentAdapter;
    private List<SalesmanlistBean> mDates;
    /**
     * Page size sent as limit; mOffset grows by it after each non-empty page, so requests go
     * offset 0, 10, 20 and so on.
     */
    private int mLimit = 10;
    private int mOffset = 0;
    /**
     * True until the summary row has been added; refresh sets it back so that a new summary row
     * with the fresh total leads the list again.
     */
    private boolean isFirstHead = true;
    /**
     * Blocks overlapping requests. It is cleared on success, error and refresh.
     */
    private boolean isLoading;
    /**
     * Bumped by pull-to-refresh so that responses to earlier requests are ignored.
     */
    private int mRequestGeneration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.fragment_content_business, container, false);
        UIUtils.getTitleViewAndInitTitle(mainview, R.layout.title_turnover, (AppCompatActivity) getActivity());
        ((TextView) mainview.findViewById(R.id.tv_myactivity_title)).setText(R.string.salesman);
        mRecyclerView = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        mDates = new ArrayList<>();
        mSalesManlistFragmentAdapter = new SalesManlistFragmentAdapter(mDates);
        // Inflated without a parent because the adapter attaches it, and kept GONE until a
        // response arrives so nothing looks empty while the first page is still loading.
        emptyView = View.inflate(getActivity(), R.layout.item_empty, null);
        emptyTvShow = (TextView) emptyView.findViewById(R.id.item_retry);
        emptyView.setVisibility(View.GONE);
        mSalesManlistFragmentAdapter.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSalesManlistFragmentAdapter);
        // Turns the spinner on by hand, since the first loadDate is not started by a pull gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        loadDate();
        // Registered after the first loadDate has started; if the adapter asks for more while that
        // request runs, the isLoading check makes the call do nothing.
        mSalesManlistFragmentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDate();
            }
        }, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging before reloading: offset 0, no rows, and the header due to be
                // added again. The generation bump makes any request still in flight return early,
                // and clearing isLoading keeps that older request from blocking the new one.
                emptyView.setVisibility(View.GONE);
                mOffset = 0;
                mDates.clear();
                isFirstHead = true;
                mRequestGeneration++;
                isLoading = false;
                // Tells the adapter the rows are gone before the new page arrives, so it does not
                // keep drawing cleared items.
                mSalesManlistFragmentAdapter.notifyDataSetChanged();
                loadDate();
            }
        });
        mSalesManlistFragmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                switch (view.getId()) {
                    case R.id.llBtn_itemsalesmanbody_item:
                        // position indexes mDates directly, so the summary row at index 0 counts
                        // too; the id check below means a row whose salesmanId is 0 opens nothing.
                        SalesmanlistBean salesmanlistBean = mDates.get(position);
                        if (salesmanlistBean != null && salesmanlistBean.salesmanId != 0) {
                            intent = new Intent(getActivity(), SalesManActivity.class);
                            intent.putExtra("salesmanId", salesmanlistBean.salesmanId);
                            startActivity(intent);
                            // Replaces the default activity transition with the app's own enter
                            // and exit animations.
                            getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
                        }
                        break;
                }
            }
        });
        return mainview;
    }

    /**
     * Requests the page at the current mOffset unless a request is already running. The generation
     * is captured for the callback, which compares it on arrival to tell whether a refresh has
     * happened since the request was sent.
     */
    private void loadDate() {
        if (!isLoading) {
            isLoading = true;
            final int generation = mRequestGeneration;
            SalesmanlistRequest request = new SalesmanlistRequest(mLimit, mOffset);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<SalesmanlistRequestBean>(getActivity()) {
                @Override
                public void onSuccess(SalesmanlistRequestBean response) {
                    super.onSuccess(response);
                    if (generation != mRequestGeneration) {
                        return;
                    }
                    isLoading = false;
                    // Made visible only once a current answer has arrived, so an empty result can
                    // show it.
                    emptyView.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        // A non-empty page appends rows and advances the offset, and an empty or
                        // missing list ends load-more. A null response only clears the loading
                        // flag and the spinner.
                        if (response.list != null && response.list.size() != 0) {
                            if (isFirstHead) {
                                isFirstHead = false;
                                // The summary row is built with type 1 and takes totalCount from
                                // the first page of each load; each item row uses type 2.
                                SalesmanlistBean titleBean = new SalesmanlistBean(1);
                                titleBean.salesmanTotal = response.totalCount;
                                mDates.add(titleBean);
                            }

                            for (int i = 0; i < response.list.size(); i++) {
                                SalesmanlistRequestBean.ListBean merchantDTOListBean = response.list.get(i);
                                // Null entries are skipped and leave no row, but the offset still
                                // grows by the full mLimit.
                                if (merchantDTOListBean != null) {
                                    SalesmanlistBean bean = new SalesmanlistBean(2);
                                    bean.area = merchantDTOListBean.area;
                                    bean.avatar = merchantDTOListBean.avatar;
                                    bean.salesmanId = merchantDTOListBean.salesmanId;
                                    bean.salesmanName = merchantDTOListBean.salesmanName;
                                    bean.salesmanUid = merchantDTOListBean.salesmanUid;
                                    mDates.add(bean);
                                }
                            }
                            // Grows by the page size, not by the count received: a page of 7 items
                            // fetched at offset 10 still moves the offset to 20.
                            mOffset = mOffset + mLimit;
                            mSalesManlistFragmentAdapter.notifyDataSetChanged();
                            // Lets the adapter call onLoadMoreRequested again when the user next
                            // reaches the end.
                            mSalesManlistFragmentAdapter.loadMoreComplete();
                        } else {
                            mSalesManlistFragmentAdapter.loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // A stale error is ignored just as a stale success is, so the newer request's
                    // state stays untouched.
                    if (generation != mRequestGeneration) {
                        return;
                    }
                    isLoading = false;
                    emptyView.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Puts the load-more footer into its failed state; mOffset is unchanged, so a
                    // retry asks for the same page.
                    mSalesManlistFragmentAdapter.loadMoreFail();
                }
            });
        }

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void setActive(boolean active) {
        mActive = active;
    }
}
