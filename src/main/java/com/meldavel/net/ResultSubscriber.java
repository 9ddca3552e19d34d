/*
 * RxJava observer that reads a response body as text and parses it as a JSON object, using the
 * listener's first type argument as the data type. A positive code forwards the data to the
 * listener. Any other code forwards the server's own code and message. Unreadable, array or
 * unparsable bodies become the data error with a localized message, and stream errors become the
 * net error. setOnResultListener must be called before subscribing.
 */
package com.meldavel.net;

import android.util.Log;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.common.YdConstants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class ResultSubscriber implements Observer<ResponseBody> {
    private static final String TAG = ResultSubscriber.class.getSimpleName();

    private INetDataListener mListener = null;

    public ResultSubscriber() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, e.toString());
        mListener.onError(INetData.ERROR_CODE_NET, INetData.ERROR_MSG_NET);
    }

    @Override
    public void onComplete() {
        mListener.onCompleted();
    }

    @Override
    public void onNext(ResponseBody value) {

        // A null body is skipped, so the listener hears nothing until onComplete.
        if (value != null) {

            String responseStr = "";
            BaseNetResponse baseNetResponse = null;
            boolean responsError = false;
            try {
                // string() reads the whole body into memory and closes it, so it can be called
                // only once.
                responseStr = value.string();
                // Gated by YdConstants.DEV, a flag separate from Constants.DEV.
                if (YdConstants.DEV) {
                    Log.d(TAG, "onNext, responseStr:" + responseStr);
                }
            } catch (IOException e) {
                Log.e(TAG, "onNext, IOException, responseStr:" + responseStr);
                Log.e(TAG, "onNext, error:" + e.toString());
                e.printStackTrace();
                responseDataErrorHandle();
                return;
            }

            // A JSON array is not a valid response; the error is reported below
            if (JsonUtils.isJsonArray(responseStr)) {
                responsError = true;
            }
            // Parsing still runs after an array is found; responsError already forces the error
            // branch.
            try {
                baseNetResponse = JsonUtils.fromJsonObject(responseStr,
                        getBusinessParameterizedType(mListener));
            } catch (Exception e) {
                // Any exception during parsing, not only JSON syntax errors, becomes the data
                // error.
                responsError = true;
            }
            if (responsError || baseNetResponse == null) {
                responseDataErrorHandle();
            } else {
                int code = baseNetResponse.getCode();
                // Code 1 delivers getData(), while 0 or -1 goes to onError with the server's code
                // and message.
                if (code > 0) {
                    mListener.onSuccess(baseNetResponse.getData());
                } else {
                    mListener
                            .onError(baseNetResponse.getCode(), baseNetResponse.getMsg());
                }
            }
        }

    }

    /**
     * Needs the app-wide Context from SystemUtils to turn the resource id into text.
     */
    private void responseDataErrorHandle() {
        mListener.onError(INetData.ERROR_CODE_DATA, SystemUtils.getAppContext()
                .getString(R.string.error_response_data));
    }

    /**
     * A null argument keeps the previous listener.
     */
    public void setOnResultListener(INetDataListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * Takes the listener class's first generic interface, or its generic superclass when it
     * implements none, and returns its first type argument; if that type is not parameterized the
     * result is null.
     */
    private Type getBusinessParameterizedType(INetDataListener listener) {
        if (listener != null) {
            Class clazz = listener.getClass();
            Type[] typeList = clazz.getGenericInterfaces();
            Type type;
            if (typeList.length > 0) {
                type = typeList[0];
            } else {
                type = clazz.getGenericSuperclass();
            }
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                Type[] tps = pt.getActualTypeArguments();
                return tps[0];
            }
        }
        return null;

    }

}
