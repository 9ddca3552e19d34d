/*
 * Callback pair reporting the outcome of a version-update check.
 */
package com.garrerix.common;

public interface ICheckVersionListener {

  /**
   * 检测版本更新完成时，是否需要更新
   */
  void onVersionChanged(boolean isNeed);

  /**
   * 无版本更新
   */
  void onVersionNoChang();
}
