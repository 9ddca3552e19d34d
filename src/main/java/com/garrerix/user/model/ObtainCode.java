/*
 * Requests validation codes for a phone number and routes each result to the listener registered
 * for the same CodeType. A caller registers a listener whose getCodeType matches, then calls
 * obtainCode; the network callback calls onDataReceived, which scans the shared listener list. All
 * callers share one instance, created lazily with double-checked locking.
 */
package com.garrerix.user.model;

import android.content.Context;

import com.meldavel.common.SystemUtils;
import com.meldavel.net.Business;
import com.meldavel.net.INetData;
import com.meldavel.net.NetData;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;

import java.util.ArrayList;
import java.util.List;

public class ObtainCode {

    public interface IObtainCodeListener {
        CodeType getCodeType();

        void onDataReceived(boolean isSuccess, int errorCode, String errorMsg);
    }


    private static ObtainCode mInstance;

    private ObtainCode() {
    }

    public static ObtainCode getInstance() {
        if (mInstance == null) {
            synchronized (ObtainCode.class) {
                if (mInstance == null) {
                    mInstance = new ObtainCode();
                }
            }
        }
        return mInstance;
    }

    /**
     * Captured when the instance is first created and passed to each NetDataListener.
     */
    private Context mContext = SystemUtils.getAppContext();
    private List<IObtainCodeListener> listenerList = new ArrayList<IObtainCodeListener>();

    /**
     * The request carries userType, the phone number and codeType's integer code as moduleId.
     * codeType is final so that both callbacks can pass it on; a success reports error code 0 and
     * an empty message.
     */
    public void obtainCode(int userType, String phoneNum, final CodeType codeType) {
        ObtainCodeRequest codeRequest = new ObtainCodeRequest(userType, phoneNum, codeType.getCode());
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        netData.getRemoteData(codeRequest, new NetDataListener<Business>(mContext) {
            @Override
            public void onSuccess(Business codeResponse) {
                super.onSuccess(codeResponse);
                ObtainCode.this.onDataReceived(codeType, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ObtainCode.this.onDataReceived(codeType, false, errorCode, errorMsg);
            }
        });
    }

    /**
     * Notifies only the first non-null listener whose CodeType matches, then stops, so a second
     * listener for the same type is not called; if none matches, the result is dropped.
     */
    private void onDataReceived(CodeType codeType, boolean isSuccess, int errorCode, String errorMsg) {
        for (IObtainCodeListener listener : listenerList) {
            if (listener != null) {
                if (codeType == listener.getCodeType()) {
                    listener.onDataReceived(isSuccess, errorCode, errorMsg);
                    break;
                }
            }
        }
    }

    public void addObtainCodeListener(IObtainCodeListener listener) {
        if (listener != null) {
            listenerList.add(listener);
        }
    }

    public void removeObtainCodeListener(IObtainCodeListener listener) {
        if (listener != null) {
            listenerList.remove(listener);
        }
    }
}
