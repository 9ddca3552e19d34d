/*
 * Shows the consumption records of one industry as a grouped, paged list and loads the pages from
 * the server mLimit rows at a time. loadDate is the only place that sends a request. FirstShow
 * calls it when the view is created, load-more calls it at the end of the list, and
 * pull-to-refresh and queryDateLoad reset the offset, clear the rows and bump mRequestId before
 * calling it. mDates comes from the group list of groupFlatBo and is handed to the adapter, and
 * each answer adds its rows through that group list. An empty page ends paging with a footer that
 * shows the total count.
 */
package com.garrerix.main.loveconsume;

import android.content.Intent;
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
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;

import java.util.List;

/**
 * 我的爱消费--Tab 界面
 */

public class LoveConsumeFragmentItem extends Fragment {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoveConsumeAdapter mLoveConsumeAdapter;
    private View mView;
    /**
     * mOffset is the row index of the next page and grows by mLimit only after a non-empty page,
     * e.g. 0, then 10, then 20.
     */
    private int mOffset = 0, mLimit = 10;
    /**
     * The rows shown by the adapter. Refresh and filter change clear this list in place, so the
     * adapter keeps working on the same list.
     */
    private List<IGroupFlat> mDates;
    /**
     * True while a page request is in flight. Load-more calls in that time are ignored; a refresh
     * or filter change starts a new request instead.
     */
    private boolean flag;
    /**
     * Identifies the latest request. Responses carrying an older id are discarded.
     */
    private int mRequestId;
    private final static String TAG = "ResultSubscriber";
    private boolean isFirst = true;
    /**
     * The filter index set by queryDateLoad, 0 until a filter is chosen.
     */
    private int queryDate;// 时间
    /**
     * Read from the arguments in onCreate, and 1 when there are no arguments.
     */
    private int industryType;//分类
    private TextView item_retry;

    private String mTitle;
    private BaseGroupFlatBo groupFlatBo;

    /**
     * The title and industry type are stored in the arguments bundle rather than in fields, so
     * onCreate can read them again when the system recreates the fragment.
     */
    static LoveConsumeFragmentItem newInstance(String s, int industryType) {
        LoveConsumeFragmentItem f = new LoveConsumeFragmentItem();
        Bundle args = new Bundle();
        args.putString("title", s);
        // 设置一个参数
        args.putInt("industryType", industryType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments() != null ? getArguments().getString("title") : "";
        industryType = getArguments() != null ? getArguments().getInt("industryType") : 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.refresh_recyclerview, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        mRecyclerView = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        groupFlatBo = new BaseGroupFlatBo();
        mDates = groupFlatBo.getGrouFlatList().getList();
        mLoveConsumeAdapter = new LoveConsumeAdapter(mDates);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mLoveConsumeAdapter);
        // position indexes mDates, and getSubItem is cast to LoveConsumeItem, so every clickable
        // row must carry a LoveConsumeItem. Its consumptionId goes to the detail screen as the
        // long extra "consuptionId".
        mLoveConsumeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.mainlove_item_click://条目点击
                        Intent intent = new Intent(getActivity(), LoveConsumeDetailActivity.class);
                        LoveConsumeItem subItem = (LoveConsumeItem) mDates.get(position)
                                .getSubItem();
                        long consuptionId = subItem.consumptionId;
                        Log.d("lll", "TurnoverFragment: " + consuptionId);
                        intent.putExtra("consuptionId", consuptionId);
                        intent.putExtra("title", getString(R.string.loveConsumeDetail));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
                        break;
                }
            }
        });
        // 下啦刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset runs in this order: load-more is enabled again and the end footer
                // removed, paging restarts at offset 0, and the rows are emptied. Bumping
                // mRequestId and clearing flag makes a request still in flight be ignored and lets
                // the new one start at once.
                mLoveConsumeAdapter.setEnableLoadMore(true);
                mLoveConsumeAdapter.removeAllFooterView();
                mOffset = 0;
                mDates.clear();
                mLoveConsumeAdapter.notifyDataSetChanged();
                mView.setVisibility(View.GONE);
                mRequestId++;
                flag = false;
                loadDate();
            }
        });
        // 上啦加载
        mLoveConsumeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDate();
            }
        }, mRecyclerView);
        // The adapter's empty view stays hidden while a load is pending, so the empty message does
        // not flash before the answer. Either callback shows it once the answer arrives.
        mView = View.inflate(getActivity(), R.layout.item_empty, null);
        item_retry = (TextView) mView.findViewById(R.id.item_retry);
        mView.setVisibility(View.GONE);
        mLoveConsumeAdapter.setEmptyView(mView);
        mLoveConsumeAdapter.openLoadAnimation();
        FirstShow();
        return mainview;
    }

    private void loadDate() {
        // 防多次点击重复联网
        if (!flag) {
            flag = true;
            // The id current at send time is captured here. If a refresh or filter change bumps
            // mRequestId before the answer, e.g. sent with 3 while the current id is 4, both
            // callbacks return before touching flag or the list.
            final int requestId = mRequestId;
            LoveConsumeRequest request = new LoveConsumeRequest(mLimit, mOffset, queryDate,
                    industryType);
            NetData.getInstance(NetRequestContext.getInstance())
                    .getRemoteData(request, new NetDataListener<LoveConsumeResponse>(getActivity()) {
                        @Override
                        public void onSuccess(LoveConsumeResponse response) {
                            super.onSuccess(response);
                            if (requestId != mRequestId) {
                                return;
                            }
                            flag = false;
                            if (mView != null && mSwipeRefreshLayout != null) {
                                mView.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            if (response != null && response.getList() != null) {
                                // An empty page means there are no more rows. A footer shows
                                // getTotalCount followed by the itemBeanRecords text, and
                                // load-more stays off until a refresh or filter change turns it on
                                // again.
                                if (response.getList().size() == 0) {
                                    View view = View.inflate(getActivity(),
                                            R.layout.list_load_endview, null);
                                    TextView endView = (TextView) view.findViewById(R.id.endView);
                                    endView.setText(
                                            response.getTotalCount() + getString(R.string.itemBeanRecords));
                                    mLoveConsumeAdapter.addFooterView(view);
                                    mLoveConsumeAdapter.setEnableLoadMore(false);
                                    mLoveConsumeAdapter.loadMoreEnd();

                                } else {
                                    IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                                    groupFlat.addGroupItemList(response.getList());
                                    // The offset advances only after rows were added, so a failed
                                    // page is requested again at the same offset.
                                    mOffset = mOffset + mLimit;
                                    mLoveConsumeAdapter.notifyDataSetChanged();
                                    mLoveConsumeAdapter.loadMoreComplete();
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            if (requestId != mRequestId) {
                                return;
                            }
                            Log.d(TAG, "errorCode: " + errorCode + "---" + errorMsg);
                            flag = false;
                            if (mView != null && mSwipeRefreshLayout != null
                                    && mLoveConsumeAdapter != null) {
                                mView.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // loadMoreFail lets the adapter offer another load-more attempt,
                                // which calls loadDate with the unchanged offset.
                                mLoveConsumeAdapter.loadMoreFail();
                            }

                        }
                    });
        }

    }

    // 按时间条件重新加载
    public void queryDateLoad(int queryDate) {
        // Performs the same reset as pull-to-refresh, plus the new filter and a progress HUD. It
        // uses mView and the adapter, so onCreateView must have run before it is called.
        this.queryDate = queryDate;
        mOffset = 0;
        mView.setVisibility(View.GONE);
        SVProgressHUD.show(getActivity());
        mDates.clear();
        mLoveConsumeAdapter.notifyDataSetChanged();
        mLoveConsumeAdapter.setEnableLoadMore(true);
        mLoveConsumeAdapter.removeAllFooterView();
        mRequestId++;
        flag = false;
        loadDate();
    }

    //第一次加载
    public void FirstShow() {
        // Called from onCreateView, so a recreated view loads its first page again.
        SVProgressHUD.show(getActivity());
        loadDate();
    }

}
