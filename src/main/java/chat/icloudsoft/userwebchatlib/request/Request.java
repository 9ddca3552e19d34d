/*
 * Keeps a single static OkHttp WebSocket. connect replaces any earlier socket, and every listener
 * callback first checks that its socket is still sSocket, so events from a replaced socket change
 * nothing. send queues frames in sPending until onOpen flushes them. Received text is posted to
 * the main thread, where dispatch routes it by the shape of its XML. lost resets the state and
 * sends the broadcast.
 */
package chat.icloudsoft.userwebchatlib.request;

import android.content.Context;
import android.content.Intent;

import org.w3c.dom.Element;

import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.service.GetCache2Impl;
import chat.icloudsoft.userwebchatlib.service.SendMessage2Impl;
import chat.icloudsoft.userwebchatlib.utils.AppUtil;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The one WebSocket connection to the chat server (Constant.WebSocketUrl). Frames sent while it is
 * not open wait until it opens. Frames received are handed, on the main thread, to the service
 * they belong to: getcache2 answers to {@link GetCache2Impl}, acknowledgements and messages to
 * {@link SendMessage2Impl}. A connection lost (not closed by {@link #exitLogin()}) is announced with
 * the broadcast Constant.BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY.
 */
public class Request {
    private static final String TAG = "Request";
    /**
     * Non-greedy, so it takes only the first element's content, e.g. "<msgID>42</msgID>" gives
     * "42".
     */
    private static final Pattern MSG_ID = Pattern.compile("<msgID>(.*?)</msgID>");
    /**
     * Built once and reused by every reconnect; the 30-second ping lets OkHttp notice a dead
     * connection and report it through onFailure.
     */
    private static OkHttpClient sClient;
    private static WebSocket sSocket;
    /**
     * True only between onOpen of the current socket and its loss or exitLogin.
     */
    private static boolean sOpen;
    /**
     * Frames sent before the socket opens, in order; guarded by the Request.class lock.
     */
    private static final List<String> sPending = new ArrayList<>();
    private static String sLastSentMsgId;

    /** Opens (or opens again) the connection; callBack.onSuccess comes on a background thread. */
    public static synchronized void connect(final RequestCallBack<String> callBack) {
        // Clearing sSocket after the close makes that old socket's later callbacks fail the
        // identity check, so they announce nothing.
        if (sSocket != null) {
            sSocket.close(1000, "reconnect");
            sSocket = null;
        }
        sOpen = false;
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(Constant.WebSocketUrl).build();
        sSocket = sClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (Request.class) {
                    // A socket replaced by a later connect may still open; it must neither flush
                    // the queue nor set sOpen.
                    if (webSocket != sSocket) return;
                    sOpen = true;
                    // The flush runs under the same lock as send, so a new frame cannot overtake
                    // the queued ones.
                    for (String frame : sPending) webSocket.send(frame);
                    sPending.clear();
                }
                if (callBack != null) callBack.onSuccess("open");
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                // dispatch and the services it calls run on the main thread.
                if (webSocket != sSocket) return;
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close, then treats the connection as lost.
                webSocket.close(1000, null);
                lost(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.showLogI(TAG, "connection failed: " + t);
                // onFaile is called only for the current socket; a failure of a replaced socket
                // stays silent.
                if (lost(webSocket) && callBack != null) callBack.onFaile(-1, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Returns false for a socket that is no longer current, so a close caused by connect or
     * exitLogin is not announced; setPackage keeps the broadcast inside this app.
     */
    private static boolean lost(WebSocket webSocket) {
        synchronized (Request.class) {
            if (webSocket != sSocket) return false;
            sSocket = null;
            sOpen = false;
        }
        Context context = AppUtil.getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(Constant.BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY)
                    .setPackage(context.getPackageName()));
        }
        return true;
    }

    /** Sends one frame (queued until the connection is open). */
    public static synchronized void send(String xml) {
        // Records the msgID even when the frame is only queued, so SendMessage2Impl can tie the
        // next acknowledgement listener to it; a frame without msgID leaves the previous value.
        Matcher m = MSG_ID.matcher(xml);
        if (m.find()) sLastSentMsgId = m.group(1);
        if (sSocket != null && sOpen) sSocket.send(xml);
        else sPending.add(xml);
    }

    /** msgID of the last message frame sent. */
    public static synchronized String getLastSentMsgId() {
        return sLastSentMsgId;
    }

    /** Leaves the chat: closes the connection. */
    public static synchronized void exitLogin() {
        // Clearing the queue means frames waiting while offline are not sent by a later connect.
        if (sSocket != null) sSocket.close(1000, "logout");
        sSocket = null;
        sOpen = false;
        sPending.clear();
    }

    /** Hands one received frame to its service (main thread). */
    static void dispatch(String text) {
        // The order of the tests matters: a getcache2 answer also has a response element, so it
        // must be matched before the msgID test would take it for an acknowledgement.
        try {
            Element root = XmlTool.parseRoot(text);
            String code = XmlTool.childText(XmlTool.child(root, "command"), "code");
            Element response = XmlTool.child(root, "response");
            Element request = XmlTool.child(root, "request");
            if ("getcache2".equals(code) && response != null) {
                // Each request element inside the response is one kept message.
                for (Element r : XmlTool.children(response, "request")) {
                    GetCache2Impl.getInstance().onCacheMessage(XmlTool.toMessBean(code, r));
                }
            } else if (response != null && XmlTool.child(response, "msgID") != null) {
                SendMessage2Impl.getInstance().onBackPack(XmlTool.childText(response, "msgID"));
            } else if (request != null && XmlTool.child(request, "message") != null) {
                SendMessage2Impl.getInstance().onServerMessage(XmlTool.toMessBean(code, request));
            } else {
                LogUtil.showLogI(TAG, "frame not handled: " + text);
            }
        } catch (Exception e) {
            LogUtil.showLogI(TAG, "unreadable frame: " + text + " " + e);
        }
    }
}
