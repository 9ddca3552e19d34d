/*
 * A paged list of conversion records for one record type and one date filter. Each request asks
 * the server for 10 records, starting at offset. Results are added through BaseGroupFlatBo's flat
 * list, and the adapter reads that same list. Pull-to-refresh and requeryData both reset the
 * offset, clear the rows and bump requestSeq before loading again, so replies to older requests
 * are dropped. The first load happens on the first onResume, and later loads come from load-more
 * or a reload.
 */
package com.garrerix.myfunc.transformbean.record;

import android.content.Context;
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
import com.garrerix.myfunc.transformbean.TransBeanRecordsRequest;
import com.garrerix.myfunc.transformbean.TransBeanRecordsResponse;

import java.util.List;

/**
 * 兑换记录
 */
public class TransformBeanRecordsFragment extends Fragment {

    private static final String TAG = TransformBeanRecordsFragment.class.getSimpleName();
    private RecyclerView rvRecords;
    private TransformBeanRecordsAdapter adapter;
    private Context context;
    private SwipeRefreshLayout srlRefresher;
    private View emptyView;

    /**
     * Groups the incoming records and exposes them as the flat list the adapter shows.
     */
    private BaseGroupFlatBo groupFlatBo;
    private List<IGroupFlat> mDates;
    /**
     * The filter position chosen in the activity, sent with each request.
     */
    private int filterType = 0; //过滤时间条件
    /**
     * Set by TransformBeanRecordsBaseFragment before the view is built: 1, 0 or 2.
     */
    private int type = 0; //记录类型，随请求一起发送
    /**
     * True while a request is in flight. loadData ignores calls until success, error or a reload clears it.
     */
    private boolean flag;
    /**
     * Bumped on each reload so responses to earlier requests are ignored.
     */
    private int requestSeq = 0;

    private int limit = 10;
    /**
     * Moves forward by limit after each non-empty page: 0, then 10, then 20.
     */
    private int offset = 0;
    /**
     * Makes sure onResume starts the first load only once.
     */
    private boolean firstShow = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_trans_bean_records, container, false);
        return mainview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        context = getActivity();
        initView(view);
    }

    private void initView(View view) {
        srlRefresher = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        rvRecords = (RecyclerView) view.findViewById(R.id.recycler_view);
        rvRecords.setLayoutManager(new LinearLayoutManager(context));
        srlRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                emptyView.setVisibility(View.GONE);
                offset = 0;
                mDates.clear();
                adapter.notifyDataSetChanged();
                // requestSeq is bumped before flag is cleared. A late reply to the earlier request
                // then neither clears flag nor adds rows to the list that was just cleared.
                requestSeq++;
                flag = false;
                loadData();
            }
        });
        groupFlatBo = new BaseGroupFlatBo();
        // The adapter wraps this list, and addGroupItemList below adds to the list reached through
        // the same getGrouFlatList call.
        mDates = groupFlatBo.getGrouFlatList().getList();
        adapter = new TransformBeanRecordsAdapter(mDates);
        rvRecords.setAdapter(adapter);
        emptyView = View.inflate(context, R.layout.item_empty, null);
        adapter.setEmptyView(emptyView);
        // A load-more request while a request is still in flight does nothing, because loadData
        // checks flag.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, rvRecords);
        adapter.openLoadAnimation();
        TextView tv = (TextView) emptyView.findViewById(R.id.item_retry);
        tv.setText(R.string.error_data_none);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQueryDate(int queryDate) {
        this.filterType = queryDate;
    }

    /**
     * 重新加载数据
     */
    public void requeryData() {
        emptyView.setVisibility(View.GONE);
        offset = 0;
        mDates.clear();
        adapter.notifyDataSetChanged();
        requestSeq++;
        flag = false;
        loadData();
    }

    private void loadData() {
        // Allows only one request at a time per fragment.
        if(!flag){
            flag = true;
            // Records which reload this request belongs to, to compare against when the reply
            // comes back.
            final int seq = requestSeq;
            TransBeanRecordsRequest request = new TransBeanRecordsRequest(filterType, limit, offset, type);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<TransBeanRecordsResponse>(context) {
                @Override
                public void onSuccess(TransBeanRecordsResponse transBeanRecordsResponse) {
                    super.onSuccess(transBeanRecordsResponse);
                    // A reload has happened since this request was sent, so this reply is dropped.
                    if (seq != requestSeq) {
                        return;
                    }
                    srlRefresher.setRefreshing(false);
                    flag = false;
                    // Brings back the empty view that the reload hid, whether or not rows arrived.
                    emptyView.setVisibility(View.VISIBLE);
                    if(transBeanRecordsResponse != null){
                        // A null or empty page counts as the end of the data and closes load-more.
                        if(transBeanRecordsResponse.getList() != null && transBeanRecordsResponse.getList().size() != 0){
                            IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                            groupFlat.addGroupItemList(transBeanRecordsResponse.getList());
                            // For example, offset 10 becomes 20 once the second page has been
                            // added.
                            offset = offset + limit;
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        else {
                            adapter.loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onError(int code, String errorStr) {
                    super.onError(code, errorStr);
                    // Stale errors are dropped too, so they cannot mark the current load as
                    // failed.
                    if (seq != requestSeq) {
                        return;
                    }
                    flag = false;
                    emptyView.setVisibility(View.VISIBLE);
                    srlRefresher.setRefreshing(false);
                    // Marks load-more as failed so the footer can try loadData again.
                    adapter.loadMoreFail();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading waits for the first resume, so it does not start while the pager is being set
        // up.
        if(firstShow){
            SVProgressHUD.show(context);
            loadData();
            firstShow = false;
        }
    }
}
