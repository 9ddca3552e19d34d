/*
 * Shows turnover as a paged list whose items are headed by their month, with a time filter,
 * pull-to-refresh and load-more. Each TurnoverRequest carries mOffset, mLimit and the chosen
 * filter position. Each non-empty page is added to the BaseGroupFlatBo list that backs the
 * adapter, and mOffset then advances by mLimit. A filter pick and a refresh both clear the list,
 * reset the offset and the busy flag, then reload; a request id lets callbacks from superseded
 * requests be dropped. The first load waits until setActive(true) has been called and onResume
 * runs.
 */
package com.garrerix.main.turnover.fragment;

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
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.main.turnover.activity.TurnoverDetailActivity;
import com.garrerix.main.turnover.adapter.TurnoverFragmentAdapter;
import com.garrerix.main.turnover.bean.TurnoverResponseBean;
import com.garrerix.main.turnover.net.TurnoverRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*我的营业额*/

public class TurnoverFragment extends Fragment implements IBaseView {
    /**
     * Empty view for the adapter. It is hidden while the list is cleared and reloaded, and made
     * visible again once a callback for the current request arrives.
     */
    private View mView;
    /**
     * Text inside the empty view, set to the no-data message when a page comes back empty.
     */
    private TextView item_retry;
    /**
     * Guards loadDate against overlapping requests. It is cleared in onSuccess and onError, and
     * on a refresh or when a new filter is picked.
     */
    private boolean flag = false;
    /**
     * Incremented for each request sent. Each callback compares its captured id with this value
     * and returns early if a newer request has started, which happens when a refresh or a filter
     * pick clears flag mid-request.
     */
    private int mRequestId = 0;
    /**
     * Set from outside through setActive; onResume loads only while it is true.
     */
    private boolean isActive = false;
    /**
     * Lets the onResume load happen once. Later loads come from refresh, the filter and load-more.
     */
    private boolean firstShow = true;
    /**
     * Filter labels from the filter_time_type array. The index the user picks becomes mPosition.
     */
    private ArrayList<String> mList;
    /**
     * Selected filter index sent with every TurnoverRequest. It starts at 0, the first label.
     */
    private int mPosition = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TurnoverFragmentAdapter mTurnoverFragmentAdapter;
    /**
     * List taken from groupFlatBo and handed to the adapter. Click positions index into it, and a
     * reload clears it.
     */
    private List<IGroupFlat> mDates;
    /**
     * Start index of the next page. It is reset to 0 on reload and raised by mLimit after each
     * non-empty page, for example 0, then 10, then 20.
     */
    private int mOffset;
    private int mLimit = 10;
    private BaseGroupFlatBo groupFlatBo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.main_turnover, container, false);

        //加载自定义标题栏
        UIUtils.getTitleViewAndInitTitle(mainview, R.layout.title_turnover, (AppCompatActivity) getActivity());
        //筛选
        View container_shaixuan = mainview.findViewById(R.id.container_shaixuan);
        TextView ic_myactivity_title_show = (TextView) mainview.findViewById(R.id.ic_myactivity_title_show);
        View ic_myactivity_title_right = mainview.findViewById(R.id.ic_myactivity_title_right);

        // 筛选按钮
        String[] stringArray = getResources().getStringArray(R.array.filter_time_type);
        mList= new ArrayList<>(Arrays.asList(stringArray));

        //点击  筛选控件弹窗
        container_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DialogPop is built on each tap and given the two title views.
                final DialogPop dialog = new DialogPop(getActivity(), ic_myactivity_title_right, ic_myactivity_title_show);
                dialog.show();
                dialog.setDate(mList);

                // 设置PopListView 条目点击事件监听
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Order matters here. The list is cleared and the offset reset before
                        // loadDate, and flag is cleared so a pending request cannot block the new
                        // one; that request's late callback is then dropped by the request id
                        // check.
                        mPosition = position;
                        // 清空集合
                        mDates.clear();
                        mTurnoverFragmentAdapter.notifyDataSetChanged();
                        //重新加载数据
                        mOffset = 0;
                        // The empty view is hidden so it does not show while the list waits for
                        // the new page.
                        mView.setVisibility(View.GONE);
                        SVProgressHUD.show(getActivity());
                        flag = false;
                        loadDate(mPosition);
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickCancle() {
                        dialog.dismiss();
                    }
                });
            }
        });

        //下拉刷新控件
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        //RecyclerView
        mRecyclerView = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        //处理数据
        groupFlatBo = new BaseGroupFlatBo();

        //适配器
        mDates = groupFlatBo.getGrouFlatList().getList();
        mTurnoverFragmentAdapter = new TurnoverFragmentAdapter(mDates);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mTurnoverFragmentAdapter);


        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新加载数据
                mOffset = 0;
                mDates.clear();
                mView.setVisibility(View.GONE);
                mTurnoverFragmentAdapter.notifyDataSetChanged();
                flag = false;
                loadDate(mPosition);
            }
        });

        // 上拉加载更多
        mTurnoverFragmentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more leaves flag alone, so loadDate ignores it while another request is
                // pending. mOffset already points past the last page.
                loadDate(mPosition);
            }
        }, mRecyclerView);

        // Created hidden and shown only after a callback, so the empty view does not appear before
        // any data has been requested.
        mView = View.inflate(getActivity(), R.layout.item_empty, null);
        item_retry = (TextView) mView.findViewById(R.id.item_retry);
        mView.setVisibility(View.GONE);
        mTurnoverFragmentAdapter.setEmptyView(mView);
        mTurnoverFragmentAdapter.openLoadAnimation();


        // 子 item 点击事件
        mTurnoverFragmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                switch (view.getId()){
                    case R.id.item_click:
                        //营业额详情
                        intent = new Intent(getActivity(), TurnoverDetailActivity.class);
                        // The adapter position indexes mDates directly. getSubItem yields a copy
                        // of the row, and its merchantDailySaleId is passed to the detail screen.
                        IGroupFlat iGroupFlat = mDates.get(position);
                        TurnoverResponseBean.ListBeanX listBeanX = (TurnoverResponseBean.ListBeanX) iGroupFlat.getSubItem();
                        long merchantDailySaleId = listBeanX.merchantDailySaleId;
                        intent.putExtra("merchantDailySaleId",merchantDailySaleId);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
                        break;
                }
            }
        });
        return mainview;
    }

    // 首次真正显示时加载数据
    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the fragment is marked active and this is its first resume. If
        // setActive(true) comes after onResume, nothing loads until the next onResume.
        if (isActive && firstShow){
            SVProgressHUD.show(getActivity());
            loadDate(mPosition);
            firstShow = false;
        }
    }

    @Override
    public void setPresenter(Object presenter) {
    }
    @Override
    public boolean isActive() {
        return isActive;
    }
    @Override
    public void setActive(boolean active) {
        isActive = active;
    }

    private void loadDate(int position) {
        if (!flag){
            flag = true;
            // Captured for this request. A later request raises mRequestId, so this request's
            // callbacks are then ignored.
            final int requestId = ++mRequestId;
            TurnoverRequest turnoverRequest = new TurnoverRequest(mOffset, mLimit,position);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(turnoverRequest, new NetDataListener<TurnoverResponseBean>(getActivity()) {
                @Override
                public void onSuccess(TurnoverResponseBean response) {
                    super.onSuccess(response);
                    if (requestId != mRequestId) {
                        return;
                    }
                    mView.setVisibility(View.VISIBLE);
                    flag = false;
                    // Stops the pull-to-refresh spinner, whichever action started the load.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only a non-null list changes the offset or the load-more state.
                    if (response != null && response.list != null) {
                        // An empty page means no more data. On the first page the empty view shows
                        // the no-data text; on a later page load-more is ended.
                        if (response.list.size() == 0) {
                            //没有更多数据
                            item_retry.setText(R.string.error_data_none);
                            mTurnoverFragmentAdapter.loadMoreEnd();
                        } else {
                            IGroupFlatList grouFlatList = groupFlatBo.getGrouFlatList(); // 获取数据
                            grouFlatList.addGroupItemList(response.list);            // 添加新数据
                            // The offset moves by the page size, not by the number of rows
                            // returned. A page of 7 rows at offset 10 still sets it to 20.
                            mOffset = mLimit + mOffset;
                            // The groups were added through groupFlatBo rather than through the
                            // adapter, so the adapter must be told the data changed.
                            mTurnoverFragmentAdapter.notifyDataSetChanged();
                            mTurnoverFragmentAdapter.loadMoreComplete();
                        }
                    }
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (requestId != mRequestId) {
                        return;
                    }
                    // The offset is left unchanged, so the next load-more asks for the same page
                    // again. loadMoreFail marks the adapter's load-more as failed.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mTurnoverFragmentAdapter.loadMoreFail();
                    // Cleared so a later refresh, filter pick or load-more can send a new request.
                    flag = false;
                    mView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
