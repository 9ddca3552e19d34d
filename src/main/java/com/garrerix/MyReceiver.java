/*
 * Handles JPush message-received broadcasts for the current account. It sets that account's
 * information badge flag in the default shared preferences, reads the flag back, and posts it on
 * the default EventBus so that subscribers can update their badge.
 */
package com.garrerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garrerix.user.YdCustomerAccount;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
            SharedPreferences mSp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = mSp.edit();
            String uId= YdCustomerAccount.getInstance().getAccountInfo().getUID();
            // The key is the account UID plus a fixed suffix, so each account keeps its own flag.
            // commit() writes synchronously, so the read below sees the new value.
            edit.putBoolean(uId+ "infomationViewbadge", true).commit();
            Boolean infomationViewbadge2 = mSp.getBoolean(uId + "infomationViewbadge", false);
            EventBus.getDefault().post(new MessageEvent(infomationViewbadge2));
        }
    }
}
