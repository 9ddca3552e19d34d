/*
 * Shows merchants passed in through the intent as markers on an AMap map, and sends a tap on a
 * marker's info window to MerchantNavigationActivity. onCreate reads the extras, builds the title
 * bar and marker icons, ties the MapView to the activity lifecycle and starts a one-shot location
 * request. Only when the list is non-empty does it then centre the camera, add markers and
 * register listeners. Each marker carries its MerchantListItem as its object, which the click
 * listener, the info window adapter and the navigation launcher all read back. showCurLocation
 * decides both whether the user's own position is drawn and whether navigation is offered.
 */
package com.garrerix.main.merchant.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.DoubleUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.base.location.CustomLocation;
import com.garrerix.common.BaseActivity;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.main.merchant.MerchantListItem;

import java.util.List;

/**
 * 商务地图的界面
 */
public class MerchantMapActivity extends BaseActivity {
    private MapView mMapView = null;
    private AMap aMap;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Zoom level used by every camera move in this class.
     */
    private static final int ZOOM_IN = 15;
    /**
     * Icon given to markers by addMerchantMarker; markerNavBmpDes is the alternative icon for a
     * marker whose info window is shown.
     */
    private BitmapDescriptor markerBmpDes;
    private BitmapDescriptor markerNavBmpDes;
    private List<MerchantListItem> itemList;
    private boolean showCurLocation; // 是否显示当前位置
    /**
     * Read from the intent only when showCurLocation is true; otherwise it stays null and is never
     * read.
     */
    private CustomLocation curLocation;
    private Marker lastMarker;

    /**
     * 点击事件
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        // marker对象被点击时回调的接口
        // 返回 true 则表示接口已响应事件，否则返回false
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Each tap toggles the marker's info window, then the camera recentres on the
            // merchant. The item stores its coordinates as strings, which are converted with
            // DoubleUtils.fromString.
            boolean isInfoShown = marker.isInfoWindowShown();
            if (isInfoShown) {
                marker.hideInfoWindow();  // 隐藏信息窗口
            } else {
                marker.showInfoWindow();  // 显示信息窗口
            }

            // This cast depends on addMerchantMarker having set each marker's object to its
            // MerchantListItem.
            MerchantListItem item = (MerchantListItem) marker.getObject();
            // 转到marker点击的点
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DoubleUtils.fromString(item.getLatitude()),
                    DoubleUtils.fromString(item.getLongitude())), ZOOM_IN));
            return true;
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Defaults to true when the extra is absent. In that case the non-empty-list path below
        // reads curLocation's coordinates, so the curLocation extra has to be present.
        this.showCurLocation = intent.getBooleanExtra("showCurLocation", true);
        if (showCurLocation) {
            this.curLocation = (CustomLocation) intent.getSerializableExtra("curLocation");
        }
        // A null or empty list skips the camera move, markers and listeners in the block below.
        this.itemList = (List) intent.getSerializableExtra("merchantItemList");

        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(MerchantMapActivity.this, R.layout.activity_map_merchant,
                R.layout.title_simple, R.id.title);
        TextView textView = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        textView.setText(R.string.map_merchant_title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);

        // Both marker icons are decoded once here and reused for every marker.
        markerBmpDes = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.map_marker));
        markerNavBmpDes = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.map_marker_show_info));

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // Runs after mMapView.onCreate and obtains the AMap used by every later step. setUpMap
        // inside it also starts the location request.
        init();

        // With no merchants, the camera, markers and click listeners are all left unset.
        if (itemList != null && !itemList.isEmpty()) {
            if (showCurLocation) {
                // Removes existing overlays before the camera move and before the markers are
                // added.
                aMap.clear();
                // 转到当前位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        curLocation.getLatitude(), curLocation.getLongitude()), ZOOM_IN));
            } else {
                // Without the user's position, the camera centres on the first merchant in the
                // list.
                Double lat = DoubleUtils.fromString(itemList.get(0).getLatitude());
                Double lng = DoubleUtils.fromString(itemList.get(0).getLongitude());
                // 转到第一个商务的位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), ZOOM_IN));
            }
            initShowSelf(showCurLocation);

            addMerchantMarker();

            // Both listeners and the custom info window are registered only in this non-empty
            // branch.
            aMap.setOnMarkerClickListener(markerClickListener);
            aMap.setInfoWindowAdapter(new MerchantInfoWinowAdapter());

            aMap.setOnInfoWindowClickListener(listener);
        }
    }

    /**
     * 商务marker监听
     */
    AMap.OnInfoWindowClickListener listener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Navigation needs a start point, and curLocation is set only when showCurLocation is
            // true, so otherwise a toast is shown instead.
            if (!showCurLocation) {
                // 不支持导航的
                ToastUtils.show(MerchantMapActivity.this, R.string.map_merchant_cannot_nav);
            } else {
                // 跳转到导航
                MerchantListItem item = (MerchantListItem) marker.getObject();

                Intent intent = new Intent(MerchantMapActivity.this, MerchantNavigationActivity.class);
                // Start and destination travel as CustomLocation extras under the keys curLocation
                // and desLocation. MerchantNavigationActivity.init reads them back under those
                // keys.
                intent.putExtra("desLocation", new CustomLocation(DoubleUtils.fromString(item.getLatitude()),
                        DoubleUtils.fromString(item.getLongitude())));
                intent.putExtra("curLocation", curLocation);
                startActivity(intent);
                marker.hideInfoWindow();
            }
        }
    };

    /**
     *往地图Add商服信息
     */
    private void addMerchantMarker() {
        // Each marker stores its item via setObject and starts with the plain marker icon. The
        // snippet is the item's summary passed through StringUtils.convertToString.
        for (MerchantListItem item : itemList) {
            LatLng latLng = new LatLng(DoubleUtils.fromString(item.getLatitude()), DoubleUtils.fromString(item.getLongitude()));
            MarkerOptions markerOption = getNewMarkerOption(markerBmpDes, latLng, item.getTitle(), StringUtils.convertToString(item.getSummary()));
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(item);
        }
    }

    /**
     * The title goes through StringUtils.convertToString, while the snippet is used exactly as
     * given by the caller.
     */
    private MarkerOptions getNewMarkerOption(BitmapDescriptor bd, LatLng latLng, String title, String snippetContent) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(StringUtils.convertToString(title)).snippet(snippetContent);
        markerOption.icon(bd);
        return markerOption;
    }

    /**
     * The own-location layer uses location type 1 and is enabled only when isShow is true;
     * otherwise it is left off.
     */
    private void initShowSelf(boolean isShow) {
        if (isShow) {
            //设置当前地图显示为当前位置
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.myLocationType(1);
            myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // getMap is called at most once; later calls reuse the stored aMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap();
    }

    /**
     * Sets up a high-accuracy, single-fix request with mock locations disabled, then starts it. No
     * location listener is attached to mLocationClient in this class.
     */
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否允许模拟位置,默认为true，允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped and destroyed before the MapView is released.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mMapView.onDestroy();
    }

    private void handlerMarker(Marker marker, boolean showInfoWindow) {
        MarkerOptions markerOptions = marker.getOptions();

        BitmapDescriptor bd = showInfoWindow == true ? markerNavBmpDes : markerBmpDes;
        MarkerOptions newMarkerOption = getNewMarkerOption(bd, markerOptions.getPosition(), markerOptions.getTitle(), markerOptions.getSnippet());
        Marker newMarker = aMap.addMarker(newMarkerOption);
        newMarker.setObject(marker.getObject());

        if (showInfoWindow) {
            newMarker.showInfoWindow();
        } else {
            newMarker.hideInfoWindow();
        }

        marker.remove();
    }

    // 自定义商务的信息弹出框
    private class MerchantInfoWinowAdapter implements AMap.InfoWindowAdapter {

        /**
         * A single inflated view is reused for every marker, and render refills its two text views
         * on each call.
         */
        private View infoWindow;

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(MerchantMapActivity.this).inflate(R.layout.merchant_map_info, null);
            }
            render(marker, infoWindow);
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        /**
         * Fills the title and summary from the MerchantListItem attached to the marker. It writes
         * into the cached infoWindow field, which is the same object getInfoWindow passes as view.
         */
        public void render(Marker marker, View view) {
            MerchantListItem item = (MerchantListItem) marker.getObject();

            TextView tvInfoTitle = (TextView) infoWindow.findViewById(R.id.tvInfoTitle);
            TextView tvInfoContent = (TextView) infoWindow.findViewById(R.id.tvInfoContent);

            tvInfoTitle.setText(StringUtils.convertToString(item.getTitle()));
            tvInfoContent.setText(StringUtils.convertToString(item.getSummary()));
        }
    }
}
