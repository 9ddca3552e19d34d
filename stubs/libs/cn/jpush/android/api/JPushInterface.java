/*
 * Stand-in for the JPush Android client (cn.jpush.android, not served on Maven Central). There is
 * no push server: init registers this device with a registration id of its own (kept in the
 * app's preferences file "jpush_stand_in") and announces it with the broadcast
 * ACTION_REGISTRATION_ID; alias and tag operations are kept there too and answered with the
 * broadcast ACTION_RECEIVE_MESSAGE (see JPushMessageReceiver). Pushes are delivered with
 * PushDelivery. All broadcasts go to this app's package only, with the package name as category,
 * as the app's manifest receivers expect.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Results of alias and tag operations, for JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** Extras of ACTION_RECEIVE_MESSAGE. */
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_OPERATION_ALIAS = "cn.jpush.android.OPERATION_ALIAS";
    public static final String EXTRA_OPERATION_TAGS = "cn.jpush.android.OPERATION_TAGS";
    public static final String EXTRA_OPERATION_SEQUENCE = "cn.jpush.android.OPERATION_SEQUENCE";
    public static final String OPERATION_ALIAS = "alias";
    public static final String OPERATION_TAG = "tag";
    public static final String OPERATION_CHECK_TAG = "check_tag";

    static final String PREFS = "jpush_stand_in";
    static final String KEY_REGISTRATION_ID = "registration_id";
    static final String KEY_STOPPED = "stopped";
    static final String KEY_ALIAS = "alias";
    static final String KEY_TAGS = "tags";

    private static final String TAG = "JPush";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers this device (once; the id is kept) and broadcasts its registration id. */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 19; i++) {
                sb.append(Integer.toHexString(random.nextInt(16)));
            }
            id = sb.toString();
            sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        log("registered: " + id);
        Intent intent = appIntent(context, ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    /** The registration id, or "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** While stopped, no push is delivered. */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
        log("push stopped");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
        log("push resumed");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** Sets the device's alias ("" removes it). */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias == null ? "" : alias).commit();
        sendResult(context, OPERATION_ALIAS, alias, null, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new LinkedHashSet<>(storedTags(context));
        all.addAll(tags);
        storeTags(context, all);
        sendResult(context, OPERATION_TAG, null, tags, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new LinkedHashSet<>(storedTags(context));
        all.removeAll(tags);
        storeTags(context, all);
        sendResult(context, OPERATION_TAG, null, tags, sequence);
    }

    // ---- shared with PushDelivery ----

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static Set<String> storedTags(Context context) {
        return prefs(context).getStringSet(KEY_TAGS, Collections.<String>emptySet());
    }

    private static void storeTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, new LinkedHashSet<>(tags)).commit();
        log("tags: " + tags);
    }

    /** A broadcast for this app's receivers only. */
    static Intent appIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        return intent;
    }

    private static void sendResult(Context context, String operation, String alias, Set<String> tags, int sequence) {
        Intent intent = appIntent(context, ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_OPERATION_SEQUENCE, sequence);
        if (alias != null) {
            intent.putExtra(EXTRA_OPERATION_ALIAS, alias);
        }
        if (tags != null) {
            intent.putStringArrayListExtra(EXTRA_OPERATION_TAGS, new ArrayList<>(tags));
        }
        context.sendBroadcast(intent);
    }

    static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
