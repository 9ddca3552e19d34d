/*
 * A bottom dialog with two wheels for choosing a province and then one of that province's cities
 * from a Province list. The constructor copies the province names, onCreate inflates and styles
 * the window, and show() wires the wheels and buttons after super.show() has created the view. The
 * province, city, index and id fields hold the current choice. The confirm button closes the
 * dialog and passes the city id, province name and city name to the callback. If an anchor view is
 * given, it plays a rotate animation on show and the reverse animation on each dismissal.
 */
package com.garrerix.common.ui.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.YdConstants;
import com.garrerix.common.model.City;
import com.garrerix.common.model.Province;

import java.util.ArrayList;
import java.util.List;

public class CityChooseBottomDialog extends Dialog {

    private static final String TAG = CityChooseBottomDialog.class.getSimpleName();

    private List<Province> areaList;
    /**
     * -1 marks that no city is chosen; the callback receives it when the current province has no
     * cities.
     */
    private long cityId =-1;
    private List<String> provinceList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    /**
     * The areaList index of the province on display. The city wheel's listener reads it to look up
     * city ids.
     */
    private int provinceIndex = 0;

    private int cityIndex = 0;
    private String provinceName;

    private String cityName;
    private TextView tv;
    private CityChooseBottomCallBack mCallback;
    private View popView;

    private View mAnimationView;
    private Animation mLoadAnimationBack;
    private Animation mLoadAnimationIn;


    public CityChooseBottomDialog(@NonNull Context context, TextView tv, List<Province> list, CityChooseBottomCallBack Callback, View AnimationView) {
        super(context);
        mAnimationView = AnimationView;
        this.tv = tv;
        areaList = list;
        mCallback = Callback;

        provinceName = null;
        cityName = null;

        provinceList.clear();
        cityList.clear();
        // provinceList is filled only here, so the province wheel shows the list as it was when
        // the dialog was built.
        loadAreaData();


        mLoadAnimationBack = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating_back);
        mLoadAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating);

    }

    private void initEvent() {
        //1防穿透
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // v is popView, so a touch that reaches it directly dismisses the dialog on
                    // ACTION_DOWN unless popView's id equals the text view's id. Returning false
                    // leaves the event unconsumed.
                    if (id != tv.getId()) {
                        dismiss();
                    }
                }
                return false;
            }
        });
        //加载区域
        //2省, 市加载
        if (areaList.size() > 0) {

            final WheelView wheelprovince = (WheelView) popView.findViewById(R.id.wheel_view_province);
            final WheelView wheel_city = (WheelView) popView.findViewById(R.id.wheel_view_city);

            wheelprovince.setOffset(1);
            wheelprovince.setItems(provinceList);
            // Every call resets the choice to the first province, so each show starts from index
            // 0.
            provinceName = provinceList.get(0);
            provinceIndex = 0;

            wheelprovince.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    provinceName = item;
                    // The code subtracts one from selectedIndex, matching setOffset(1), to index
                    // areaList; for example, selectedIndex 3 reads areaList.get(2). Picking the
                    // province already on display only updates provinceName.
                    int dataIndex = selectedIndex - 1;
                    if (provinceIndex != dataIndex) {
                        provinceIndex = dataIndex;

                        cityList.clear();
                        if (areaList.size() == 0) {
                            if (YdConstants.DEV) Log.d(TAG, "wheelProvince onSelected, province list is empty");
                        } else {
                            for (City c : areaList.get(dataIndex).getCityList()) {
                                cityList.add(c.getName());
                            }
                            wheel_city.setOffset(1);
                            wheel_city.setItems(cityList);
                            // A province without cities clears cityName and cityId.
                            if (areaList == null || areaList.size() == 0 || areaList.get(dataIndex).getCityList() == null || areaList.get(dataIndex).getCityList().size() == 0) {
                                cityName = null;
                                cityId = -1;
                                return;
                            }
                            // Otherwise the first city becomes the choice, so confirming without
                            // touching the city wheel returns that city.
                            City city = areaList.get(dataIndex).getCityList().get(0);
                            cityName = city.getName();
                            cityId = city.getId();
                        }
                    }
                }
            });
            // If the first province has no cities, no initial city is set.
            cityName = null;
            cityId = -1;
            cityList.clear();
            // Fills the city wheel with the first province's cities and selects the first of them.
            // If that province has none, the wheel gets an empty list and cityId stays -1.
            if (!(areaList == null || areaList.size() == 0 || areaList.get(0).getCityList() == null || areaList.get(0).getCityList().size() == 0)) {
                cityName = areaList.get(0).getCityList().get(0).getName();
                cityId = areaList.get(0).getCityList().get(0).getId();
                for (City c : areaList.get(0).getCityList()) {
                    cityList.add(c.getName());
                }
            }
            wheel_city.setOffset(1);
            wheel_city.setItems(cityList);

            wheel_city.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    cityName = item;
                    // The same one-step shift as the province wheel applies here. The id is read
                    // from the province at provinceIndex, so the province listener must already
                    // have updated that index.
                    cityIndex = selectedIndex - 1;
                    if (areaList != null && areaList.size() != 0 && areaList.get(provinceIndex) != null && areaList.get(provinceIndex).getCityList() != null && areaList.get(provinceIndex).getCityList().size() != 0) {
                        cityId = areaList.get(provinceIndex).getCityList().get(cityIndex).getId();
                    }
                }
            });

            final TextView tv_cancle, tv_ensure;
            tv_cancle = (TextView) popView.findViewById(R.id.tv_wheelview_canle);
            tv_ensure = (TextView) popView.findViewById(R.id.tv_wheelview_ensure);

            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            tv_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss runs before the callback, so the anchor's reverse animation is
                    // started before the caller handles the choice.
                    dismiss();
                    mCallback.onEnsureClick(cityId, provinceName, cityName);
                }
            });
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // popView exists only after this runs. initEvent depends on it, which is why show() calls
        // initEvent after super.show().
        popView = View.inflate(getContext(), R.layout.city_choose_pop, null);
        setContentView(popView);

        //1绘制边框
        if (Build.VERSION.SDK_INT <= 19) {
            // On API 19 and below, the system title divider is looked up by resource name and made
            // transparent.
            int divierId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            findViewById(divierId).setBackgroundColor(Color.TRANSPARENT);
        }
        //2背景色
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_style_transparent_shape);

        //3动画加载
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                getWindow().setWindowAnimations(R.style.AnimBottom);
        // The attributes get the full display width in pixels and bottom gravity.
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;

    }

    @Override
    public void show() {
        super.show();

        if (mAnimationView != null) {
            mAnimationView.startAnimation(mLoadAnimationIn);
        }

        // initEvent runs on every show, so the listeners are set again and the choice resets to
        // the first province and its first city.
        initEvent();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (mAnimationView != null) {
            // The reverse animation plays on each dismissal, whether it comes from cancel, confirm
            // or a touch outside the wheels.
            mAnimationView.startAnimation(mLoadAnimationBack);
        }
    }



    //加载省市数据
    private void loadAreaData() {
        // Each Province adds its name in list order, so indices in provinceList equal indices in
        // areaList.
        for (Province p : areaList) {
            provinceList.add(p.getName());
        }
    }


    /**
     * 获取窗体显示宽度
     * @param activity
     * @return
     */
    public static final int getWindowsWidth(Activity activity) {
        // Reads the default display's metrics through the activity's window manager and returns
        // the width in pixels. It does not use any dialog state.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widths = dm.widthPixels;
        return widths;
    }
}
