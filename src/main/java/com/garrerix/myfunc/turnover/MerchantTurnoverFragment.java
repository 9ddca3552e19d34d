/*
 * Shows one paged list of merchant turnover entries for a given type and query date, with a total
 * turnover header, pull-to-refresh and load-more. loadData is the only path for fetching: it sets
 * the offset, sends a MerchantTurnoverRequest, and on reply either replaces or extends the list
 * held in merchantTurnoverResponse, which the adapter displays directly. setType and setQueryDate
 * only take effect on the next load. The first load runs on the first resume, and later loads come
 * from a refresh, a load-more or requeryData.
 */
package com.garrerix.myfunc.turnover;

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
import com.garrerix.common.ui.progress.SVProgressHUD;

import java.util.List;

public class MerchantTurnoverFragment extends Fragment {

    private static final String TAG = MerchantTurnoverFragment.class.getSimpleName();

    private SwipeRefreshLayout srlRefresher;
    private RecyclerView rvList;
    private TextView tvHeader;
    private MerchantTurnoverAdapter adapter;
    /**
     * Running store of every loaded page; the adapter shares its list, so clearing or appending
     * here changes what is shown.
     */
    private MerchantTurnoverResponse merchantTurnoverResponse;
    private Context context;
    private View emptyView;

    private int type = 1;
    private int queryDate = 0;
    private int limit = 10;
    /**
     * Start of the most recently requested page; after a fresh load followed by two load-mores it
     * is 20.
     */
    private int offset = 0;
    /**
     * Makes sure only the first resume starts a load, so returning to the screen does not refetch.
     */
    private boolean firstShow = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview;
        mainview = inflater.inflate(R.layout.activity_sp_merchant_turnover, container,
                false);
        return mainview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        context = getActivity();
        merchantTurnoverResponse = new MerchantTurnoverResponse();
        initView(view);
    }

    private void initView(View view) {
        tvHeader = (TextView) view.findViewById(R.id.merchantHeader);
        srlRefresher = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);

        rvList = (RecyclerView) view.findViewById(R.id.recycler_view);
        rvList.setLayoutManager(new LinearLayoutManager(context));

        srlRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

        // Inflated once and handed to the adapter, which shows it while the list is empty.
        emptyView = View.inflate(context, R.layout.item_empty, null);
        ((TextView) emptyView.findViewById(R.id.item_retry)).setText(R.string.error_data_none);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQueryDate(int queryDate) {
        this.queryDate = queryDate;
    }

    /**
     * Entry point for a filter change: reloads from the first page with the query date set just
     * before.
     */
    public void requeryData() {
        loadData(false);
    }

    private void loadData(final boolean isAdd) {
        // A load-more advances by one page and anything else restarts at 0; for example, a refresh
        // asks for offset 0, and a load-more after it asks for offset 10.
        if (isAdd) {
            offset += limit;
        } else {
            offset = 0;
        }

        MerchantTurnoverRequest request = new MerchantTurnoverRequest(queryDate, limit, offset, type);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MerchantTurnoverResponse>(context) {

            @Override
            public void onSuccess(MerchantTurnoverResponse response) {
                super.onSuccess(response);
                // The reply can arrive after the fragment has left its activity, and in that case
                // no views are touched.
                if (getActivity() == null) {
                    return;
                }
                srlRefresher.setRefreshing(false);
                if (response == null) {
                    // error: the offset raised for this request is undone, as in onError
                    offset = Math.max(0, offset - limit);
                    // The adapter exists only after a first successful reply, so a failure before
                    // any data has nothing to notify.
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                } else {

                    int totalCount = response.getTotalCount();
                    merchantTurnoverResponse.setTotalCount(totalCount);

                    double turnover = response.getTurnover();
                    merchantTurnoverResponse.setTurnover(turnover);

                    // The header always shows the total from the latest reply, whether it was a
                    // fresh load or a load-more.
                    tvHeader.setText(getString(R.string.main_turnover_total_turnover, turnover));

                    // A fresh load drops earlier pages before appending, while a load-more keeps
                    // them.
                    if (!isAdd) {
                        merchantTurnoverResponse.getList().clear();
                    }
                    merchantTurnoverResponse.addList(response.getList());
                    // This is the same list object the adapter holds, so later appends show up
                    // after notifyDataSetChanged without passing it again.
                    List<MerchantTurnoverItem> itemList = merchantTurnoverResponse.getList();
                    if (adapter == null) {
                        adapter = new MerchantTurnoverAdapter(itemList);
                        // Scrolling to the end of rvList calls loadData(true), which fetches the
                        // next page.
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                loadData(true);
                            }
                        }, rvList);
                        // 设置空View
                        adapter.setEmptyView(emptyView);
                        adapter.openLoadAnimation();
                        rvList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    int size = merchantTurnoverResponse.getList().size();
                    // Both sizes count the accumulated list: more is offered only while fewer than
                    // totalCount are loaded and at least one full page exists. With a total of 25,
                    // loading 20 offers more and loading 25 ends; a first page of 8 out of 25 also
                    // ends.
                    if (size < totalCount && itemList.size() >= limit) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Undoes the offset raised for this request, never going below 0: a failed
                // load-more from 10 returns to 0, and a failed refresh at 0 stays at 0.
                offset = Math.max(0, offset - limit);
                srlRefresher.setRefreshing(false);
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstShow) {
            // The progress indicator appears only for this first load; pull-to-refresh shows the
            // refresher's own spinner instead.
            SVProgressHUD.show(context);
            loadData(false);
            firstShow = false;
        }
    }
}
