/*
 * Contract for fetching remote data by GET or POST, with results delivered to a listener, plus the
 * error codes and messages the subscribers report.
 */
package com.meldavel.net;

import com.garrerix.R;

public interface INetData {
    int ERROR_CODE_NONE = 0;
    /**
     * Client-side codes sit just above Integer.MIN_VALUE: net is MIN_VALUE+1, write file +2, data
     * +3.
     */
    int ERROR_CODE_DATA = -2147483645;
    int ERROR_CODE_NET = -2147483647;
    int ERROR_CODE_NOT_LOGIN = -1;
    int ERROR_CODE_WRITE_FILE = -2147483646;
    int ERROR_CODE_SERVER_SYSTEM_ERROR = -999999;

    String ERROR_MSG_NONE = "";
    String ERROR_MSG_NET = "net error";
    String ERROR_MSG_WRITE_FILE = "write file error";
    /**
     * A string resource id, not text; it must be resolved through a Context.
     */
    int ERROR_MSG_RESPONSE_DATA = R.string.error_response_data;

    void getRemoteData(INetRequest netRequest, INetDataListener listener);

    void postRemoteData(INetRequest netRequest, INetDataListener listener);
}
