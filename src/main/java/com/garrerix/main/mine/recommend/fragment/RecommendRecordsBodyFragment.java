/*
 * Shows a paged, grouped list of recommendation records with pull-to-refresh and load-more.
 * initDate wires the RecyclerView to an adapter over the list held by groupFlatBo and sends the
 * first request. loadDate fetches one page at mOffset, appends it through groupFlatBo and advances
 * the offset. Refresh and startLoadDateByPosition both clear the list, reset the offset and force
 * a new request, and mRequestId lets the callbacks drop answers from requests that have been
 * superseded.
 */
package com.garrerix.main.mine.recommend.fragment;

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
import com.garrerix.main.mine.recommend.adapter.RecommendRecordsAdapter;
import com.garrerix.main.mine.recommend.bean.RecommendRecordsResponseBean;
import com.garrerix.main.mine.recommend.net.RecommendRecordsRequest;

import java.util.List;

/**
 * description:推荐人记录
 */
public class RecommendRecordsBodyFragment extends Fragment {


    private RecyclerView mRv_records;
    private BaseGroupFlatBo groupFlatBo;
    private List<IGroupFlat> groupFlatList;
    private RecommendRecordsAdapter mAdapter;
    private static final String TAG = "RecommendRecordsBodyFragment";
    private View mView;
    /**
     * Offset of the next page to request; it is reset to 0 whenever the list is cleared.
     */
    private int mOffset;
    /**
     * Page size sent with every request, and the amount added to mOffset after each non-empty
     * page.
     */
    private int mLimit = 10;
    private TextView item_retry;
    private SwipeRefreshLayout swipeRefreshLayout_recomendrecord_records;
    /**
     * True while a request is in flight. loadDate does nothing while it is set, so overlapping
     * load-more calls are dropped rather than queued. Refresh and tab switch clear it and supersede
     * the request in flight.
     */
    private boolean flag;
    /**
     * Id of the latest request. Responses to older requests are ignored.
     */
    private int mRequestId;
    /**
     * Filter sent to the server as queryDate; it stays 0 until startLoadDateByPosition sets it.
     */
    private int timeType = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_recommend_records, container, false);

        initDate(mainview);

        return mainview;
    }


    private void initDate(View views) {

        mRv_records = views.findViewById(R.id.recycler_view);

        swipeRefreshLayout_recomendrecord_records = views.findViewById(R.id.swip_refresh);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        groupFlatBo = new BaseGroupFlatBo();
        groupFlatList = groupFlatBo.getGrouFlatList().getList();

        // The adapter is built over the list obtained from groupFlatBo; later pages are added
        // through groupFlatBo and made visible with notifyDataSetChanged.
        mAdapter = new RecommendRecordsAdapter(groupFlatList);



        // The empty view stays hidden until a response arrives, so no empty message appears while
        // the first page loads.
        mView = View.inflate(getActivity(),R.layout.item_empty,null);
        mView.setVisibility(View.GONE);
        item_retry = mView.findViewById(R.id.item_retry);
        mAdapter.setEmptyView(mView);
        mAdapter.openLoadAnimation();//加载数据动画

        mRv_records.setLayoutManager(manager);
        mRv_records.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDate(timeType);

            }
        }, mRv_records);


        loadDate(timeType);
        SVProgressHUD.show(getActivity());
        swipeRefreshLayout_recomendrecord_records.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is cleared before the request so an old page never mixes with the
                // refreshed one; flag is cleared so loadDate runs even while a load-more is in
                // flight.
                groupFlatBo.clearItem();
                mAdapter.notifyDataSetChanged();
                mOffset = 0;
                mView.setVisibility(View.GONE);
                flag = false;
                loadDate(timeType);

            }
        });
    }

    private void loadDate(int timeType) {


        if (!flag) {
            flag = true;
            // For example, request 1 is in flight when the user refreshes. The refresh makes
            // mRequestId 2, so when request 1 answers, its requestId of 1 no longer matches and it
            // returns without touching the list or flag.
            final int requestId = ++mRequestId;

            RecommendRecordsRequest request = new RecommendRecordsRequest(mOffset, mLimit,timeType);
            NetData.getInstance(NetRequestContext.getInstance()).
                    getRemoteData(request, new NetDataListener<RecommendRecordsResponseBean>(getActivity()) {
                        @Override
                        public void onSuccess(RecommendRecordsResponseBean recommendRecordsResponseBean) {
                            super.onSuccess(recommendRecordsResponseBean);
                            if (requestId != mRequestId) {
                                return;
                            }

                            flag = false;
                            swipeRefreshLayout_recomendrecord_records.setRefreshing(false);
                            mView.setVisibility(View.VISIBLE);

                            // A null body or null list stops the spinner and shows the empty view,
                            // but it signals neither load-more complete nor load-more end.
                            if (recommendRecordsResponseBean != null) {
                                if (recommendRecordsResponseBean.list != null) {
                                    if (recommendRecordsResponseBean.list.size() == 0) {
                                        item_retry.setText(R.string.error_data_none);

                                        // An empty page is the only case that ends load-more; a
                                        // page shorter than mLimit still calls loadMoreComplete,
                                        // so the end comes on the following request.
                                        mAdapter.loadMoreEnd();

                                    }
                                    else {
                                        IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                                        groupFlat.addGroupItemList(recommendRecordsResponseBean.list);
                                        // The offset moves by mLimit, not by the number of records
                                        // received: with mLimit at 10, offsets go 0, 10, 20 even
                                        // when a page holds fewer records.
                                        mOffset = mOffset + mLimit;
                                        mAdapter.notifyDataSetChanged();
                                        mAdapter.loadMoreComplete();
                                    }

                                }
                            }

                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            super.onError(code, errorMsg);
                            if (requestId != mRequestId) {
                                return;
                            }
                            flag = false;
                            item_retry.setText("加载失败");
                            swipeRefreshLayout_recomendrecord_records.setRefreshing(false);
                            // mOffset is not advanced here, so the next load asks for the same
                            // page again.
                            mAdapter.loadMoreFail();
                            mView.setVisibility(View.VISIBLE);
                        }
                    });


        }
    }

    /**
     * Switches the query filter to position and reloads from the first page, using the same reset
     * steps as pull-to-refresh plus the progress HUD.
     */
    public void startLoadDateByPosition(int position){
        timeType = position;
        groupFlatBo.clearItem();
        mAdapter.notifyDataSetChanged();
        mOffset = 0;
        mView.setVisibility(View.GONE);
        SVProgressHUD.show(getActivity());
        flag = false;
        loadDate(timeType);
    }
}
