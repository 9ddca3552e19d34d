/*
 * Shows a single notice in full: the title, rich-text content and time arrive as intent extras and
 * fill three text views under a custom toolbar header. The header's back icon closes the screen.
 * The activity registers with the shared ActivityManager in onCreate and unregisters in onDestroy,
 * so the two calls stay paired over its lifetime.
 */
package com.garrerix.main.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.common.ActivityManager;
import com.garrerix.R;

public class NoticeTipActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().onActivityEnter(this);
        setContentView(R.layout.activity_notice_tip);
        initView();
    }

    /**
     * The title bar is built first, so the toolbar exists before the body is filled. All three
     * extras must be present; if any is missing, the method returns and the views keep their
     * layout defaults rather than showing a partial notice.
     */
    private void initView() {
        initTitle();
        TextView tv_content = (TextView) this.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_tip_title);
        TextView tv_time = (TextView) this.findViewById(R.id.tv_time);

        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        // The content extra must be a Spanned or absent, because this cast would fail on a plain
        // String.
        Spanned content = (Spanned) intent.getCharSequenceExtra("content");
        String time = intent.getStringExtra("time");

        if (title == null || content == null || time == null) {
            return;
        }

        tv_content.setText(content);
        tv_title.setText(title);
        tv_time.setText(time);
    }

    /**
     * Replaces the default action bar with the toolbar and turns off its home and title parts.
     * Only the inflated header is shown, stretched to fill the bar and centred.
     */
    private void initTitle() {
        Toolbar mToolbar = (Toolbar) this.findViewById(R.id.boolbar_mybaseactivity);
        mToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mToolbar);
        View titleview = LayoutInflater.from(this).inflate(
                R.layout.normal_myactivity_head, null);
        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setCustomView(titleview, layoutParams);

        ImageView mIvBack = (ImageView) titleview
                .findViewById(R.id.iv_myactivity_back);
        TextView mTvTitle = (TextView) titleview
                .findViewById(R.id.tv_myactivity_title);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvTitle.setText(getString(R.string.notice_tip));
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().onActivityExit(this);
        super.onDestroy();
    }
}
