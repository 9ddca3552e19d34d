/*
 * Stand-in for the JPush Android client (cn.jpush.android, not served on Maven Central): the
 * receiver of alias and tag operation results. JPushInterface sends them as the broadcast
 * JPushInterface.ACTION_RECEIVE_MESSAGE to the app's receivers of that action (the app's subclass
 * in the manifest); onReceive passes each to the callback of its operation.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        List<String> tags = intent.getStringArrayListExtra(JPushInterface.EXTRA_OPERATION_TAGS);
        JPushMessage message = new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_OPERATION_ALIAS),
                tags == null ? null : new LinkedHashSet<>(tags),
                intent.getIntExtra(JPushInterface.EXTRA_OPERATION_SEQUENCE, 0));
        String operation = intent.getStringExtra(JPushInterface.EXTRA_OPERATION);
        if (JPushInterface.OPERATION_ALIAS.equals(operation)) {
            onAliasOperatorResult(context, message);
        } else if (JPushInterface.OPERATION_TAG.equals(operation)) {
            onTagOperatorResult(context, message);
        } else if (JPushInterface.OPERATION_CHECK_TAG.equals(operation)) {
            onCheckTagOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
