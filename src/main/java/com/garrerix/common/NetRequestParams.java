/*
 * Shared parameter key names for requests that send the device coordinates.
 */
package com.garrerix.common;

import com.meldavel.net.IBusiness;

public class NetRequestParams implements IBusiness {
  // 经度
  public static final String KEY_LOC_LONG = "longitude";
  // 纬度
  public static final String KEY_LOC_LAT = "latitude";
}
