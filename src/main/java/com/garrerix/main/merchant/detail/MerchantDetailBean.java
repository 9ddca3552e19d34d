package com.garrerix.main.merchant.detail;

import java.io.Serializable;
import java.util.List;

/**
 *  商家详情页面-商家详情bean
 */
public class MerchantDetailBean implements Serializable{
	public String titleIconUrl;//小头像
	public int titleStarSize;//星级
	public String titleName;//名称
	public String primaryWork;//主营
	public List<String> pickTureList;//图片列表
	public String workTime;//工作时间
	public String Introduction;//介绍
	public String locationName;//地理位置
	/**
	 * Coordinates are kept as strings and must be parsed before any numeric use.
	 */
	public String longitude;//经度
	public String latitude;//纬度
	public String telephone;//电话
}
