package com.meldavel.net;

/**
 * Result of a request. The type argument is the class of the envelope's data.
 */
public interface INetDataListener<T> {
    void onSuccess(T data);

    void onError(int code, String msg);

    void onCompleted();
}
