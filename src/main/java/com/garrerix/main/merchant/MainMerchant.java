/*
 * Drives the merchant list page: on first start it shows a progress HUD, starts locating, and
 * turns the first successful fix into a city through a remote lookup. Once a city is known, it
 * requests the industry list, and that response triggers a second request for the first industry's
 * merchants. Every merchant request goes through getMerchantList, which builds its query from the
 * selected city, category, industry type, keywords and the paging offset stored for the current
 * industry. offsetList and industryPos form the shared paging state: one offset per industry tab,
 * indexed by the current tab position and rebuilt whenever the industry list is refreshed. The
 * public actions adjust that state or the filters before calling getMerchantList, while showMap
 * and showNav open other screens with merchant and location data.
 */
package com.garrerix.main.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.meldavel.common.SystemUtils;
import com.meldavel.net.INetData;
import com.meldavel.net.NetData;
import com.meldavel.util.DoubleUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.base.city.CityByLocRequest;
import com.garrerix.base.city.CityByLocResponse;
import com.garrerix.base.city.CityManager;
import com.garrerix.base.location.CustomLocation;
import com.garrerix.base.location.CustomLocationManager;
import com.garrerix.base.location.ICustomLocationListener;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.model.City;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.main.merchant.map.MerchantMapActivity;
import com.garrerix.main.merchant.map.MerchantNavigationActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainMerchant implements IMainMerchant {
	
	private final IMainMerchantView merchantView;
	private Context mContext;
	private Handler handler;
	private CustomLocationManager customLocationManager;
	private MerchantData merchantData;
	/**
	 * Cleared only after a successful city lookup, so until then every start() call runs initData
	 * again.
	 */
	private boolean firstUse = true;
	/**
	 * Together with cityLookupPending, this guards the location callback so at most one city
	 * lookup is in flight and none run after one has succeeded.
	 */
	private boolean located = false;
	private boolean cityLookupPending = false;
	/**
	 * Page size sent with each request, and also the step by which an industry's offset advances
	 * after a non-empty page.
	 */
	private int limit;
	private String keywords = "";
	/**
	 * Holds one entry per industry from the last industry list and stays empty until that list
	 * first arrives; reads by industryPos are guarded by a size check.
	 */
	private List<Integer> offsetList; // 偏移量（每一个行业有一个偏移量）
	private IndustryType industryType = IndustryType.None;
	/**
	 * Index of the current industry tab, used for offsetList and for merchantData's per-industry
	 * item lists.
	 */
	private int industryPos = 0;
	
	public MainMerchant(IMainMerchantView merchantView, Context conext) {
		mContext = conext;
		// The Handler binds to the Looper of the constructing thread, so the presenter must be
		// built on a thread that has one; showLocatingFail posts its toast through it.
		handler = new Handler();
		merchantData = new MerchantData();
		limit = 10;
		offsetList = new ArrayList<Integer>();
		this.merchantView = merchantView;
	}

	@Override
	public void start() {
		if (firstUse) {
			initData();
		}
	}
	
	// ---------------------------------------------------------------
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// 等待数据加载
		if (!SVProgressHUD.isShowing(mContext)) {
			SVProgressHUD.show(mContext);
		}
		// The listener is registered here, before startLocating is called at the end of this
		// method, so no fix arrives without a listener.
		customLocationManager = new CustomLocationManager(SystemUtils.getAppContext());
		customLocationManager.setLocationListener(new ICustomLocationListener() {
			@Override
			public void onLocated(boolean state, double longitude, double latitude) {
				// The listener may fire more than once. While a city lookup is pending, later fixes
				// are ignored; once one has succeeded, locating stops. Failures leave located false,
				// so later fixes are still handled.
				if (located || cityLookupPending) {
					return;
				}
				// On failure, located stays false and the view is drawn with whatever merchantData
				// already holds, which is empty on a first start.
				if (!state) { // 定位失败
					showLocatingFail();
					merchantView.show(merchantData, false, false);
				} else { // 定位成功
					// Coordinates are sent as decimal strings, e.g. longitude 116.4 becomes
					// "116.4".
					CityByLocRequest cityByLocRequset = new CityByLocRequest(String.valueOf(longitude), String.valueOf(latitude));
					// Set before the request goes out, so fixes that arrive while it is in flight
					// are dropped by the guard above.
					cityLookupPending = true;
					INetData netData = NetData.getInstance(NetRequestContext.getInstance());
					netData.getRemoteData(cityByLocRequset, new NetDataListener<CityByLocResponse>(mContext) {
						@Override
						public void onSuccess(CityByLocResponse response) {
							// 设置当前城市
							CityManager.getInstance().setCurCity(response.getCityId());
							City city = CityManager.getInstance().getCurCity();
							merchantData.setCity(city);
							located = true;
							cityLookupPending = false;
							// With located set to true, stopping here ends the callbacks, and any
							// late ones are ignored anyway.
							customLocationManager.stopLocating();
							merchantView.showHeader(city);
							// 获取商家列表
							getMerchantList(false, true);
							if (firstUse) {
								firstUse = false;
							}
						}
						@Override
						public void onError(int code, String msg) {
							// Clearing the flag lets the next successful fix retry the lookup.
							cityLookupPending = false;
							merchantView.show(merchantData, false, false);
							showLocatingFail();
							if (SVProgressHUD.isShowing(mContext)) {
								SVProgressHUD.dismiss(mContext);
							}
						}
					});
				}
			}
		});
		customLocationManager.startLocating(); // 启动定位
	}
	
	/**
	 * 显示定位失败
	 */
	private void showLocatingFail() {
		// A null city tells the header that no location-based city is available.
		merchantView.showHeader(null);
		// Posted through the Handler, so the toast runs on the presenter's thread whichever thread
		// delivers the location callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(mContext, R.string.locating_fail);
			}
		});
	}
	
	/**
	 * 获取商家列表
	 * @param isAdd 是否追加到已有列表
	 * @param refreshIndustryList 是否需要刷新行业
	 */
	private void getMerchantList(final boolean isAdd, final boolean refreshIndustryList) {
		double longitude = 0, latitude = 0;
		City city = merchantData.getCity();
		long cityId = 0;
		if (city != null) {
			cityId = city.getId();
		}
		// 判断当前城市
		if (CityManager.getInstance().getCurCity().getId() == cityId) {
			CustomLocation location = customLocationManager.getCurLocation();
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}
		long catID = 0;
		MerchantIndustry industry = merchantData.getIndustry();
		if (industry != null) {
			catID = industry.getIndustryId();
		}
		// Stays 0 before any industry list has arrived; after that, industryPos must be below
		// offsetList.size() or get throws.
		int offset = 0;
		if (offsetList.size() > 0) {
			offset = offsetList.get(industryPos);
		}
		MerchantListRequest merchantListRequest = new MerchantListRequest(cityId, 
				catID, industryType, longitude, latitude, keywords, limit, offset);
		INetData netData = NetData.getInstance(NetRequestContext.getInstance());
		netData.getRemoteData(merchantListRequest, new NetDataListener<MerchantListResponse>(mContext) {
			@Override
			public void onSuccess(MerchantListResponse response) {
				super.onSuccess(response);
				// A null response redraws the current data without marking the list as exhausted.
				if (response == null) {
					merchantView.show(merchantData, refreshIndustryList, false);
				} else {
					// A non-append load empties the current industry's items first, so refresh and
					// search replace the list rather than extend it.
					if (!isAdd) {
						merchantData.clearItem(industryPos);
					}
					// The industry list replaces all data, and offsets restart at one 0 per
					// industry. Merchant items in this response are not added; the nested call
					// below fetches them for tab 0, while the view is drawn now with the new tabs.
					if (refreshIndustryList) {
						merchantData.resetData();
						merchantData.addIndustryList(response.getIndustryList());
						List<IndustryItem> industryItemList = merchantData.getIndustryList();
						int len = industryItemList.size();
						merchantData.setMerchantListCount(len);
						offsetList.clear();
						for (int i = 0; i < len; i++) {
							offsetList.add(0); // 初始化为0
						}
						// 拉取第一个行业的数据
						if (len > 0) {
							industryPos = 0; 
							industryType = IndustryType.getTypeByCode(industryItemList.get(industryPos).getIndustryType());
							getMerchantList(isAdd, false);
						}
						merchantView.show(merchantData, refreshIndustryList, false);
					} else {
						// 添加到列表
						merchantData.addMerchantList(response.getList(), industryPos);
						// 设置merchantIndex
						if (response.getList().size() > 0) {
							// The offset advances only when the page returned items, e.g. with
							// limit 10 the offset goes 0, 10, 20; an empty page leaves it
							// unchanged.
							int merchantIndex = offsetList.get(industryPos) + limit;
							offsetList.set(industryPos, merchantIndex);
						}
						// 设置总数
						int totalPage = response.getTotalCount();
						merchantData.setTotalCount(totalPage);
						boolean nomoreData = false;
						// 判断是否有更多商家
						if (merchantData.getMerchantItemList(industryPos).size() == totalPage) { 
							nomoreData = true;
						}
						// 显示页面
						merchantView.show(merchantData, refreshIndustryList, nomoreData);
					}
				}
			}
			@Override
			public void onError(int code, String msg) {
				super.onError(code, msg);
				// On error the existing data is redrawn and the list is not marked as exhausted.
				merchantView.show(merchantData, refreshIndustryList, false);
			}
		});
	}
	
	/**
	 * 本地构造行业列表数据
	 */
	private void makeLocalIndustryList() {
		List<MerchantIndustry> mList = new ArrayList<MerchantIndustry>();
		MerchantIndustry entity = new MerchantIndustry(1, R.drawable.industry_food, "美食");
		mList.add(entity);
		entity = new MerchantIndustry(2, R.drawable.industry_hotel, "酒店");
		mList.add(entity);
		entity = new MerchantIndustry(3, R.drawable.industry_travel, "生活旅行");
		mList.add(entity);
		entity = new MerchantIndustry(4, R.drawable.industry_market, "超市");
		mList.add(entity);
		entity = new MerchantIndustry(5, R.drawable.industry_car, "汽车");
		mList.add(entity);
		entity = new MerchantIndustry(6, R.drawable.industry_digital_product, "手机数码");
		mList.add(entity);
		entity = new MerchantIndustry(7, R.drawable.industry_rest, "休闲娱乐");
		mList.add(entity);
		entity = new MerchantIndustry(8, R.drawable.industry_life_service, "生活服务");
		mList.add(entity); 
		MerchantCategoryResponse response = new MerchantCategoryResponse();
		response.setList(mList);
		merchantData.setMerchantCategory(response);
	}

	// ---------------------------------------------------------------
	
	/**
	 * 刷新商家
	 */
	@Override
	public void refreshMerchant() {
		// Resets only the current tab's offset, so the non-append load below refills that tab from
		// its first page.
		if (offsetList.size() > 0) {
			offsetList.set(industryPos, 0); // 重置
		}
		getMerchantList(false, false);
	}
	
	/**
	 * 获取更多商家
	 */
	@Override
	public void getMoreMerchant() {
		// Appends the next page using the offset stored for the current tab.
		getMerchantList(true, false);
	}
	
	/**
	 * 查询商家
	 */
	@Override
	public void search() {
		// Works like refreshMerchant but shows the HUD, and it uses the keywords last given to
		// setKeywords.
		if (!SVProgressHUD.isShowing(mContext)) {
			SVProgressHUD.show(mContext);
		}
		if (offsetList.size() > 0) {
			offsetList.set(industryPos, 0); // 重置
		}
		getMerchantList(false, false);
	}
	
	/**
	 * 改变城市
	 */
	@Override
	public void changeCity(City city) {
		
	}
	
	/**
	 * 改变城市
	 */
	@Override
	public void changeCity(long cityId) {
		// An unknown id leaves everything unchanged.
		City city = CityManager.getInstance().findCityById(cityId);
		if (city != null) {
			merchantData.setCity(city);
			merchantView.showHeader(city);
			if (!SVProgressHUD.isShowing(mContext)) {
				SVProgressHUD.show(mContext);
			}
			// Resets to the first tab with no industry type, matching the reset data before the
			// industry list is fetched again.
			industryPos = 0; 
			industryType = IndustryType.None;
			merchantData.resetData(); // 重置数据
			// the pager holds these lists: it must be told before its next layout, not at the answer
			merchantView.show(merchantData, true, false);
			getMerchantList(false, true);
		}
	}
	
	/**
	 * 改变分类
	 */
	@Override
	public void changeCategory(long catId, String key) {
		// Linear search by id; if nothing matches, the previous category stays selected and the
		// list is still reloaded.
		List<MerchantIndustry> mList = merchantData.getMerchantCategory().getList();
		for (MerchantIndustry entity : mList) {
			if (entity.getIndustryId() == catId) {
				merchantData.setIndustry(entity);
				break;
			}
		}
		getMerchantList(false, false);
	}

	@Override
	public void changeIndustry(int industryPos) {
		// 设置行业位置
		this.industryPos = industryPos; 
		// 设置行业类型
		this.industryType = merchantData.getIndustryTypeByIndex(industryPos); 
		// 判断数据
		List<MerchantListItem> curList = merchantData.getItemsList().get(this.industryPos);
		// A request is sent only when this tab has no items yet; otherwise its cached items and
		// stored offset are kept.
		if (curList.size() <= 0) {
			SVProgressHUD.show(mContext);
			getMerchantList(false, false); // 拉取数据	
		}
	}

	@Override
	public void setKeywords(String key) {
		// Null becomes an empty string, so requests never carry null keywords.
		if (key == null) {
			keywords = "";
		} else {
			keywords = key;
		}
	}

	/**
	 * 显示地图
	 */
	@Override
	public void showMap() {
		List<MerchantListItem> merchantItemList = merchantData.getMerchantItemList(industryPos);
		City localCity = CityManager.getInstance().getCurCity();
		City selectedCity = merchantData.getCity();
		// Does nothing unless the current list, the located city and the selected city are all
		// present.
		if (merchantItemList != null && localCity != null && selectedCity != null) {
			Intent intent = new Intent(mContext, MerchantMapActivity.class);
			intent.putExtra("merchantItemList", (Serializable) merchantItemList);
			// 判断当前选择的城市是否是本地城市
			if (selectedCity.getId() == localCity.getId()) {
				intent.putExtra("showCurLocation", true);
				intent.putExtra("curLocation", customLocationManager.getCurLocation());
			} else {
				intent.putExtra("showCurLocation", false);
			}
			mContext.startActivity(intent);
			// The slide transition is applied only when the context is an Activity.
			if (mContext instanceof Activity) {
				((Activity) mContext).overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
			}
		}
	}

	/**
	 * 跳转到导航界面
	 */
	@Override
	public void showNav(MerchantListItem merchantListItem) {
		// 判断经纬度
		if (merchantListItem == null || StringUtils.isEmpty(merchantListItem.getLatitude()) ||
				StringUtils.isEmpty(merchantListItem.getLongitude())) {
			// Navigation needs both coordinates of the merchant; without them only a toast is
			// shown.
			ToastUtils.show(mContext, R.string.merchant_latlong_none);
			return; 
		}
		// 判断当前选择的城市是否是本地城市
		if (merchantData.getCity().getId() != CityManager.getInstance().getCurCity().getId()) {
			// A different city only triggers a warning toast; navigation still starts.
			ToastUtils.show(mContext, R.string.merchant_seperate_city);
		}
		// 导航
		Intent intent = new Intent(mContext, MerchantNavigationActivity.class);
		// Coordinates are parsed from strings and passed latitude first, then longitude.
		CustomLocation desLocation = new CustomLocation(DoubleUtils.fromString(merchantListItem.getLatitude()), 
				DoubleUtils.fromString(merchantListItem.getLongitude()));
		intent.putExtra("desLocation", desLocation);
		intent.putExtra("curLocation", customLocationManager.getCurLocation());
		mContext.startActivity(intent);
		if (mContext instanceof Activity) {
			((Activity) mContext).overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
		}
	}
	
}
