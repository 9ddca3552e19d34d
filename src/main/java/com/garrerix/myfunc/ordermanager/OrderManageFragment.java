/*
 * Shows the merchant's orders as a month-grouped list with pull-to-refresh and paging, and opens
 * the order detail or consumption entry screens. onCreateView builds the list and starts the first
 * load. loadDate sends an OrderManageRequest for mLimit rows at mOffset, and its callback appends
 * the rows to the flat list and advances the offset. Refresh, setQuerydate and a successful return
 * from consumption entry each reset the offset, bump mRequestSeq, clear flag and the list, then
 * load again. Callbacks from a request sent before the latest reset are dropped by comparing
 * sequence numbers.
 */
package com.garrerix.myfunc.ordermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.myfunc.consumelogin.ConsumeLoginActivity;

import java.util.List;

//订单管理页面
public class OrderManageFragment extends Fragment {
    private SwipeRefreshLayout swip_refresh;
    private RecyclerView recycler_view;
    private BaseGroupFlatBo groupFlatBo;
    private List<IGroupFlat> groupFlatList;      //数据源
    /**
     * Page size sent as limit, and also the step added to mOffset after each non-empty page.
     */
    private int mLimit = 10;                     //一次要加载的数据量
    /**
     * Starts at 0 and grows by mLimit per non-empty page, so after two such pages the next request
     * asks from offset 20.
     */
    private int mOffset = 0;                     //数据源偏移量
    private OrderManageAdapter mAdapter;
    /**
     * Set before a request and cleared in both callbacks. While true, loadDate returns without
     * requesting. Refresh, setQuerydate and a return from the consumption entry clear it first.
     */
    private boolean flag;                        //正在加载标志 true - 请求进行中，不再发起新请求
    /**
     * Each reset increments it and loadDate captures the current value; a reply for sequence 3
     * that arrives after a refresh moved it to 4 returns without touching flag, the list or the
     * offset.
     */
    private int mRequestSeq;                     //请求序号，列表重置后忽略旧请求的回调
    /**
     * Sent as queryDate. Only setQuerydate changes it, so refreshes and consumption returns keep
     * the last value; it starts at 0.
     */
    private int mPosition;                       //网络请求参数
    /**
     * Hidden during a reset reload and shown once a current reply arrives, so it is not shown
     * while the list is briefly cleared.
     */
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_order_manage, container, false);
        View orderManageComsumeLogin = mainview.findViewById(R.id.orderManageComsumeLogin);

        //消费登记功能
        orderManageComsumeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ConsumeLoginActivity.class);
                // Request code 105 is matched in onActivityResult to reload from the first page.
                startActivityForResult(intent, 105);
            }
        });

        swip_refresh = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        recycler_view = (RecyclerView) mainview.findViewById(R.id.recycler_view);

        groupFlatBo = new BaseGroupFlatBo();
        // The adapter is built on this same list reference; clearing it here and adding through
        // groupFlatBo are each followed by notifyDataSetChanged.
        groupFlatList = groupFlatBo.getGrouFlatList().getList();
        mAdapter = new OrderManageAdapter(groupFlatList);
        emptyView = View.inflate(getActivity(), R.layout.item_empty, null);
        emptyView.setVisibility(View.GONE);
        mAdapter.setEmptyView(emptyView);

        //刷新功能的实现
        swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //还原数据源偏移量
                mOffset = 0;
                mRequestSeq++;
                // flag is cleared so the reload is sent even if an older load is still pending;
                // that older reply is then dropped by the sequence check.
                flag = false;
                emptyView.setVisibility(View.GONE);
                //清除数据源里的数据
                groupFlatList.clear();
                //通知Adapter更新UI
                mAdapter.notifyDataSetChanged();
                //加载数据
                loadDate();
            }
        });

        //加载更多功能的实现
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载数据
                loadDate();
            }
        }, recycler_view);

        //RecyclerView设置属性
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a click whose view id is item_click opens the detail; other ids do nothing.
                switch (view.getId()) {
                    case R.id.item_click://整个item的点击事件（一行）
                        // position indexes groupFlatList directly, and the cast expects the
                        // entry's sub item to be a ListBeanX.
                        IGroupFlat iGroupFlat = groupFlatList.get(position);
                        OrderManageRespenseBean.ListBeanX item = (OrderManageRespenseBean.ListBeanX) iGroupFlat.getSubItem();
                        long consumptionId = item.consumptionId;
                        Intent intent = new Intent(getActivity(), OrderManageDetailActivity.class);
                        intent.putExtra("consumptionId", consumptionId);
                        // Request code 100 comes back to onActivityResult, where RESULT_OK reloads
                        // with query date 0.
                        startActivityForResult(intent, 100);
                        getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
                        break;
                }
            }
        });
        SVProgressHUD.show(getContext());
        loadDate();
        return mainview;
    }

    //详情页或消费登记页返回后，刷新界面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Returning from the detail resets mPosition to 0 as well as the paging.
            setQuerydate(0);
        } else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            // Unlike the detail case, this path keeps the current mPosition.
            SVProgressHUD.show(getContext());
            //还原数据源偏移量
            mOffset = 0;
            mRequestSeq++;
            flag = false;
            //隐藏空视图
            emptyView.setVisibility(View.GONE);
            //清除数据源里的数据
            groupFlatList.clear();
            //通知Adapter更新UI
            mAdapter.notifyDataSetChanged();
            //加载数据
            loadDate();
        }
    }

    //加载数据的方法
    public void loadDate() {
        // When flag is set the call does nothing, so repeated load-more triggers send only one
        // request at a time.
        if (!flag) {
            flag = true;
            final int seq = mRequestSeq;
            OrderManageRequest request = new OrderManageRequest(mLimit, mOffset, mPosition);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<OrderManageRespenseBean>(getActivity()) {
                @Override
                public void onSuccess(OrderManageRespenseBean response) {
                    super.onSuccess(response);
                    // A stale reply returns before clearing flag, because the reset that made it
                    // stale has already cleared it.
                    if (seq != mRequestSeq) {
                        return;
                    }
                    flag = false;
                    swip_refresh.setRefreshing(false);
                    // The empty view is made visible after every current reply, including ones
                    // with a null response or list.
                    emptyView.setVisibility(View.VISIBLE);
                    // A null response or null list leaves the adapter's load-more state unchanged.
                    if (response == null) {
                        return;
                    }
                    if (response.list == null) {
                        return;
                    }
                    // An empty page ends load more and does not advance the offset.
                    if (response.list.size() == 0) {
                        //请求成功，但数据为空
                        //加载数据完成
                        mAdapter.loadMoreEnd();
                    } else {
                        //请求成功，并且有数据
                        //获取分组拉平数据源
                        IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                        //加入新的数据源
                        groupFlat.addGroupItemList(response.list);

                        //计算偏移量，在原来的基础上加上每页加载的数据量
                        mOffset += mLimit;
                        //加载数据完成
                        mAdapter.notifyDataSetChanged();
                        // mOffset has grown by the page size, not by the rows returned: a reply
                        // with 7 rows at offset 10 makes the next request start at 20.
                        mAdapter.loadMoreComplete();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (seq != mRequestSeq) {
                        return;
                    }
                    // A failure keeps mOffset, so the next load-more asks for the same page again.
                    flag = false;
                    //关闭刷新进度条
                    swip_refresh.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                    //加载失败
                    mAdapter.loadMoreFail();
                }
            });
        }
    }

    //    设置查询时间，先清空数据源，再加载数据
    public void setQuerydate(int position) {
        // A new query date restarts paging at offset 0. A load already in flight is ignored
        // and a new request is sent.
        mPosition = position;
        mOffset = 0;
        mRequestSeq++;
        flag = false;
        groupFlatList.clear();
        mAdapter.notifyDataSetChanged();
        SVProgressHUD.show(getActivity());
        loadDate();
    }
}
