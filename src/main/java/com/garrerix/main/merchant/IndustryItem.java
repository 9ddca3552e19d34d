/*
 * Holds one industry entry from a server response: a numeric type code and a display name, both
 * exposed to Gson.
 */
package com.garrerix.main.merchant;

import com.google.gson.annotations.Expose;

/**
 * 
 * 行业参数类
 * 
 */
public class IndustryItem {
	
	@Expose
	public int industryType;
	@Expose
	public String industryName;
	
	/**
	 * 行业类型
	 * @return
	 */
	public int getIndustryType() {
		return industryType;
	}
	
	/**
	 * 行业名称
	 * @return
	 */
	public String getIndustryName() {
		return industryName;
	}
}
