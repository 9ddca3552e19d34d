/*
 * Parses a string to double. Any failure, null input included, is logged and yields 0.
 */
package com.meldavel.util;

import android.util.Log;

public class DoubleUtils {

	private static final String TAG = DoubleUtils.class.getSimpleName();
	
	public static double fromString(String value) {
		double ret = 0;
		try {
			ret = Double.valueOf(value);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return ret;
	}
	
}
