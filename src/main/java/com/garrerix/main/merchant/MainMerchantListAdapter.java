/*
 * Builds one merchant list page: a pull-to-refresh RecyclerView driven by MerchantAdapter, whose
 * root view the caller gets through getView. Pull-to-refresh and load-more requests go to the
 * IMainMerchant presenter, refreshView updates the page after data arrives, and resetViewState
 * empties it. The same list reference is handed to MerchantAdapter and read here when a row is
 * tapped. setPresenter must run before the user pulls to refresh.
 */
package com.garrerix.main.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.main.merchant.detail.MerchantDetailActivity;

import java.util.List;

public class MainMerchantListAdapter
{
    private IMainMerchant presenter;
    private SwipeRefreshLayout srMerchantList;
    private RecyclerView rvMerchantList;
    private Context context;
    private final MerchantAdapter adapter;
    private List<MerchantListItem> merchantListItem;
    private View   emptyView;
    private View   rootView;

    public MainMerchantListAdapter(Context context, List<MerchantListItem> list)
    {
        this.context = context;
        this.merchantListItem = list;
        // Inflated with no parent; getView hands it to whoever places it on screen.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.refresh_recyclerview, null);
        adapter = new MerchantAdapter(context, list);
        srMerchantList = ((SwipeRefreshLayout)rootView.findViewById(R.id.swip_refresh));
        rvMerchantList = ((RecyclerView)rootView.findViewById(R.id.recycler_view));
        initView();
    }

    private void initView()
    {
        // A pull resets the page before reloading: load-more is re-enabled, the end footer
        // removed, old rows cleared and the empty view hidden. Only then is the presenter asked to
        // refresh.
        srMerchantList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                adapter.setEnableLoadMore(true);
                adapter.removeAllFooterView();
                adapter.clearData();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                //刷新商家列表
                presenter.refreshMerchant();
            }
        });
        // Load-more requests are tied to this RecyclerView's scrolling and are ignored until a
        // presenter is set.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                if(presenter != null)
                {
                    presenter.getMoreMerchant();
                }
            }
        }, rvMerchantList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i)
            {
                // Row position i indexes the list directly. An empty list ignores taps, and a
                // merchant id of 0 opens nothing.
                if(merchantListItem == null || merchantListItem.size() == 0)
                {
                    return;
                }
                long id = merchantListItem.get(i).getMerchantId();
                if(id != 0)
                {

                    Intent intent = new Intent(context, MerchantDetailActivity.class);
                    intent.putExtra("merchantId", id);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
                }
            }
        });

        // Starts hidden; refreshView makes it visible after data arrives.
        emptyView = View.inflate(context, R.layout.item_empty, null);
        emptyView.setVisibility(View.GONE);
        rvMerchantList.setLayoutManager(new LinearLayoutManager(context));
        rvMerchantList.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
    }

    public View getView()
    {
        return rootView;
    }

    /**
     * Redraws the list, stops the refresh spinner and shows the empty view. When rows exist and
     * isEnd is true, it adds a footer with the total count (23 rows give merchant_total filled
     * with 23) and turns load-more off. The footer-count check stops a second footer on repeated
     * end calls. Otherwise load-more is marked complete so the next page can be requested.
     */
    public void refreshView(boolean isEnd)
    {
        adapter.notifyDataSetChanged();
        if(emptyView != null && srMerchantList != null && adapter != null)
        {
            emptyView.setVisibility(View.VISIBLE);
            srMerchantList.setRefreshing(false);
            adapter.loadMoreFail();
        }
        if(merchantListItem == null || merchantListItem.size() == 0)
        {
            return;
        }
        if(isEnd)
        {
            View view = View.inflate(context, R.layout.list_load_endview, null);
            final TextView endView = (TextView)view.findViewById(R.id.endView);
            endView.setText(context.getString(R.string.merchant_total, merchantListItem.size()));
            if(adapter.getFooterLayoutCount() <= 0)
            {
                adapter.addFooterView(view);
            }
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd();
        } else
        {
            adapter.loadMoreComplete();
        }
    }

    public void resetViewState()
    {
        adapter.setEnableLoadMore(true);
        adapter.removeAllFooterView();
        adapter.clearData();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Also hands the presenter to MerchantAdapter, whose navigation button calls it.
     */
    public void setPresenter(IMainMerchant mainMerchant)
    {
        this.presenter = mainMerchant;
        adapter.setPresenter(mainMerchant);
    }
}
