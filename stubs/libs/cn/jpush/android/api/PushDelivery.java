/*
 * Stand-in for the JPush Android client (cn.jpush.android, not served on Maven Central): the local
 * way to deliver a push to this device, in place of the JPush server. Each call sends the
 * broadcast the JPush client would send to the app's receivers (package-only, with the package
 * name as category). Nothing is delivered before JPushInterface.init or while push is stopped
 * (the calls then return false).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class PushDelivery {

    private static int notificationId;

    /** A notification arrived (ACTION_NOTIFICATION_RECEIVED with title and alert). */
    public static boolean notificationReceived(Context context, String title, String alert) {
        return deliver(context, notification(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, title, alert));
    }

    /** The user opened a notification (ACTION_NOTIFICATION_OPENED with title and alert). */
    public static boolean notificationOpened(Context context, String title, String alert) {
        return deliver(context, notification(context, JPushInterface.ACTION_NOTIFICATION_OPENED, title, alert));
    }

    /** A custom message arrived (ACTION_MESSAGE_RECEIVED with the message text). */
    public static boolean messageReceived(Context context, String message) {
        Intent intent = JPushInterface.appIntent(context, JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        return deliver(context, intent);
    }

    /** The alias the app set for this device ("" if none). */
    public static String aliasOf(Context context) {
        return JPushInterface.prefs(context).getString(JPushInterface.KEY_ALIAS, "");
    }

    /** The tags the app set for this device. */
    public static Set<String> tagsOf(Context context) {
        return JPushInterface.storedTags(context);
    }

    private static Intent notification(Context context, String action, String title, String alert) {
        Intent intent = JPushInterface.appIntent(context, action);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        synchronized (PushDelivery.class) {
            intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, ++notificationId);
        }
        return intent;
    }

    private static boolean deliver(Context context, Intent intent) {
        if (JPushInterface.getRegistrationID(context).isEmpty() || JPushInterface.isPushStopped(context)) {
            return false;
        }
        JPushInterface.log("deliver " + intent.getAction());
        context.sendBroadcast(intent);
        return true;
    }
}
