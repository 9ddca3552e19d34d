/*
 * Shows one merchant's detail page and starts navigation to it. onCreateView binds the views,
 * hides both the body and the swipe-to-refresh empty view, and calls loadDate, which fetches the
 * merchant with MerchantDetailRequest. On success the response is copied into merchantDetailBean,
 * which initDate renders and which the dial, picture-tap and navigation handlers read later. On
 * failure or a null response the empty view is shown, and pulling it retries. Tapping either
 * location view asks for fine location permission and starts CustomLocationManager; the first
 * non-zero fix opens MerchantNavigationActivity with the current and merchant positions.
 */
package com.garrerix.main.merchant.detail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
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
import com.garrerix.main.merchant.map.MerchantNavigationActivity;

import java.util.ArrayList;

public class MerchantDetailFragment extends Fragment implements View.OnClickListener{

    public static final int REQUEST_CODE_LOCATION = 22;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private MerchantDetailPictureAdapter pictureAdapter;
    private View merchantPicturesListH;
    private ImageView merchant_detail_titleIconUrl;
    private TextView merchant_detail_titleName;
    private RatingBar merchant_detail_titleStarSize;
    private TextView merchant_detail_locationName;
    private RecyclerView merchant_detail_recyclerview;
    private TextView merchant_detail_workTime;
    private TextView merchant_detail_primaryWork;
    private TextView merchant_detail_Introduction;
    private long merchantId;
    /**
     * Guards loadDate against overlapping requests: it is set before a request starts and cleared
     * in both onSuccess and onError, so a pull-to-refresh during a load does nothing.
     */
    private boolean flag;
    private SwipeRefreshLayout merchant_detail_empty;
    private View merchant_detail_mainbody;
    /**
     * Stays null until initDate runs after a successful non-null response; onClick uses that null
     * check to ignore location taps before the data arrives.
     */
    private CustomLocationManager customLocationManager;
    /**
     * Current position from the first usable location fix, passed to the navigation screen as
     * "curLocation".
     */
    private CustomLocation start;
    /**
     * Holds the loaded merchant data for the dial, picture and navigation handlers; it is null
     * until the first successful response.
     */
    private MerchantDetailBean merchantDetailBean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_merchant_detail,container,false);
        merchantPicturesListH = mainview.findViewById(R.id.merchantPicturesListH);
        merchant_detail_titleIconUrl
                = (ImageView) mainview.findViewById(R.id.merchant_detail_titleIconUrl);
        merchant_detail_titleName = (TextView) mainview.findViewById(R.id.merchant_detail_titleName);
        merchant_detail_titleStarSize
                = (RatingBar) mainview.findViewById(R.id.merchant_detail_titleStarSize);
        View merchant_detail_location = mainview.findViewById(R.id.merchant_detail_location);
        merchant_detail_location.setOnClickListener(this);
        View merchant_detail_telephone = mainview.findViewById(R.id.merchant_detail_telephone);
        merchant_detail_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数据未加载完成时没有电话号码
                if (merchantDetailBean == null) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is requested here.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+merchantDetailBean.telephone)));
            }
        });
        merchant_detail_locationName
                = (TextView) mainview.findViewById(R.id.merchant_detail_locationName);
        merchant_detail_locationName.setOnClickListener(this);
        merchant_detail_recyclerview
                = (RecyclerView) mainview.findViewById(R.id.merchant_detail_recyclerview);
        merchant_detail_workTime = (TextView) mainview.findViewById(R.id.merchant_detail_workTime);
        merchant_detail_primaryWork = (TextView) mainview.findViewById(R.id.merchant_detail_primaryWork);
        merchant_detail_Introduction = (TextView) mainview.findViewById(R.id.merchant_detail_Introduction);
        merchant_detail_empty = (SwipeRefreshLayout) mainview.findViewById(R.id.merchant_detail_empty);
        merchant_detail_mainbody = mainview.findViewById(R.id.merchant_detail_mainbody);
        // Both the empty view and the body start hidden, so neither shows before the first
        // response decides which one is visible.
        merchant_detail_empty.setVisibility(View.GONE);
        merchant_detail_mainbody.setVisibility(View.GONE);
        merchant_detail_empty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDate();
            }
        });
        // merchantId must already be set through setDate at this point, otherwise the request is
        // sent with id 0.
        loadDate();
        return mainview;
    }

    private void loadDate() {
        if(!flag) {
            flag = true;
            SVProgressHUD.show(getActivity());
            MerchantDetailRequest request = new MerchantDetailRequest(merchantId);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MerchantDetailResponseBean>(getActivity()) {
                @Override
                public void onSuccess(MerchantDetailResponseBean response) {
                    super.onSuccess(response);
                    flag = false;
                    // The refresh spinner is stopped in both callbacks, so a pull that triggered
                    // this load always ends.
                    merchant_detail_empty.setRefreshing(false);
                    merchant_detail_empty.setVisibility(View.GONE);
                    merchant_detail_mainbody.setVisibility(View.VISIBLE);
                    // A null body counts as no data and shows the retry view in place of an empty
                    // body.
                    if (response == null) {
                        merchant_detail_empty.setVisibility(View.VISIBLE);
                        merchant_detail_mainbody.setVisibility(View.GONE);
                    } else {
                        merchantDetailBean=new MerchantDetailBean();
                        merchantDetailBean.titleIconUrl=response.merchantPicture;
                        merchantDetailBean.titleName=response.merchantName;
                        merchantDetailBean.titleStarSize=response.star;
                        merchantDetailBean.workTime=response.businessTime;
                        merchantDetailBean.locationName=response.address;
                        merchantDetailBean.primaryWork=response.mainBusiness;
                        merchantDetailBean.Introduction=response.remark;
                        merchantDetailBean.telephone=response.telephone;
                        merchantDetailBean.latitude = response.latitude;
                        merchantDetailBean.longitude = response.longitude;
                        // pickTureList is always a new non-null ArrayList, so the picture adapter
                        // gets an empty list when there are no products, and the ArrayList cast in
                        // the tap handler holds.
                        merchantDetailBean.pickTureList=new ArrayList<>();
                        // When productList is null the picture header's visibility is left
                        // unchanged; it is hidden only for an empty list and shown for a non-empty
                        // one.
                        if(response.productList!=null){
                            if(response.productList.size()!=0){
                                merchantPicturesListH.setVisibility(View.VISIBLE);
                                for (int i = 0; i < response.productList.size(); i++) {
                                    MerchantDetailResponseBean.ProductPictureBean productPictureBean = response.productList.get(i);
                                    merchantDetailBean.pickTureList.add(productPictureBean.picture);
                                }
                            }else{
                                merchantPicturesListH.setVisibility(View.GONE);
                            }
                        }
                        initDate();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    flag = false;
                    merchant_detail_empty.setRefreshing(false);
                    merchant_detail_empty.setVisibility(View.VISIBLE);
                    merchant_detail_mainbody.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Reads the "merchantId" extra and falls back to 0 when it is absent; call it before the
     * fragment's view is created, since loadDate reads the id from onCreateView.
     */
    public void setDate(Intent intent){
        merchantId = intent.getLongExtra("merchantId",0);
    }
    /**
     * 初始化数据
     */
    private void initDate() {
        if(merchantDetailBean!=null) {
            Glide.with(getActivity()).load(merchantDetailBean.titleIconUrl).error(R.drawable.img_default).into(merchant_detail_titleIconUrl);
            merchant_detail_titleName.setText(merchantDetailBean.titleName);
            // The rating is capped at six stars, and the bar's star count is set to the rating
            // itself, so every shown star is full. For example, star 8 shows 6 full stars and star
            // 4 shows 4.
            int star = Math.min(6,merchantDetailBean.titleStarSize);
            merchant_detail_titleStarSize.setNumStars(star);
            merchant_detail_titleStarSize.setRating(star);

            merchant_detail_locationName.setText(merchantDetailBean.locationName);

            // The layout manager, adapter and location manager are created anew on each successful
            // load, so a refresh replaces the picture list and the location listener.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            merchant_detail_recyclerview.setLayoutManager(linearLayoutManager);
            pictureAdapter = new MerchantDetailPictureAdapter(R.layout.item_merchant_picture, merchantDetailBean.pickTureList);
            merchant_detail_recyclerview.setAdapter(pictureAdapter);
            merchant_detail_workTime.setText(merchantDetailBean.workTime);
            merchant_detail_primaryWork.setText(merchantDetailBean.primaryWork);
            merchant_detail_Introduction.setText(merchantDetailBean.Introduction);

            pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.iv_merchant_picture:
                            // The tapped position and the whole URL list go to PhotoViewActivity
                            // through the "position" and "imgs" extras, which it reads to load the
                            // pages in remote mode.
                            Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                            intent.putExtra("position", position);
                            intent.putStringArrayListExtra("imgs", (ArrayList<String>) merchantDetailBean.pickTureList);
                            startActivity(intent);
                            break;
                    }
                }
            });
            // Creating the manager does not start locating; onClick starts it after permission is
            // granted.
            customLocationManager = new CustomLocationManager(SystemUtils.getAppContext());
            customLocationManager.setLocationListener(new ICustomLocationListener() {
                @Override
                public void onLocated(boolean success, double longitude, double latitude) {
                    if (success) {
                        // A reported success at exactly 0,0 is skipped and locating continues, so
                        // only a non-zero fix opens navigation.
                        if(latitude==0&&longitude==0){
                            return;
                        }
                        SVProgressHUD.dismiss(getActivity());
                        // Locating is stopped before navigation opens, so later fixes cannot
                        // launch the navigation screen again.
                        customLocationManager.stopLocating();
                        start = new CustomLocation(latitude, longitude);
                        locationInMap();
                    }
                }
            });
        }
    }
    private void locationInMap() {
        if(merchantDetailBean!=null){
            String lat = merchantDetailBean.latitude;
            String lng = merchantDetailBean.longitude;
            // A missing coordinate sends both values as 0. Text that is not a number makes
            // Double.parseDouble throw NumberFormatException.
            if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng)) {
                lat = "0";
                lng = "0";
            }
            CustomLocation end = new CustomLocation(Double.parseDouble(lat), Double.parseDouble(lng));
            Intent intent = new Intent(getActivity(), MerchantNavigationActivity.class);
            intent.putExtra("curLocation", start);
            intent.putExtra("desLocation", end);
            startActivity(intent);
            // Stopping and dismissing again repeats what onLocated already did.
            customLocationManager.stopLocating();
            SVProgressHUD.dismiss(getActivity());
        }
    }
    @Override
    public void onClick(View v) {
        if(customLocationManager!=null){
            // Used for both the location row and the address text. The permission is requested
            // only when it is not already granted, and each tap that gets it starts a new locating
            // run.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    customLocationManager.startLocating();
                    // This progress HUD stays up until onLocated gets a usable fix.
                    SVProgressHUD.show(getActivity());
                }

                @Override
                public void onDenied(String permission) {
                    //跳转到设置页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI makes the settings intent open this app's own details
                    // page, where the user can grant location manually.
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    getActivity().startActivity(intent);
                    ToastUtils.show(getActivity(), getString(R.string.open_permision));
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Stops location updates when the view goes away, so the listener cannot reach views that
        // no longer exist.
        if (customLocationManager != null) {
            customLocationManager.stopLocating();
        }
        super.onDestroyView();
    }
}
