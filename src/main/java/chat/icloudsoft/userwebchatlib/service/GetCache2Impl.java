package chat.icloudsoft.userwebchatlib.service;

import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.request.Request;

/**
 * getcache2: asks for the messages the server kept for the conversation and delivers each new one
 * (stored first) to the listener on the main thread.
 */
public class GetCache2Impl {
    private static GetCache2Impl sInstance;
    private RequestCallBack<messBean> mListener;

    public static synchronized GetCache2Impl getInstance() {
        if (sInstance == null) sInstance = new GetCache2Impl();
        return sInstance;
    }

    public void sendMessToServer(String xml) {
        Request.send(xml);
    }

    public void getSessionListListener(RequestCallBack<messBean> listener) {
        mListener = listener;
    }

    /** A message of a getcache2 answer (called on the main thread). */
    public void onCacheMessage(messBean bean) {
        boolean fresh = DbMessTransUtils.AddServerMessage(bean);
        SendMessage2Impl.keepSequence(bean.getImcc().getRequest().getSequence());
        if (fresh && mListener != null) mListener.onSuccess(bean);
    }
}
