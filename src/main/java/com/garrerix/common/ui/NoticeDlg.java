/*
 * An activity shown as a notice dialog. It fills a text view from a string intent extra and closes
 * itself when the confirm button is pressed.
 */
package com.garrerix.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrerix.R;

/**
 * 消息提示对话框
 */

public class NoticeDlg extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_dlg);

        TextView tvContent = (TextView)findViewById(R.id.tvContent);

        Intent intent = getIntent();
        if (intent != null) {
            // The text comes only from the extra stored under this exact key; if that extra is
            // absent, getStringExtra returns null.
            String content = intent.getStringExtra("cn.jpush.android.ALERT");
            tvContent.setText(content);
        }

        Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm just finishes the activity, and no result is set for the caller.
                finish();
            }
        });
    }
}
