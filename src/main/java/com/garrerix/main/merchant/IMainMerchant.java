package com.garrerix.main.merchant;

import com.meldavel.common.presenter.IBasePresenter;
import com.garrerix.common.model.City;

/**
 * 
 * 首页商家模块Presenter接口
 * 
 */
public interface IMainMerchant extends IBasePresenter {
	
	/**
	 * 刷新数据
	 */
	public void refreshMerchant();
	
	/**
	 * 加载更多数据
	 */
	public void getMoreMerchant();

	/**
	 * 查询
	 */
	public void search();
	
	/**
	 * 改变城市
	 * @param city
	 */
	public void changeCity(City city);
	
	/**
	 * 改变城市
	 * @param cityId
	 */
	public void changeCity(long cityId);
	
	/**
	 * 改变分类
	 * @param catId 分类ID
	 * @param key 分类Key
	 */
	public void changeCategory(long catId, String key);
	
	/**
	 * 改变行业
	 * @param industryPos
	 */
	public void changeIndustry(int industryPos);
	
	/**
	 * 设置关键字
	 * @param key
	 */
	public void setKeywords(String key);
	
	/**
	 * 显示地图
	 */
	public void showMap();
	
	/**
	 * 导航
	 */
	public void showNav(MerchantListItem merchantListItem);
	
}
