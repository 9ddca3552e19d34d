/*
 * Static string helpers for null-safe emptiness checks and conversion, password and email input
 * checks, fixed-precision number formatting, and mapping numeric turnover and order-management
 * states to localized resource strings. The state lookups start from an empty string and keep it
 * when the context is null or the state has no case, so they never return null.
 */
package com.meldavel.util;

import android.content.Context;
import android.text.TextUtils;

import com.garrerix.R;

import java.text.DecimalFormat;

/**
 * 字符串辅助类
 */
public class StringUtils {

	/**
	 * 判断字符串是否是空（null或""）
	 */
	public static final boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}
	
	public static final String convertToString(Object str) {
		// Null gives "" instead of the "null" that String.valueOf would produce.
		return str == null ? "" : String.valueOf(str) ;
	}
	
	public static final boolean isPasswordInvalid(String pwd) {
		if (isEmpty(pwd)) {
			return true;
		}
		int len = pwd.length();
		// Valid lengths run from 6 to 20 inclusive, so 5 characters is invalid and 20 is valid;
		// null or empty is invalid.
		if (len < 6 || len > 20) {
			return true;
		}
		return false;
	}
	
	public static final boolean isEmailInvalid(String email) {
		// Only the presence of "@" is checked, and email must not be null.
		if (!email.contains("@")) {
			return true;
		}
		return false;
	}

	/**
	 * 检查Email是否合法
	 */
	public static boolean isEmail(String email) {
		String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		if (TextUtils.isEmpty(email))
			return false;
		return email.matches(emailRegex);
	}

	public static String fromFloat(float num, int precision) {
		String s;
		// The int cast truncates toward zero and saturates, so 3.7f gives "3", -3.7f gives "-3",
		// and 3e10f gives "2147483647".
		if(precision == 0) {
			s = String.valueOf((int)num);
		} else {
			// Precision 2 builds the pattern "0.00": 2.5f formats as "2.50", and 0.125f as "0.12"
			// under DecimalFormat's default half-even rounding. The symbols follow the default
			// locale, so a German default gives "2,50".
			StringBuilder sb = new StringBuilder("0.");
			for(int i=0; i<precision; i++) {
				sb.append("0");
			}
			DecimalFormat decimalFormat = new DecimalFormat(sb.toString());
			s = decimalFormat.format(num);
		}
		return s;
	}
	
	/**
	 * Same steps as fromFloat, applied to a double.
	 */
	public static String fromDouble(double num, int precision) {
		String s;
		if(precision == 0) {
			s = String.valueOf((int)num);
		} else {
			StringBuilder sb = new StringBuilder("0.");
			for(int i=0; i<precision; i++) {
				sb.append("0");
			}
			DecimalFormat decimalFormat = new DecimalFormat(sb.toString());
			s = decimalFormat.format(num);
		}
		return s;
	}


	public static String getTurnoverStringByState(int turnoverState,Context context)
	{
		String turnoverString = "";
		if(context != null)
		{
			// States 0 to 7 have strings; any other value keeps "".
			switch (turnoverState)
			{
				case 0:turnoverString = context.getString(R.string.noPaire);break;
				case 1:turnoverString = context.getString(R.string.reExamineUnPass);break;
				case 2:turnoverString = context.getString(R.string.reExaminePass);break;
				case 3:turnoverString = context.getString(R.string.invalid);break;
				case 4:turnoverString = context.getString(R.string.firstExaminePass);break;
				case 5:turnoverString = context.getString(R.string.firstExamineUnPass);break;
				case 6:turnoverString = context.getString(R.string.noSerialNumber);break;
				case 7:turnoverString = context.getString(R.string.SerialNumberRepeated);break;
			}
		}
		return turnoverString;
	}

	public static String getOrderManageStringByState(int ordermanageState,Context context)
	{
		String OrderManageString = "";
		if(context != null)
		{
			// States -1 to 6 have strings; any other value keeps "".
			switch (ordermanageState)
			{
				case -1:OrderManageString = context.getString(R.string.orderManageState_1);break;
				case 0:OrderManageString = context.getString(R.string.orderManageState0);break;
				case 1:OrderManageString = context.getString(R.string.orderManageState1);break;
				case 2:OrderManageString = context.getString(R.string.orderManageState2);break;
				case 3:OrderManageString = context.getString(R.string.orderManageState3);break;
				case 4:OrderManageString = context.getString(R.string.orderManageState4);break;
				case 5:OrderManageString = context.getString(R.string.orderManageState5);break;
				case 6:OrderManageString = context.getString(R.string.orderManageState6);break;
			}
		}
		return OrderManageString;
	}
}
