/*
 * Builds a full-screen bottom popup with two linked wheels for picking a province and then one of
 * its cities from a List<Province>. The constructor copies province names into provinceList, fills
 * cityList from the first province and selects that province's first city. The province wheel's
 * listener refills cityList and resets the city choice, while the city wheel's listener reads
 * provinceIndex to find the chosen City. The ensure button reports cityId, provinceName and
 * cityName to the callback, and showPop displays the popup.
 */
package com.garrerix.common.ui.popup;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.YdConstants;
import com.garrerix.common.model.City;
import com.garrerix.common.model.Province;

import java.util.ArrayList;
import java.util.List;

public class CityChooseBottomPop {
	
	private final static String TAG = CityChooseBottomPop.class.getSimpleName();

	/**
	 * Stays -1 until a first province with cities is loaded; 0 marks a province with no cities,
	 * which the ensure button refuses.
	 */
	private long cityId = -1;
	private PopupWindow pop;
	private List<String> provinceList = new ArrayList<>();
	private List<String> cityList = new ArrayList<>();
	private String provinceName;
	private String cityName;
	private Activity activity;
	/**
	 * Index into areaList of the province whose cities fill the city wheel; the city listener
	 * relies on it matching the names in cityList.
	 */
	private int provinceIndex = 0;
	private List<Province> areaList;
	private TextView tv;
	private View popView;
	
	public CityChooseBottomPop(Activity activity, TextView tv, List<Province> areaList, final CityChooseBottomCallBack callback){
		this.activity = activity;
		this.tv = tv;
		this.areaList = areaList;
		this.provinceName = null;
		this.cityName = null;
		provinceList.clear();
		cityList.clear();

		// Must run before the wheels are set up, because the province wheel takes provinceList as
		// its items.
		loadAreaData();
		popView = View.inflate(activity, R.layout.city_choose_pop, null);

		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int id = v.getId();
				// 按下且不是tv时关闭弹窗
				if (event.getAction() == MotionEvent.ACTION_DOWN && id != tv.getId())
				{
					pop.dismiss();
				}
				// Returning false lets the touch carry on to the popup's child views, such as the
				// wheels and buttons.
				return false;
			}
		});

		// With an empty areaList no wheel or button listener is attached, so the popup can then
		// only be closed by touch.
		if(areaList.size() > 0){
			final WheelView wheelprovince = (WheelView) popView.findViewById(R.id.wheel_view_province);
			final WheelView wheel_city = (WheelView) popView.findViewById(R.id.wheel_view_city);
			wheelprovince.setOffset(1);
			wheelprovince.setItems(provinceList);
			
			provinceName = provinceList.get(0);
			
			wheelprovince.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					provinceName = item;
					// The code treats selectedIndex as one past the list position, so a
					// selectedIndex of 3 gives tmp 2, the third province in areaList.
					int tmp = selectedIndex-1;
					
					// Only a change of province rebuilds the city wheel; provinceName is updated
					// either way.
					if(provinceIndex != tmp){
						provinceIndex = tmp;
						
						cityList.clear();
						if(areaList.size() == 0){
							if(YdConstants.DEV)
								Log.d(TAG, "wheelProvince onSelected, province list is empty");
						} else {
							List<City> citys = areaList.get(tmp).getCityList();
							for(City c : citys){
								cityList.add(c.getName());
							}
							
							wheel_city.setOffset(1);
							// The same cityList object is cleared, refilled and handed to the city
							// wheel again.
							wheel_city.setItems(cityList);
							
							if(cityList.size() <= 0){
								cityId = 0;
								cityName = null;
							} else {
								City city = citys.get(0);
								cityName = city.getName();
								cityId = city.getId();
							}
						}
					}
				}
			});
			
			List<City> cities = areaList.get(0).getCityList();
			if(cities.size() > 0){
				City city = cities.get(0);
				cityName = city.getName();
				cityId = city.getId();
				wheel_city.setOffset(1);
				for(City c : areaList.get(0).getCityList()){
					cityList.add(c.getName());
				}
				wheel_city.setItems(cityList);
			} else {
				cityId = 0;
				cityName = null;
			}
			
			wheel_city.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					// provinceIndex starts at 0, which matches the first province loaded
					// above.
					List<City> cityList = areaList.get(provinceIndex).getCityList();
					if(cityList.size() > 0){
						// Uses the same shift by one as the province wheel: a selectedIndex of 1
						// reads the first City of the current province.
						int i = selectedIndex-1;
						cityName = item;
						cityId = cityList.get(i).getId();
					} else {
						cityId = 0;
						cityName = null;
					}
				}
			});
			
			TextView tv_cancle = (TextView)popView.findViewById(R.id.tv_wheelview_canle);
			TextView tv_ensure = (TextView)popView.findViewById(R.id.tv_wheelview_ensure);
			tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			
			tv_ensure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirms only when a real city is selected, and dismisses the popup before
					// the callback runs.
					if(cityName != null && cityId != 0){
						pop.dismiss();
						callback.onEnsureClick(cityId, provinceName, cityName);
					}
				}
			});
		}
	}

	public void showPop() {
		// The animation, focus and outside-touch settings come after showing, and update() applies
		// them to the window that is already visible.
		pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.update();
	}

	private void loadAreaData(){
		for(Province p : areaList){
			provinceList.add(p.getName());
		}
	}

	/**
	 * Reads the default display's width in pixels and uses no popup state.
	 */
	public static final int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		return dm.widthPixels;
	}
}
