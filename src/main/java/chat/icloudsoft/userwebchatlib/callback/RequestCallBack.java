package chat.icloudsoft.userwebchatlib.callback;

/**
 * Result of a request to the chat server.
 */
public interface RequestCallBack<T> {
    void onSuccess(T result);

    void onFaile(int ErrorCode, String ErrorInfo);
}
