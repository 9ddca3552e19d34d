/*
 * Shows a paged list of businesses with pull-to-refresh, load-more, a tap to open a business's
 * detail screen, and a tap to navigate to a business from the device's location. onCreateView
 * builds the adapter, wires the location listener, row clicks, load-more and refresh, and then
 * requests the first page through loadDate. loadDate fetches mLimit rows at mOffset and tags each
 * request with a sequence number, so replies to superseded requests are dropped. A successful page
 * adds one header bean before the first rows, then appends a bean for each row. Navigation runs in
 * a fixed order: the nav tap stores mBusinessBean and starts locating after the permission is
 * granted, and the first non-zero fix calls locationInMap, which opens the navigation screen and
 * clears the stored business.
 */
package com.garrerix.main.serviceprovider.merchant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.base.location.CustomLocation;
import com.garrerix.base.location.CustomLocationManager;
import com.garrerix.base.location.ICustomLocationListener;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.main.merchant.detail.MerchantDetailActivity;
import com.garrerix.main.merchant.map.MerchantNavigationActivity;

import java.util.ArrayList;
import java.util.List;

/*
*运营商：我的商户-》运营商详情-》商户tab
 */
public class MyBusinessFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    private List<BusinessBean> mDates;
    private MyBusinessAdapter mMyBusinessAdapter;
    /**
     * Guards against overlapping load-more requests; a pull-to-refresh supersedes one in flight. It
     * is cleared in both onSuccess and onError, so a failed request never blocks later loads.
     */
    private boolean isLoading;//数据的请求状态
    /**
     * Each loadDate call increments this, and each callback compares it with the value it
     * captured. For example, if load-more request 3 is in flight and a refresh sends request 4,
     * the reply to 3 returns without touching the list.
     */
    private int mRequestSeq;
    private View emptyView;
    private TextView emptyTvShow;//加载更多失败时候的显示信息
    /**
     * Read from the "flag" argument; it is passed to the adapter and makes loadDate send request
     * type 2 instead of 1.
     */
    private boolean flag;

    /**
     * 定位
     */
    private CustomLocationManager customLocationManager;
    /**
     * The business whose nav button was tapped. It is set before locating starts, read by
     * locationInMap, and cleared afterwards, so a later fix without a new tap opens nothing.
     */
    private BusinessBean mBusinessBean;
    private CustomLocation start;
    private final int REQUEST_CODE_LOCATION = 20;


    /**
     * Page size and offset. After each non-empty page the offset moves 0, 10, 20 and so on, and a
     * refresh resets it to 0.
     */
    private int mLimit = 10;
    private int mOffset = 0;
    /**
     * Stays true until the first non-empty page adds the header row; a refresh sets it back so the
     * header is added once per refresh.
     */
    private boolean isFirstHead = true;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.fragment_content_business, container, false);

        mainview.findViewById(R.id.title).setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) mainview.findViewById(R.id.recycler_view);
        mRefreshLayout = (SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh);
        //初始化数据
        mDates = new ArrayList<>();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; a missing "flag" key means false.
        flag = getArguments().getBoolean("flag", false);
        mMyBusinessAdapter = new MyBusinessAdapter(mDates, flag);

        // Hidden until the first response arrives, so the empty state does not flash before any
        // data has loaded.
        emptyView = View.inflate(getActivity(), R.layout.item_empty, null);
        emptyTvShow = (TextView) emptyView.findViewById(R.id.item_retry);
        emptyView.setVisibility(View.GONE);

        mMyBusinessAdapter.setEmptyView(emptyView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mMyBusinessAdapter);
        // Requests the first page at once, before the listeners below are registered.
        loadDate();

        customLocationManager = new CustomLocationManager(SystemUtils.getAppContext());
        customLocationManager.setLocationListener(new ICustomLocationListener() {
            @Override
            public void onLocated(boolean isSuccess, double longitude, double latitude) {
                // A fix at exactly (0,0) is treated as no fix, and locating continues until a
                // success with a non-zero coordinate arrives.
                if (isSuccess && (longitude != 0 || latitude != 0)) {
                    //更新信息
                    SVProgressHUD.dismiss(getActivity());
                    customLocationManager.stopLocating();
                    start = new CustomLocation(latitude, longitude);
                    locationInMap();
                }
            }
        });

        mMyBusinessAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.llNav://导航
                        if (customLocationManager == null) {
                            return;
                        }
                        // Positions index mDates directly, and that list holds the header bean at
                        // index 0 once any data has loaded.
                        mBusinessBean = mDates.get(position);
                        //请求权限
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[]{
                                        android.Manifest.permission.ACCESS_FINE_LOCATION}
                                , new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {
                                        // The progress HUD stays up until onLocated gets a usable
                                        // fix.
                                        customLocationManager.startLocating();
                                        SVProgressHUD.show(getActivity());
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        //跳转到系统设置权限页面
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // On denial the app's system settings page is opened so
                                        // the user can grant the permission by hand; no locating
                                        // is started.
                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        getActivity().startActivity(intent);
                                        ToastUtils.show(getActivity(), getString(R.string.open_permision));

                                    }
                                });
                        break;
                    case R.id.merchant_list_items://商户详情
                        long merchantId = mDates.get(position).merchantId;
                        // A merchantId of 0 is treated as missing, so only a toast is shown and
                        // the detail screen is not opened.
                        if (merchantId == 0) {
                            ToastUtils.show(getActivity(), getString(R.string.merchant_data_error_cannot_show_detail));
                            return;
                        }
                        Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                        intent.putExtra("merchantId", merchantId);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_pre,R.anim.out_pre);
                        break;
                }
            }
        });

        mMyBusinessAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()

                                                 {
                                                     @Override
                                                     public void onLoadMoreRequested() {
                                                         // Load-more reuses loadDate; while a request is in
                                                         // flight, isLoading turns a second trigger into a
                                                         // no-op.
                                                         loadDate();
                                                     }
                                                 },
                mRecyclerView);


        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()

                                            {
                                                @Override
                                                public void onRefresh() {
                                                    // Resets paging, empties the list and clears
                                                    // isLoading so the new request goes out even if one
                                                    // is pending. The pending one's reply is then
                                                    // discarded by the sequence check.
                                                    mOffset = 0;
                                                    mDates.clear();
                                                    isFirstHead = true;
                                                    mMyBusinessAdapter.notifyDataSetChanged();
                                                    emptyView.setVisibility(View.GONE);
                                                    isLoading = false;
                                                    loadDate();
                                                }
                                            }

        );

        return mainview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops location updates when the view goes away, so the listener does not call into a
        // fragment without a view.
        if (customLocationManager != null) {
            customLocationManager.stopLocating();
        }
    }


    /**
     * Builds the destination from the stored business's coordinate strings and starts the
     * navigation screen with the device position as its start.
     */
    private void locationInMap() {
        if (mBusinessBean == null) {
            return;
        }
        // If either coordinate is empty, both fall back to "0".
        String lat = mBusinessBean.latitude;
        String lng = mBusinessBean.longitude;
        if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng)) {
            lat = "0";
            lng = "0";
        }
        CustomLocation end = new CustomLocation(Double.parseDouble(lat), Double.parseDouble(lng));
        Intent intent = new Intent(getActivity(), MerchantNavigationActivity.class);
        intent.putExtra("curLocation", start);
        intent.putExtra("desLocation", end);
        startActivity(intent);

        //结束 啊哪里开启，立即结束
        customLocationManager.stopLocating();
        SVProgressHUD.dismiss(getActivity());
        mBusinessBean = null;
    }

    private void loadDate() {
        if (isLoading) return;
        isLoading = true;
        // Captured so the callbacks can tell whether a newer request has started since this one.
        final int seq = ++mRequestSeq;
        int serviceProviderOrMerchant = 1;
        if (flag) serviceProviderOrMerchant = 2;
        BusinessRequest businessRequest = new BusinessRequest(serviceProviderOrMerchant, mLimit, mOffset);
        NetData.getInstance(NetRequestContext.getInstance()).
                getRemoteData(businessRequest, new NetDataListener<BusinessRequestBean>(getActivity()) {
                    @Override
                    public void onSuccess(BusinessRequestBean response) {
                        super.onSuccess(response);
                        // A stale reply returns before changing any state, including isLoading,
                        // which now belongs to the newer request.
                        if (seq != mRequestSeq) return;
                        isLoading = false;
                        // The empty view is shown after any current reply, so an empty list now
                        // shows its empty state.
                        emptyView.setVisibility(View.VISIBLE);
                        mRefreshLayout.setRefreshing(false);
                        Log.d("ResultSubscriber", "onSuccess: in");
                        // A null response clears the loading flags but leaves the adapter's
                        // load-more state unchanged.
                        if (response == null) return;
                        // An empty or missing list marks the end of the data. loadMoreEnd stops
                        // further load-more requests, and the offset is not advanced.
                        if (response.list == null || response.list.size() == 0) {
                            mMyBusinessAdapter.loadMoreEnd();
                            Log.d("ResultSubscriber", "onSuccess: end");
                            return;
                        }
                        if (isFirstHead) {//第一次加载时添加表头
                            isFirstHead = false;
                            // Type 1 beans are the header carrying the total count; type 2 beans
                            // below are the business rows.
                            BusinessBean beanTitle = new BusinessBean(1);
                            beanTitle.merchantTotal = response.totalCount;
                            mDates.add(beanTitle);
                        }
                        for (int i = 0; i < response.list.size(); i++) {
                            BusinessRequestBean.ListBean merchantDTOListBean = response.list.get(i);
                            // Null entries are skipped but still count toward the offset step
                            // below.
                            if (merchantDTOListBean == null) continue;

                            BusinessBean bean = new BusinessBean(2);
                            bean.clerkName = merchantDTOListBean.salesmanName;
                            bean.content = merchantDTOListBean.content;
                            bean.merchantPicture = merchantDTOListBean.merchantPicture;
                            bean.starLevel = merchantDTOListBean.star;
                            bean.title = merchantDTOListBean.title;

                            bean.merchantUid = merchantDTOListBean.merchantUid;
                            bean.merchantId = merchantDTOListBean.merchantId;

                            bean.latitude = merchantDTOListBean.latitude;
                            bean.longitude = merchantDTOListBean.longitude;
                            mDates.add(bean);
                        }
                        // The offset moves by the page size whatever the row count, so a page of 7
                        // rows still moves the offset from 10 to 20.
                        mOffset += mLimit;
                        Log.d("ResultSubscriber", "onSuccess: over" + mDates.size());
                        mMyBusinessAdapter.notifyDataSetChanged();
                        mMyBusinessAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(int error_code, String errorMsg) {
                        super.onError(error_code, errorMsg);
                        if (seq != mRequestSeq) return;

                        isLoading = false;
                        emptyView.setVisibility(View.VISIBLE);
                        mRefreshLayout.setRefreshing(false);
                        // The offset is unchanged on failure, so a retry asks for the same page.
                        mMyBusinessAdapter.loadMoreFail();
                    }
                });

    }
}
