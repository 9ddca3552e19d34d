/*
 * Shows the account's profit totals and a paged list of profit records grouped under time headers,
 * with pull-to-refresh and load-more. The first load runs from onResume, once, and only after
 * setActive(true). Later pages come from the adapter's load-more callback, and a refresh first
 * resets the offset and empties the list. loadData sends the user id with the current limit and
 * offset, appends each non-empty page to the group list feeding the adapter, and moves the offset
 * forward.
 */
package com.garrerix.main.profit;

import android.content.Context;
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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.myfunc.donationprofit.DonationProfitActivity;
import com.garrerix.user.YdCustomerAccount;

import java.util.List;

public class ProfitFragment extends Fragment implements IMainProfitView {

    /**
     * Set as the adapter's empty view but kept hidden until a response arrives, so an empty list
     * does not show the empty state while the first page is still loading.
     */
    private View emptyView;
    private Context context;
    /**
     * Set from outside through setActive; onResume loads nothing until it is true, and firstShow
     * then limits that automatic load to the first resume that qualifies.
     */
    private boolean isActive = false;
    private boolean firstShow = true;

    private BaseGroupFlatBo groupFlatBo;
    /**
     * Taken from the group list and handed to the adapter; refresh clears it in place rather than
     * replacing it, so the adapter keeps the same instance.
     */
    private List<IGroupFlat> mDate;
    private ProfitAdapter adapter;
    /**
     * Page size and the offset of the next page: after each non-empty page the offset goes 0, 10,
     * 20, and a refresh puts it back to 0.
     */
    private int mLimit = 10;
    private int mOffset = 0;
    // true while a request is in flight
    private boolean flag;
    // Identifies the latest request; responses from older requests are ignored
    private int mRequestId;
    private RecyclerView mainloveconsume_recyclerview;
    private SwipeRefreshLayout rvProfit;
    private TextView tvToProfit, tvProfited;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_profit, container, false);
        // The host activity must be an AppCompatActivity, or this cast fails when the view is
        // created.
        UIUtils.getTitleViewAndInitTitle(view, R.layout.title_with_text_menu, (AppCompatActivity) getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // Kept for the click listener, the network listener and getStatusString, which all run
        // after the view exists.
        context = getActivity();
        initView(view);
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_myactivity_title);
        title.setText(R.string.main_profit_title);
        TextView tvMenu = (TextView) view.findViewById(R.id.tvMenu);

        tvMenu.setText(R.string.mine_profit_donation);
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, DonationProfitActivity.class));
                getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        rvProfit = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        mainloveconsume_recyclerview = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvToProfit = (TextView) view.findViewById(R.id.tvToProfitTotal);
        tvProfited = (TextView) view.findViewById(R.id.tvProfitedTotal);

        //列表 顶部分组头
        groupFlatBo = new BaseGroupFlatBo();
        mDate = groupFlatBo.getGrouFlatList().getList();
        adapter = new ProfitAdapter(mDate);

        emptyView = View.inflate(getActivity(), R.layout.item_empty, null);
        emptyView.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);

        rvProfit.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restart from the first page; the list is emptied and the adapter notified before
                // loading, so old rows do not stay next to the new first page.
                mOffset = 0;
                emptyView.setVisibility(View.GONE);
                mDate.clear();
                adapter.notifyDataSetChanged();
                // Cleared here so the refresh is not dropped by loadData's guard while a load-more
                // is still pending.
                flag = false;
                loadData();
            }
        });


        // Bound to the RecyclerView so the adapter asks for more as the end of the list is
        // reached; each call reads the current mOffset.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, mainloveconsume_recyclerview);


        mainloveconsume_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainloveconsume_recyclerview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isActive && firstShow) {
            SVProgressHUD.show(getActivity());
            loadData();
            firstShow = false;
        }
    }

    private void loadData() {
        // Stops load-more from running a request that overlaps another one; a refresh supersedes
        // any request in flight. A call skipped here is dropped, not queued.
        if(flag) {
            return;
        }
        flag = true;
        // Pre-incremented, so each call gets a new id that the callbacks compare against the
        // field.
        final int requestId = ++mRequestId;
        ProfitRequest request = new ProfitRequest(YdCustomerAccount.getInstance().getAccountInfo().getUserId(), mLimit, mOffset);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<ProfitResponse>(context) {
            @Override
            public void onSuccess(ProfitResponse data) {
                super.onSuccess(data);
                if (requestId != mRequestId) {
                    return;
                }
                flag = false;
                rvProfit.setRefreshing(false);
                // From the first reply on, the adapter may show the empty view whenever the list
                // has no rows.
                emptyView.setVisibility(View.VISIBLE);
                // A null body leaves the totals, the list and the load-more state as they were.
                if(data != null) {
                    // The totals are replaced, not added up, with every page that arrives.
                    tvToProfit.setText(StringUtils.fromDouble(data.getProfitTotal(), 2));
                    tvProfited.setText(StringUtils.fromDouble(data.getProfitedTotal(), 2));
                    // An empty or missing page tells the adapter there is nothing more to load.
                    if(data.getList() == null || data.getList().size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        IGroupFlatList list = groupFlatBo.getGrouFlatList();
                        list.addGroupItemList(data.getList());
                        // The offset grows by the page size, not by the number of rows received: a
                        // page of 7 rows still moves it from 0 to 10.
                        mOffset = mOffset + mLimit;
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int errorcode, String msg) {
                super.onError(errorcode, msg);
                if (requestId != mRequestId) {
                    return;
                }
                flag = false;
                rvProfit.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
                // Puts load-more into its failed state, so the next load-more request calls
                // loadData again.
                adapter.loadMoreFail();
            }

        });
    }

    @Override
    public void setPresenter(IMainProfit presenter) {
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void setActive(boolean active) {
        isActive = active;
    }

    @Override
    public void show(ProfitBo profitBo, boolean success) {
    }

    /**
     * Maps a status code to display text: 2 gives the profited string, while 1 and any other value
     * give the main_profit_status_no string.
     */
    private String getStatusString(int type) {
        int res;
        switch (type) {
            case 1:
                res = R.string.main_profit_status_no;
                break;
            case 2:
                res = R.string.main_profit_status_profited;
                break;
            default:
                res = R.string.main_profit_status_no;
        }
        return context.getString(res);
    }

    /**
     * Renders two view types: 0 for a group header and 1 for a profit row; convert handles the
     * same two codes.
     */
    private class ProfitAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {

        public ProfitAdapter(List<IGroupFlat> data) {
            super(data);
            addItemType(0, R.layout.group_header);
            addItemType(1, R.layout.main_profit_sub_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, IGroupFlat item) {
            switch (helper.getItemViewType()) {
                case 0:
                    // Header items carry their time string as the header.
                    helper.setText(R.id.title, (String) item.getHeader());
                    break;
                case 1:
                    ProfitItem subItem = (ProfitItem) item.getSubItem();
                    helper.setText(R.id.tvTurnover, StringUtils.fromDouble(subItem.turnover, 2));
                    helper.setText(R.id.tvProfit, StringUtils.fromDouble(subItem.profit, 2));
                    helper.setText(R.id.tvProfited, StringUtils.fromDouble(subItem.profited, 2));
                    // Status 2 gets the auxiliary text color and every other status the highlight
                    // color, decided by comparing the mapped text with the profited string.
                    if (getStatusString(subItem.status).trim().equalsIgnoreCase(context.getString(R.string.main_profit_status_profited))) {
                        helper.setTextColor(R.id.tvProfitStatus, getResources().getColor(R.color.textColorAux));
                    } else {
                        helper.setTextColor(R.id.tvProfitStatus, getResources().getColor(R.color.textColorHighlight));
                    }
                    helper.setText(R.id.tvProfitStatus, getStatusString(subItem.status));
                    break;
            }
        }
    }


}
