/*
 * Maps integer industry codes to constants; getTypeByCode returns Medicine for 1, HouseHold for 2,
 * and None for any other code, including -1.
 */
package com.garrerix.main.merchant;

/**
 * 
 * 行业类型
 * 
 */
public enum IndustryType {
	
	None(-1), 		// 未定义
	Medicine(1), 	// 医药
	HouseHold(2); 	// 家居
	
	private int code;
	
	private IndustryType(int code) {
		this.code = code;
	}
	
	/**
	 * 类型代码
	 * @return
	 */
	public int getCode() {
		return code;
	}
	
	/**
	 * 根据代码返回类型
	 * @param code
	 * @return
	 */
	public static IndustryType getTypeByCode(int code) {
		IndustryType type = None;
		switch (code) {
			case 1:
				type = Medicine;
				break;
			case 2:
				type = HouseHold;
				break;
			default: 
				type = None;
		}
		return type; 
	}
}
