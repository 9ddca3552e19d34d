/*
 * Base network callback that turns errors into user feedback and closes any progress indicator on
 * both success and error; subclasses override onSuccess and call super to keep the indicator
 * handling.
 */
package com.garrerix.common;

import android.content.Context;
import android.util.Log;

import com.meldavel.common.SystemUtils;
import com.meldavel.net.INetDataListener;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.customview.view.GlobalTokenInvalidActivity;

public class NetDataListener<T> implements INetDataListener<T> {
  private static final String TAG = NetDataListener.class.getSimpleName();
  private Context mContext = null;

  public NetDataListener(Context context) {
    this.mContext = context;
  }

  @Override
  public void onError(int code, String msg) {
    // Raw error messages reach the log only in development builds.
    if (YdConstants.DEV) {
      if (!StringUtils.isEmpty(msg)) {
        Log.e(TAG, msg);
      }
    }
    // -2147483647: 网络请求失败; -999999: 请求已取消(仅开发模式提示); -1: 未登录
    if (code == -2147483647) {
      ToastUtils.show(mContext, R.string.error_net);
    } else if (code != -999999 || YdConstants.DEV) {
      if (code == -1) {
        onNeedLogin();
      } else if (mContext != null) {
        if (StringUtils.isEmpty(msg)) {
          ToastUtils.show(mContext,
              SystemUtils.getAppContext().getString(R.string.error_response_data));
        } else {
          ToastUtils.show(mContext, msg);
        }
      }
    }
    dismissProgressView();
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onSuccess(T t) {
    dismissProgressView();
  }

  private void dismissProgressView() {
    if (SVProgressHUD.isShowing(mContext)) {
      SVProgressHUD.dismiss(mContext);
    }
  }

  private void onNeedLogin() {
    GlobalDialogHelper.newInstance().openGlobalTokenInvalidActivity(mContext, GlobalTokenInvalidActivity.class);
  }
}
