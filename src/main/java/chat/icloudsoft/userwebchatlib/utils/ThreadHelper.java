package chat.icloudsoft.userwebchatlib.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {
    private static Handler sHandler;

    /** Runs r on the main thread (later, also when called from it). */
    public static void postUIThread(Runnable r) {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(r);
    }
}
