/*
 * Handles the push SDK's broadcasts. A new registration id is saved under the shared preference
 * key and handed to the account singleton. An opened notification launches NoticeDlg carrying the
 * alert text.
 */
package com.garrerix.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.garrerix.common.YdConstants;
import com.garrerix.common.ui.NoticeDlg;
import com.garrerix.user.YdCustomerAccount;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            String action = intent.getAction();
            if(JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
                String jpushRegId = intent.getExtras().getString(JPushInterface.EXTRA_REGISTRATION_ID);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // Stored here so JPushHelper.addTags can find it; commit finishes the write before
                // execution continues.
                sp.edit().putString(YdConstants.SP_JPUSH_REGISTRATION_ID, jpushRegId).commit();

                YdCustomerAccount account = YdCustomerAccount.getInstance();
                account.setJpushRegId(jpushRegId);
                if(YdConstants.DEV) {
                    Log.d("test", "jpush regId:" + jpushRegId);
                }
            } else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {

                Bundle bundle = intent.getExtras();

            } else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {

                Bundle bundle = intent.getExtras();

                // Alert text of the notification the user tapped, passed on under the same extra
                // key.
                String text = bundle.getString(JPushInterface.EXTRA_ALERT);

                Intent dlgIntent = new Intent(context, NoticeDlg.class);
                // Needed because the Context here belongs to a receiver, not an activity; Android
                // requires a new task when an activity is started from such a Context.
                dlgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dlgIntent.putExtra(JPushInterface.EXTRA_ALERT, text);
                context.startActivity(dlgIntent);
            }
        }
    }
}
