/*
 * Shows a paged list of the merchants under one salesman and lets the user open a merchant's
 * detail page or navigate to it. The salesman id comes from the "salesmanId" intent extra.
 * loadDate sends a SalesManRequest built from mLimit and mOffset. Its callback appends rows to
 * mDates, which the adapter shares, and then advances mOffset. Pull-to-refresh and load-more both
 * go through loadDate, and flag and mRequestId keep overlapping requests from both changing the
 * list. Navigation happens in two steps: tapping llNav stores the merchant and starts locating
 * once permission is granted, and the location callback then opens the map screen.
 */
package com.garrerix.main.serviceprovider.businessman;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.garrerix.R;
import com.garrerix.base.location.CustomLocation;
import com.garrerix.base.location.CustomLocationManager;
import com.garrerix.base.location.ICustomLocationListener;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.main.merchant.detail.MerchantDetailActivity;
import com.garrerix.main.merchant.map.MerchantNavigationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 显示的为业务员下的商家
 */
public class SalesManActivity extends BaseActivity {
    /**
     * Backing list shared by reference with mSalesManAdapter. Each loaded page adds one TYPE_TIME
     * header followed by that page's TYPE_BODY merchant rows.
     */
    private List<SalesManBean> mDates;
    private SalesManAdapter mSalesManAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
        /**
         * Defaults to 0 when the extra is absent, and while it is 0 loadDate sends no request.
         */
        private long salesmanId;
    private int mLimit = 10;
    /**
     * Number of rows requested so far. It grows by mLimit after each non-empty page (0, 10, 20,
     * ...) and is reset to 0 on refresh.
     */
    private int mOffset;
    /**
     * True while a request is in flight, so load-more cannot start a second, overlapping request.
     * A refresh starts anyway, and the older request's result is then ignored.
     */
    private boolean flag;
    /**
     * Incremented for each request sent. A response whose captured id no longer matches is
     * dropped, so after a refresh only the newest request changes the list.
     */
    private int mRequestId;

    private CustomLocationManager customLocationManager;
    /**
     * Merchant picked for navigation. It is set on an llNav tap and cleared once the map screen is
     * launched, and locationInMap does nothing while it is null.
     */
    private SalesManBean mBusinessBean;
    private static final int REQUEST_CODE_LOCATION = 102;
    /**
     * Latest position from the location callback, sent to the map screen as "curLocation".
     */
    private CustomLocation start;
    /**
     * Kept hidden until a response or error arrives, so the empty placeholder does not show during
     * a load.
     */
    private View emptyView;

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation pair; onBackPressed goes through finish so the back key gets it
        // too.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        if (customLocationManager != null) {
            // Stops location updates so the listener cannot fire after the activity is gone.
            customLocationManager.stopLocating();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CustomTitleAdapter adapter = new CustomTitleAdapter(this, R.layout.activity_saleman_business, R.layout.title_simple, R.id.title);
        adapter.enableBack(null, R.id.iv_myactivity_back);
        ((TextView) adapter.getTitleView().findViewById(R.id.tv_myactivity_title)).setText(R.string.salesManBusiness);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        Intent intent = getIntent();
        salesmanId = intent.getLongExtra("salesmanId", 0L);
        mDates = new ArrayList<>();
        mSalesManAdapter = new SalesManAdapter(mDates);
        emptyView = View.inflate(this, R.layout.item_empty, null);
        emptyView.setVisibility(View.GONE);
        mSalesManAdapter.setEmptyView(emptyView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSalesManAdapter);

        // Shows a progress indicator and requests the first page right away.
        SVProgressHUD.show(this);
        loadDate();

        mSalesManAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Triggered by the adapter near the end of the list; loadDate ignores it while
                // flag says a request is in flight.
                loadDate();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and clears the rows, then clears flag so a new request starts even
                // if one is pending. The pending request's result is later discarded through
                // mRequestId.
                mOffset = 0;
                emptyView.setVisibility(View.GONE);
                mDates.clear();
                mSalesManAdapter.notifyDataSetChanged();
                flag = false;
                loadDate();
            }
        });

        customLocationManager = new CustomLocationManager(SystemUtils.getAppContext());
        customLocationManager.setLocationListener(new ICustomLocationListener() {
            @Override
            public void onLocated(boolean isSuccess, double longitude, double latitude) {
                if (isSuccess) {
                    // A success that reports exactly 0,0 is treated the same as a failed fix.
                    if (latitude == 0 && longitude == 0) {
                        ToastUtils.show(SalesManActivity.this, getString(R.string.locating_fail));
                        SVProgressHUD.dismiss(SalesManActivity.this);
                        customLocationManager.stopLocating();
                    } else {
                        start = new CustomLocation(latitude, longitude);

                        locationInMap();
                    }
                } else {
                    ToastUtils.show(SalesManActivity.this, getString(R.string.locating_fail));
                    SVProgressHUD.dismiss(SalesManActivity.this);
                    customLocationManager.stopLocating();
                }
            }
        });



        mSalesManAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.merchant_list_items:
                        // A merchantId of 0, the default when the server sent none, means no
                        // detail page is opened.
                        long merchantId = mDates.get(position).merchantId;
                        if(merchantId != 0){
                            Intent intent = new Intent(SalesManActivity.this, MerchantDetailActivity.class);
                            intent.putExtra("merchantId", merchantId);
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
                        }
                        break;
                    case R.id.llNav:
                        if (customLocationManager != null) {
                            // The merchant is stored before locating starts because its
                            // coordinates are only used later, in the asynchronous onLocated
                            // callback.
                            mBusinessBean = mDates.get(position);
                            PermissionsManager.getInstance()
                                    .requestPermissionsIfNecessaryForResult(SalesManActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsResultAction() {
                                        @Override
                                        public void onGranted() {
                                            customLocationManager.startLocating();
                                            SVProgressHUD.show(SalesManActivity.this);
                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            // On denial, opens this app's system settings page so
                                            // the user can grant location, and shows a hint.
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivity(intent);
                                            ToastUtils.show(SalesManActivity.this, getString(R.string.open_permision));
                                        }

                                    });
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 定位目标地点
     */
    private void locationInMap() {
        if (mBusinessBean != null) {
            // The merchant's latitude and longitude must be numeric strings, since
            // Double.parseDouble parses them here.
            CustomLocation end = new CustomLocation(Double.parseDouble(mBusinessBean.latitude),
                    Double.parseDouble(mBusinessBean.longitude));
            Intent intent = new Intent(SalesManActivity.this, MerchantNavigationActivity.class);
            intent.putExtra("curLocation", start);
            intent.putExtra("desLocation", end);
            startActivity(intent);
            // Locating is stopped and mBusinessBean cleared after launch, so a later fix cannot
            // open the map a second time.
            customLocationManager.stopLocating();
            SVProgressHUD.dismiss(SalesManActivity.this);
            mBusinessBean = null;
        }
    }
    /**
     * 请求网络数据
     */
    private void loadDate() {
        // Sends only when a salesman id exists and no other request is in flight.
        if(salesmanId !=0 && !flag){
            flag = true;
            final int requestId = ++mRequestId;
            SalesManRequest request = new SalesManRequest(salesmanId,mLimit,mOffset);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<SalesManRequestBean>(this) {
                @Override
                public void onSuccess(SalesManRequestBean response) {
                    super.onSuccess(response);
                    // A stale response from before a refresh is ignored.
                    if (requestId != mRequestId) return;
                    flag = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The adapter shows its empty view only when mDates is empty, so making it
                    // visible here is safe after any result.
                    emptyView.setVisibility(View.VISIBLE);
                    if(response !=null){
                        if(response.list !=null && response.list.size()!= 0){
                            // Each non-empty page adds a header row with the total count and
                            // salesman name, then one body row for each non-null entry.
                            SalesManBean timeBean = new SalesManBean(SalesManBean.TYPE_TIME);
                            timeBean.totalCount = response.totalCount;
                            timeBean.salesmanName = response.salesmanName;
                            mDates.add(timeBean);
                            for (int i = 0; i < response.list.size(); i++) {
                                SalesManRequestBean.ListBean bean = response.list.get(i);
                                if(bean !=null){
                                    SalesManBean bodyBean = new SalesManBean(SalesManBean.TYPE_BODY);
                                    bodyBean.content = bean.content;
                                    bodyBean.latitude = bean.latitude;
                                    bodyBean.longitude = bean.longitude;
                                    bodyBean.merchantPicture = bean.merchantPicture;
                                    bodyBean.title = bean.title;
                                    bodyBean.merchantId = bean.merchantId;
                                    bodyBean.star = bean.star;
                                    bodyBean.merchantUid = bean.merchantUid;
                                    mDates.add(bodyBean);
                                }
                            }
                            // Advances by the full page size even when fewer rows came back. For
                            // example, a page of 7 with a limit of 10 moves the offset from 0 to
                            // 10.
                            mOffset += mLimit;
                            mSalesManAdapter.notifyDataSetChanged();
                            mSalesManAdapter.loadMoreComplete();
                        }else{
                            // An empty or missing list ends paging; a null response only clears
                            // the in-flight state.
                            mSalesManAdapter.loadMoreEnd();
                        }

                    }
                }

                @Override
                public void onError(int code, String error) {
                    super.onError(code, error);
                    if (requestId != mRequestId) return;
                    // Clearing flag lets load-more or refresh retry, and rows already loaded stay
                    // in the list.
                    flag = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
