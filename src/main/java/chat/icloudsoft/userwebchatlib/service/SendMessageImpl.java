package chat.icloudsoft.userwebchatlib.service;

import chat.icloudsoft.userwebchatlib.request.Request;

/**
 * Sends a text message; its acknowledgement arrives through {@link SendMessage2Impl}.
 */
public class SendMessageImpl {
    private static SendMessageImpl sInstance;

    public static synchronized SendMessageImpl getInstance() {
        if (sInstance == null) sInstance = new SendMessageImpl();
        return sInstance;
    }

    public void sendMessageToServer(String xml) {
        Request.send(xml);
    }
}
