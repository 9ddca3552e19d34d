/*
 * Shows a paged, grouped list of gift-giving records loaded from a remote request, with
 * pull-to-refresh, load-more and a date filter. onCreateView builds the adapter over the list
 * owned by a BaseGroupFlatBo, shows a progress HUD and starts the first load. Refresh, load-more
 * and queryDate all go through loadDate. loadDate requests mLimit rows at mOffset, and its
 * callback either appends the rows to the shared group list and advances the offset, or adds an
 * end footer when an empty page arrives. mRequestSeq ties each callback to the reset before it, so
 * answers to requests sent before a refresh or filter change are dropped.
 */
package com.garrerix.main.mine.give.fragment;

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
import com.garrerix.YdgyApplication;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.mine.give.adapter.GiveGiftRecordsAdapter;
import com.garrerix.main.mine.give.bean.GiveGiftRecordsResponseBean;
import com.garrerix.main.mine.give.net.GiveRecordsRequest;

import java.util.List;

/**
 * 赠送记录列表
 */

public class GiveGiftRecordsAllFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String STATE_type = "type";
    private static final String STATE_category = "category";
    private SwipeRefreshLayout givegift_records_reflash;
    private View mView;//空布局
    private TextView item_retry;
    private RecyclerView givegift_records;
    private int mType;
    private int queryDate;//日期
    /**
     * After each non-empty page this grows by mLimit, so with mLimit 10 the third request asks for
     * offset 20.
     */
    private int mOffset;//偏移量，从0开始
    private int mLimit=10;//每次请求条数
    /**
     * This is the same list object the group list exposes and the adapter displays, so resets
     * clear it in place rather than replacing it, which keeps the adapter's reference valid.
     */
    private List<IGroupFlat> mDate;
    private GiveGiftRecordsAdapter adapter;
    private BaseGroupFlatBo groupFlatBo;
    private int mCategory;
    /**
     * Set while a request is in flight. Every load is skipped until onSuccess, onError, a refresh
     * or a date filter change clears it, so both callbacks must reset it or paging stops for good.
     */
    private boolean flag;//判断是否在读取数据
    /**
     * Incremented by every refresh and queryDate. Each request captures the value when it is sent,
     * and its callbacks return early if the value has changed. For example, a request sent at 3
     * whose answer arrives after a refresh raised the value to 4 is ignored and cannot append
     * stale rows.
     */
    private int mRequestSeq;//请求序号

    public GiveGiftRecordsAllFragment() {

    }

    public static GiveGiftRecordsAllFragment newInstance(int type,int mCategory) {
        Bundle args = new Bundle();
        args.putInt(STATE_type, type);
        args.putInt(STATE_category,mCategory);
        GiveGiftRecordsAllFragment fragment = new GiveGiftRecordsAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both type and category default to 1.
        mType = getArguments() != null ? getArguments().getInt(STATE_type) : 1;
        mCategory = getArguments() != null ? getArguments().getInt(STATE_category) : 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_givegift_records,container,false);//主布局
        givegift_records = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        givegift_records_reflash = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        /* 加载数据 */
        groupFlatBo = new BaseGroupFlatBo();
        // The adapter is built over this list, and addGroupItemList on the same group list fills
        // it later, so notifyDataSetChanged is enough to update the view.
        mDate = groupFlatBo.getGrouFlatList().getList();//分组展示
        adapter = new GiveGiftRecordsAdapter(mDate,mType);//适配器
        //设置RecyclerView 布局
        givegift_records.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置Adapter
        givegift_records.setAdapter(adapter);
        //设置空数据显示布局
        mView = View.inflate(getActivity(), R.layout.item_empty, null);
        // Stays hidden until the first response or error, so the empty layout does not show during
        // the initial load.
        mView.setVisibility(View.GONE);
        item_retry = (TextView) mView.findViewById(R.id.item_retry);
        adapter.setEmptyView(mView);
        adapter.openLoadAnimation();
        //设置下拉刷新
        givegift_records_reflash.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Undoes the end-of-list state an empty page leaves behind (disabled load-more and
                // the end footer) and restarts at offset 0. It raises the sequence before clearing
                // flag; otherwise a request still in flight would keep flag set and block this
                // load.
                adapter.setEnableLoadMore(true);
                adapter.removeAllFooterView();
                mOffset = 0;
                mDate.clear();
                adapter.notifyDataSetChanged();
                mView.setVisibility(View.GONE);
                mRequestSeq++;
                flag = false;
                loadDate();
            }
        });
        SVProgressHUD.show(getActivity());
        //设置上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDate();
            }
        },givegift_records);
        loadDate();
        return mainview;
    }

    private void loadDate() {
        // A load requested while another is pending is dropped, not queued.
        if(!flag) {//判断是否在读取数据
            flag = true;
            final int seq = mRequestSeq;
            GiveRecordsRequest request = new GiveRecordsRequest(mCategory, mType, queryDate, mLimit, mOffset);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request,
                    new NetDataListener<GiveGiftRecordsResponseBean>(YdgyApplication.mContext) {
                        @Override
                        public void onSuccess(GiveGiftRecordsResponseBean response) {
                            super.onSuccess(response);
                            // A stale answer returns before touching flag, so flag stays owned by
                            // the newer request that cleared it.
                            if (seq != mRequestSeq) {
                                return;
                            }
                            flag = false;
                            mView.setVisibility(View.VISIBLE);
                            givegift_records_reflash.setRefreshing(false);
                            // When the response or its list is null, only flag, the spinner and
                            // the empty view change, and the offset stays put, so the next load
                            // asks for the same page again.
                            if (response != null && response.list != null) {
                                // An empty page signals the end: the footer shows
                                // response.totalCount followed by a string resource, and load-more
                                // stays disabled until a refresh or queryDate turns it back on.
                                if (response.list.size() == 0) {
                                    View view = View.inflate(getActivity(), R.layout.list_load_endview, null);
                                    TextView endView = (TextView) view.findViewById(R.id.endView);
                                    endView.setText(response.totalCount + getString(R.string.itemBeanRecords));
                                    adapter.addFooterView(view);
                                    adapter.setEnableLoadMore(false);
                                    adapter.loadMoreEnd();
                                } else {
                                    IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                                    groupFlat.addGroupItemList(response.list);
                                    adapter.notifyDataSetChanged();
                                    // The offset advances by mLimit, not by the number of rows
                                    // returned, so a short page still moves the next request a
                                    // full page forward.
                                    mOffset = mOffset + mLimit;
                                    adapter.loadMoreComplete();
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            if (seq != mRequestSeq) {
                                return;
                            }
                            flag = false;
                            givegift_records_reflash.setRefreshing(false);
                            // The offset is unchanged here, so retrying load-more requests the
                            // same page.
                            adapter.loadMoreFail();
                            mView.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Stores the new date filter value and reloads from offset 0, with the same reset as
     * pull-to-refresh plus the progress HUD. It uses adapter, mDate and mView, so it must only be
     * called after onCreateView has run.
     */
    public void queryDate(int position) {
        queryDate = position;
        mRequestSeq++;
        flag = false;
        adapter.setEnableLoadMore(true);
        adapter.removeAllFooterView();
        mOffset = 0;
        mDate.clear();
        adapter.notifyDataSetChanged();
        mView.setVisibility(View.GONE);
        SVProgressHUD.show(getActivity());
        loadDate();
    }
}
