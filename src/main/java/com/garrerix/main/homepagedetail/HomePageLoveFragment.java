/*
 * Shows a paged honor ranking list with pull-to-refresh and load-more. The rank type comes from
 * the host activity's "rankType" extra. loadData builds a DonationHonorRankRequest from that type
 * and the current limit and offset, and its callback turns each returned DTO into a
 * HomePageLoveBean in rankList. The adapter is created on the first successful response; after
 * that, refreshes replace the list and load-more requests append to it. offset is moved before
 * each request and stepped back one page when a request fails, so a retry asks for the same page
 * again.
 */
package com.garrerix.main.homepagedetail;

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
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.main.DonationHonorRankRequest;
import com.garrerix.main.main.DonationHonorRankResponse;

import java.util.ArrayList;
import java.util.List;

public class HomePageLoveFragment extends Fragment {

    private RecyclerView rvRankList;
    private SwipeRefreshLayout srlRefresher;
    private HomePageLoveAdapter adapter;
    private Context context;
    private List<HomePageLoveBean> rankList;
    /**
     * Page size; each load-more moves offset by this amount.
     */
    private int limit = 10;
    /**
     * Start index of the page being requested: 0 for the first load and for every refresh.
     */
    private int offset = 0;
    private String dataType;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View mainview = inflater.inflate(R.layout.activity_nationwidelove, container, false);
        rvRankList = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        srlRefresher = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        srlRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        rvRankList.setLayoutManager(new LinearLayoutManager(context));
        // adapter is still null here; the real adapter is created and attached in the first
        // successful response callback.
        rvRankList.setAdapter(adapter);

        // Shown by the adapter when rankList is empty, with its retry label replaced by the
        // no-data message.
        emptyView = View.inflate(getActivity(), R.layout.item_empty,null);
        TextView tv_empty= (TextView)emptyView.findViewById(R.id.item_retry);
        tv_empty.setText(R.string.error_data_none);
        rankList = new ArrayList<>();
        // dataType must be read before the first loadData call, because the request is built from
        // it.
        getDataType();
        // The progress HUD is shown only before the initial load; pull-to-refresh uses the
        // SwipeRefreshLayout indicator instead.
        SVProgressHUD.show(context);
        loadData(false);
        return mainview;
    }

    private void getDataType() {
        dataType = getActivity().getIntent().getStringExtra("rankType");
    }

    /**
     * isAdd is true for load-more, which appends the next page, and false for the initial load and
     * pull-to-refresh, which go back to offset 0 and replace the list. Example with limit 10: two
     * load-mores after the first page request offsets 10 and then 20.
     */
    private void loadData(final boolean isAdd) {
        if (isAdd) {
            offset = offset + limit;
        } else {
            offset = 0;
        }
        DonationHonorRankRequest request = new DonationHonorRankRequest(dataType, limit, offset);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<DonationHonorRankResponse>(context) {
            @Override
            public void onSuccess(DonationHonorRankResponse donationHonorRankResponse) {
                super.onSuccess(donationHonorRankResponse);
                srlRefresher.setRefreshing(false);
                if (donationHonorRankResponse == null) {
                    // A null response counts as a failure and undoes this call's page step. For
                    // example, offset 20 goes back to 10, and Math.max keeps offset 0 at 0.
                    offset = Math.max(0, offset - limit);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                } else {
                    int totalCount = donationHonorRankResponse.getTotalCount();
                    // The list is cleared only now, so the old rows stay visible until the new
                    // data has arrived.
                    if (!isAdd) {
                        rankList.clear();
                    }
                    List<DonationHonorRankResponse.DonationRankSumDTO> itemList = donationHonorRankResponse.getList();
                    for (DonationHonorRankResponse.DonationRankSumDTO item : itemList) {

                        HomePageLoveBean bean= new HomePageLoveBean(item.getRankName(), StringUtils.convertToString(item.getAmount()));
                        rankList.add(bean);
                    }
                    // On the first success the adapter is built over rankList, so later additions
                    // appear after notifyDataSetChanged; the load-more listener and the empty view
                    // are bound only once, here.
                    if (adapter == null) {
                        adapter = new HomePageLoveAdapter(R.layout.item_ationwidelove, rankList);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                loadData(true);
                            }
                        }, rvRankList);
                        adapter.setEmptyView(emptyView);
                        adapter.openLoadAnimation();
                        rvRankList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Load-more stops once every row is loaded. Example: with totalCount 25 and
                    // pages of 10, 10 and 5, the third page brings the size to 25 and ends paging;
                    // an empty result with totalCount 0 ends it at once.
                    if (rankList.size() >= totalCount) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // This is the same rollback as for a null response, so the next scroll to the end
                // asks for the failed page again.
                offset = Math.max(0, offset - limit);
                srlRefresher.setRefreshing(false);
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
