package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;

/**
 * Entry of the chat module: the host app hands over its context and the server addresses.
 */
public class AppUtil {
    private static Context sContext;

    public static void init(Context context, String baseUrl, String downloadUrl, String uploadUrl) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Constant.WebSocketUrl = baseUrl;
        Constant.DownloadFileUrl = downloadUrl;
        Constant.UploadUrl = uploadUrl;
    }

    public static Context getContext() {
        return sContext;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
