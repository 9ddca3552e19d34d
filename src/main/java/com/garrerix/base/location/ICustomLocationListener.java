package com.garrerix.base.location;

/**
 * Callback of CustomLocationManager. The flag tells whether a fix was obtained.
 */
public interface ICustomLocationListener {

  /**
   * 定位完成
   *
   * @param longitude 经度
   * @param latitude  纬度
   */
  void onLocated(boolean isLocated, double longitude, double latitude);
}
