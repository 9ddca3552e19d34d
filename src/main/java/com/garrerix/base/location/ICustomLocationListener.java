package com.garrerix.base.location;

/**
 * Callback for one locating attempt. The flag tells whether locating is supported at all.
 */
public interface ICustomLocationListener {

  /**
   * 定位完成
   *
   * @param latitude  纬度
   * @param longitude 经度
   */
  void onLocated(boolean isSupportLocating, double latitude, double longitude);
}
