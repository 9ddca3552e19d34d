/*
 * Shared request settings for the networking library: the base URL comes from YdConstants, while
 * language and extra headers are stored here and changes are reported to a single optional
 * listener.
 */
package com.garrerix.common;

import com.meldavel.net.INetRequestContext;

import java.util.HashMap;
import java.util.Map;

public class NetRequestContext implements INetRequestContext {

  private static INetRequestContext mInstance = null;
  private INetRequestContextListener mContextListener = null;

  private String mLanguage = null;
  private Map mAppendedHeader = null;

  private NetRequestContext() {
    mAppendedHeader = new HashMap();
  }

  public static final INetRequestContext getInstance() {
    if (mInstance == null) {
      synchronized (NetRequestContext.class) {
        if (mInstance == null) {
          mInstance = new NetRequestContext();
        }
      }
    }

    return mInstance;
  }

  /**
   * Ignores its argument; getBaseUrl always reads YdConstants.
   */
  @Override
  public void setBaseUrl(String url) {

  }

  @Override
  public String getBaseUrl() {
    return YdConstants.getBaseUrl();
  }

  @Override
  public void setLanguage(String lang) {
    this.mLanguage = lang;
    if (mContextListener != null) {
      mContextListener.onLanguageChange(lang);
    }
  }

  @Override
  public String getLanguage() {
    return mLanguage;
  }

  @Override
  public void setAppendedHeader(Map header) {
    // Headers are merged, so existing keys are overwritten and others kept; the listener receives
    // only the newly passed map, not the merged result. A null map is ignored.
    if (header != null) {
      this.mAppendedHeader.putAll(header);
      if (mContextListener != null) {
        mContextListener.onAppendedHeaderChange(header);
      }
    }
  }

  @Override
  public Map getAppendedHeaders() {
    return mAppendedHeader;
  }

  @Override
  public void clearAppendedHeader() {
    // Clearing does not notify the listener.
    mAppendedHeader.clear();
  }

  @Override
  public void setContextListener(INetRequestContextListener listener) {
    this.mContextListener = listener;
  }
}
