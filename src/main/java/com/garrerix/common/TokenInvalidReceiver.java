/*
 * Reacts to a broadcast by showing a confirmation dialog built from a custom layout. Pressing its
 * confirm button closes the dialog and then clears the signed-in account locally through the
 * YdCustomerAccount singleton.
 */
package com.garrerix.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.user.YdCustomerAccount;

public class TokenInvalidReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.myActivityTheme);
        View v = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
        builder.setView(v);
        final Dialog noticeDialog = builder.create();
        TextView btnConfirm = (TextView) v.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                logout(context);
            }
        });
        // The system-alert window type lets the dialog show from a receiver's Context, which has
        // no activity window of its own. Android allows it only for apps holding the
        // system-alert-window permission.
        noticeDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    private void logout(Context context) {
        YdCustomerAccount account = YdCustomerAccount.getInstance();
        account.logoutLocalSync(context);
    }
}
