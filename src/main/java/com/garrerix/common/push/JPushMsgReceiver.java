/*
 * Receives the push SDK's results for alias and tag requests and stores their sequence numbers in
 * preferences, which is how JPushHelper's next tag request picks its number. With DEV set, each
 * callback also logs what it received.
 */
package com.garrerix.common.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.meldavel.common.SystemUtils;
import com.garrerix.common.YdConstants;
import com.garrerix.user.model.RoleType;

import java.util.Set;

public class JPushMsgReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        if(jPushMessage != null) {
            String alias = jPushMessage.getAlias();
            if(YdConstants.DEV) {
                Log.d("test", "alias:" + alias + ", sequence:" + jPushMessage.getSequence());
            }
            // Writes into a private preferences file whose name is the alias itself, so each alias
            // keeps its own sequence.
            SharedPreferences sp = SystemUtils.getAppContext().getSharedPreferences(alias, Context.MODE_PRIVATE);
            sp.edit().putInt(YdConstants.SP_JPUSH_SET_ALIAS_SEQUENCE, jPushMessage.getSequence()).commit();
        }
    }


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        if(jPushMessage != null) {
            Set<String> tags = jPushMessage.getTags();
            if(YdConstants.DEV) {
                Log.d("test", "tag:" + tags);
            }
            // The set is copied to an array first, so the loop reads a snapshot of the tags.
            Object[] objs = tags.toArray();
            for(Object obj : objs) {
                if(YdConstants.DEV) {
                    Log.d("test","jpush tag:" + obj.toString() + ", sequence:" + jPushMessage.getSequence());
                }
                // Only the first tag equal to the merchant role code as text (for example "n" when
                // getCode returns n) updates the shared tag sequence; break skips the remaining
                // tags.
                if(obj.equals(String.valueOf(RoleType.Merchant.getCode()))) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SystemUtils.getAppContext());
                    sp.edit().putInt(YdConstants.SP_JPUSH_SET_TAG_SEQUENCE, jPushMessage.getSequence()).commit();
                    break;
                }
            }
        }
    }

    /**
     * Tag check results are only logged, and only when DEV is set.
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        int sequence = jPushMessage.getSequence();
        Set<String> tags = jPushMessage.getTags();
        if(YdConstants.DEV) {
            for(String tag : tags) {
                Log.d("test", "onCheckTagOperatorResult, tag:" + tag);
            }
        }
    }
}
