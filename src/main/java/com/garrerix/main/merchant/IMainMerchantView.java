package com.garrerix.main.merchant;

import com.meldavel.common.view.IBaseView;
import com.garrerix.common.model.City;

/**
 * View half of the merchant screen, paired with the IMainMerchant presenter; the presenter calls
 * show() after each list request and showHeader() with null when locating fails.
 */
public interface IMainMerchantView extends IBaseView<IMainMerchant> {

	/**
	 * 显示页面
	 * @param merchantData
	 * @param refreshIndustryList
	 * @param nomoreData
	 */
	public void show(MerchantData merchantData, boolean refreshIndustryList, boolean nomoreData);
	
	/**
	 * 显示头部
	 * @param city
	 */
	public void showHeader(City city);
}
