/*
 * Shows a paged list of bad-credit merchants, optionally filtered by area, and opens a merchant's
 * detail screen when a row is tapped. Every page is fetched through loadDate, which builds a
 * MerchantCreditRequest from the shared cityId and mOffset and appends the reply to mdates, the
 * list the adapter renders. Initial creation, the search button, pull-to-refresh and the adapter's
 * load-more hook all lead into loadDate. Search and refresh first empty mdates, reset mOffset and
 * invalidate older replies. Choosing or clearing an area only changes cityId, and it takes effect
 * on the next search or refresh.
 */
package com.garrerix.main.merchant.BadCredit.fragment;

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
import com.garrerix.base.city.CityManager;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.popup.CityChooseBottomCallBack;
import com.garrerix.common.ui.popup.CityChooseBottomDialog;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.merchant.BadCredit.adapter.MerchantCreditBodyAdapter;
import com.garrerix.main.merchant.BadCredit.bean.MerchantCreditBodyBean;
import com.garrerix.main.merchant.BadCredit.bean.MerchantCreditResponseBean;
import com.garrerix.main.merchant.BadCredit.net.MerchantCreditRequest;
import com.garrerix.main.merchant.detail.MerchantDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MerchantCreditBodyFragment extends Fragment {
    private static final String TAG = "ResultSubscriber";
    private List<MerchantCreditBodyBean> mdates;
    private MerchantCreditBodyAdapter mMerchantCreditBodyAdapter;
    /**
     * Offset of the next page to request; zero means the next reply is a first page and gets the
     * total-count header row.
     */
    private int mOffset;
    /**
     * Page size sent with each request, and the step by which mOffset advances after a non-empty
     * page.
     */
    private int mLimit=10;
    private TextView item_retry;
    /**
     * Allows only one request in flight. loadDate does nothing while it is set, so a load-more
     * that fires during a refresh is dropped. Both onSuccess and onError clear it; a search or
     * refresh clears it too and supersedes the request in flight.
     */
    private boolean flag;
    /**
     * Bumped by a search or refresh, so that replies to earlier requests are ignored.
     */
    private int mRequestSeq;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mView;
    private TextView mTextView;
    /**
     * Area filter for requests; -101 means no area, because MerchantCreditRequest only sends
     * cityId when it is above -100.
     */
    private long cityId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mainview = inflater.inflate(R.layout.activity_merchantcredit,container,false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        mRecyclerView = (RecyclerView) mainview.findViewById(R.id.recycler_view);

        View rl_activity_merchantcredit = mainview.findViewById(R.id.rl_activity_merchantcredit);
        mTextView = (TextView) mainview.findViewById(R.id.tv_seach_show);//区域
        View btn_seach = mainview.findViewById(R.id.btn_seacher);//搜索按钮

        btn_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SVProgressHUD.show(getActivity());
                // Starts a fresh search: the list is emptied and the offset reset before loading,
                // so the reply is treated as page one and gets the header row.
                mdates.clear();
                mOffset = 0;
                mMerchantCreditBodyAdapter.notifyDataSetChanged();
                mView.setVisibility(View.GONE);
                // Bumping the sequence and clearing flag lets this request go out even while an
                // older one is pending, and that older reply is then discarded.
                mRequestSeq++;
                flag = false;
                loadDate(cityId);
            }
        });
        //区域-删除
        View iv_seach_icon_right = mainview.findViewById(R.id.iv_seach_icon_right);
        iv_seach_icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextView.setText("");
                // Resetting to -101 drops the area filter; the list is not reloaded until a search
                // or refresh.
                cityId=-101;
            }
        });
        //区域-弹出选择
        rl_activity_merchantcredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出选择对话框
                CityChooseBottomDialog cityChooseBottomDialog = new CityChooseBottomDialog(getActivity(), mTextView, CityManager.getInstance().getProvinceList(), new CityChooseBottomCallBack() {
                    @Override
                    public void onEnsureClick(long cityid, String province, String city) {
                        mTextView.setText(province + " " + city);
                        // Stores the chosen area for the next search; nothing is reloaded here.
                        cityId=cityid;
                    }
                }, null);
                cityChooseBottomDialog.show();
            }
        });

        mdates = new ArrayList<>();
        mMerchantCreditBodyAdapter = new MerchantCreditBodyAdapter(mdates);
        mMerchantCreditBodyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_merchantcreadit_click:
                        Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                        // Position indexes mdates directly, with the header row at index 0
                        // counted, since the adapter was built over this same list.
                        long merchantUid = mdates.get(position).getMerchantId();
                        intent.putExtra("merchantId", merchantUid);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
                        break;
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mMerchantCreditBodyAdapter);
        SVProgressHUD.show(getActivity());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as the search button, but the swipe spinner stays on until onSuccess
                // or onError turns it off.
                mdates.clear();
                mView.setVisibility(View.GONE);
                mOffset = 0;
                mMerchantCreditBodyAdapter.notifyDataSetChanged();
                mRequestSeq++;
                flag = false;
                loadDate(cityId);
            }
        });
        SVProgressHUD.show(getActivity());
        // The first load is unfiltered, because -101 keeps cityId out of the request parameters.
        cityId=-101;
        loadDate(cityId);

        mMerchantCreditBodyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ignored by loadDate while another request is in flight; mOffset already points
                // at the next page.
                loadDate(cityId);
            }
        }, mRecyclerView);


        // Empty view for the adapter; it stays hidden until a reply arrives, and then onSuccess or
        // onError makes it visible with its message in item_retry.
        mView = View.inflate(getActivity(), R.layout.item_empty, null);
        item_retry = (TextView) mView.findViewById(R.id.item_retry);
        mMerchantCreditBodyAdapter.setEmptyView(mView);
        mView.setVisibility(View.GONE);
        mMerchantCreditBodyAdapter.openLoadAnimation();
        return mainview;
    }

    //网络获取数据
    private void loadDate(long cityId) {
        if (!flag) {
            flag = true;
            final int seq = mRequestSeq;
            // Requests mLimit rows starting at mOffset, for example offset 10 and limit 10 for the
            // second page.
            MerchantCreditRequest request = new MerchantCreditRequest(cityId, mOffset,mLimit);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MerchantCreditResponseBean>(getContext()) {
                @Override
                public void onSuccess(MerchantCreditResponseBean merchantCreditResponseBean) {
                    super.onSuccess(merchantCreditResponseBean);
                    // Also returns when the fragment is no longer attached, since the code below
                    // touches views and calls getString.
                    if (seq != mRequestSeq || getActivity() == null) {
                        return;
                    }
                    mView.setVisibility(View.VISIBLE);
                    flag = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A null reply or null list only stops the spinner and clears flag; mdates,
                    // the offset and the load-more state stay unchanged.
                    if (merchantCreditResponseBean != null && merchantCreditResponseBean.list != null) {
                        // An empty page ends paging: no header is added, mOffset does not move,
                        // and on a first page the empty view shows the no-data message.
                        if (merchantCreditResponseBean.list.size() == 0) {
                            item_retry.setText(R.string.error_data_none);
                            mMerchantCreditBodyAdapter.loadMoreEnd();
                        } else {
                            Log.d(TAG, "onSuccess: 数据成功拿到");
                            List<MerchantCreditResponseBean.ListBean> list = merchantCreditResponseBean.list;
                            //总数头部只在第一页加入
                            if (mOffset == 0) {
                                // Type 1 marks the header row and type 2 marks a merchant row; the
                                // header text is the total label followed by totalCount, for
                                // example the label plus 37.
                                MerchantCreditBodyBean merchantCreditBodyBean2 = new MerchantCreditBodyBean(1);
                                merchantCreditBodyBean2.setCount(getString(R.string.bad_merchant_total)+merchantCreditResponseBean.totalCount);
                                // Index 0 is open here because search and refresh cleared mdates
                                // before sending a first-page request.
                                mdates.add(0,merchantCreditBodyBean2);
                            }
                            for (int i = 0; i <list.size() ; i++) {
                                MerchantCreditResponseBean.ListBean listBean = list.get(i);
                                String agentUid = listBean.merchantUid;
                                String companyAddress = listBean.companyAddress;
                                String mechantName = listBean.mechantName;
                                String mechantArea = listBean.merchantArea;
                                String mechantPicture = listBean.merchantPicture;
                                long merchantId = listBean.merchantId;
                                // Copies each reply field into a row bean; merchantId is the value
                                // a tap later passes to the detail screen.
                                MerchantCreditBodyBean merchantCreditBodyBean=new MerchantCreditBodyBean(2);
                                merchantCreditBodyBean.setMerchantUid(agentUid);
                                merchantCreditBodyBean.setCompanyAddress(companyAddress);
                                merchantCreditBodyBean.setMerchantName(mechantName);
                                merchantCreditBodyBean.setMerchantPicture(mechantPicture);
                                merchantCreditBodyBean.setMerchantArea(mechantArea);
                                merchantCreditBodyBean.setMerchantId(merchantId);
                                mdates.add(merchantCreditBodyBean);
                            }
                            mMerchantCreditBodyAdapter.notifyDataSetChanged();
                            mMerchantCreditBodyAdapter.loadMoreComplete();
                            // Advances by the requested page size, not by the rows returned: a
                            // first page of 10 leaves mdates with 11 entries (header plus rows)
                            // and mOffset at 10, and a 4-row page would still move it by 10.
                            mOffset += mLimit;
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // Errors from superseded requests are dropped in the same way as stale
                    // successes.
                    if (seq != mRequestSeq) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    flag = false;
                    mView.setVisibility(View.VISIBLE);
                    // mOffset is not advanced, so retrying load-more asks for the same page again.
                    mMerchantCreditBodyAdapter.loadMoreFail();
                    item_retry.setText(R.string.network_fail);
                }
            });
        }
    }
}
