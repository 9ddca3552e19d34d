package chat.icloudsoft.userwebchatlib.service;

import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.request.Request;
import chat.icloudsoft.userwebchatlib.utils.AppUtil;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sends frames, delivers the messages the server pushes (stored first; the listener tells
 * repeats apart with DbMessTransUtils.judgeRepeatServer) and the acknowledgements ("回包") of sent
 * messages. An acknowledgement listener belongs to the message sent just before it was set and is
 * called with that message's msgID when the server acknowledges it.
 */
public class SendMessage2Impl {
    private static SendMessage2Impl sInstance;
    private RequestCallBack<messBean> mListener;
    private final Map<String, RequestCallBack<String>> mBackPackListeners = new HashMap<>();
    private final Set<String> mEarlyBackPacks = new HashSet<>();

    public static synchronized SendMessage2Impl getInstance() {
        if (sInstance == null) sInstance = new SendMessage2Impl();
        return sInstance;
    }

    public void sendMessageToServer(String xml) {
        Request.send(xml);
    }

    public void getSessionListListener(RequestCallBack<messBean> listener) {
        mListener = listener;
    }

    public synchronized void getBackPackMessListener(RequestCallBack<String> listener) {
        String msgId = Request.getLastSentMsgId();
        if (msgId == null || listener == null) return;
        if (mEarlyBackPacks.remove(msgId)) listener.onSuccess(msgId);
        else mBackPackListeners.put(msgId, listener);
    }

    /** The server acknowledged msgId. */
    public void onBackPack(String msgId) {
        RequestCallBack<String> listener;
        synchronized (this) {
            listener = mBackPackListeners.remove(msgId);
            if (listener == null) mEarlyBackPacks.add(msgId);
        }
        if (listener != null) listener.onSuccess(msgId);
    }

    /** A message pushed by the server (agent reply, welcome). */
    public void onServerMessage(messBean bean) {
        DbMessTransUtils.AddServerMessage(bean);
        keepSequence(bean.getImcc().getRequest().getSequence());
        if (mListener != null) mListener.onSuccess(bean);
    }

    /** Keeps the highest sequence received as Constant.Sequence_Key. */
    public static void keepSequence(String sequence) {
        if (AppUtil.getContext() == null || sequence == null) return;
        try {
            long seq = Long.parseLong(sequence.trim());
            long kept = Long.parseLong(SPUtil.getString(AppUtil.getContext(), Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0"));
            if (seq > kept) SPUtil.putString(AppUtil.getContext(), Constant.Sp_Name_Ucc, Constant.Sequence_Key, String.valueOf(seq));
        } catch (NumberFormatException ignored) {
        }
    }
}
