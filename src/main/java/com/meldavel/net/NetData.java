package com.meldavel.net;

/**
 * Front door of the network layer: hands each request to RetrofitHTTPHelper, which picks GET, POST
 * or multipart from the request and calls the listener back on the main thread.
 */
public class NetData implements INetData {

    private static NetData mInstance;
    private final INetRequestContext mRequestContext;

    private NetData(INetRequestContext requestContext) {
        mRequestContext = requestContext;
    }

    public static NetData getInstance(INetRequestContext requestContext) {
        if (mInstance == null) {
            synchronized (NetData.class) {
                if (mInstance == null) {
                    mInstance = new NetData(requestContext);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void getRemoteData(INetRequest netRequest, INetDataListener listener) {
        RetrofitHTTPHelper.getInstance(mRequestContext).getRemoteData(netRequest, listener);
    }

    @Override
    public void postRemoteData(INetRequest netRequest, INetDataListener listener) {
        RetrofitHTTPHelper.getInstance(mRequestContext).getRemoteData(netRequest, listener);
    }
}
