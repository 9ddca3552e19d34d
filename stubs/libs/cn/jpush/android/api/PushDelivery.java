/*
 * Stand-in for the JPush Android client (cn.jpush.android, not served on Maven Central): the local
 * way to deliver a push to this device, in place of the JPush server. Each call sends the
 * broadcast the JPush client would send to the app's receivers (package-only, with the package
 * name as category). A notification push is also shown in the status bar (title and alert, the
 * app's icon, channel "push"); a tap on it sends ACTION_NOTIFICATION_OPENED. Nothing is delivered
 * before JPushInterface.init or while push is stopped (the calls then return false).
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Set;

public class PushDelivery {

    /** The notification channel of the shown pushes (Android 8 and later). */
    public static final String CHANNEL_ID = "push";

    private static int notificationId;

    /**
     * A notification arrived (ACTION_NOTIFICATION_RECEIVED with title and alert): shown in the status
     * bar, where a tap opens it (ACTION_NOTIFICATION_OPENED).
     */
    public static boolean notificationReceived(Context context, String title, String alert) {
        Intent received = notification(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, title, alert);
        if (!deliver(context, received)) {
            return false;
        }
        show(context, received, title, alert);
        return true;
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

    private static void show(Context context, Intent received, String title, String alert) {
        int id = received.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        Intent opened = new Intent(received).setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, opened, flags);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
        JPushInterface.log("shown notification " + id);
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
