/*
 * Turns every broadcast it receives into connecting or unconnecting on one static listener, chosen
 * by NetworkUtil.isNetworkAvailable at that moment.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the listener when the network comes back or goes away.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Only one listener at a time: setting another replaces it, and broadcasts that arrive before
     * any is set are ignored.
     */
    private static ConnectChanageListener sListener;

    public static void getConnectChanageListener(ConnectChanageListener listener) {
        sListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sListener == null) return;
        if (NetworkUtil.isNetworkAvailable(context)) sListener.connecting();
        else sListener.unconnecting();
    }

    public interface ConnectChanageListener {
        void connecting();

        void unconnecting();
    }
}
