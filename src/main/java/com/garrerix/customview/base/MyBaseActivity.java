/*
 * Base activity that places a custom header in a toolbar and a subclass-chosen fragment in the
 * body. It registers itself with a shared activity manager on create and removes itself on
 * destroy. In onCreate the hooks run in order: initTitleResId picks the header, initTitle fills
 * the default header's text, initBodyFragmentView supplies the body, and initViewEvent receives
 * the header view and fragment, but only when a fragment was given. Permission results are
 * forwarded to the permissions library.
 */
package com.garrerix.customview.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.meldavel.common.ActivityManager;
import com.garrerix.R;

/**
 *  activity的基类,可用于申请兼容模式权限的拦截方法和activity开启暂停的管理类
 */
public abstract class MyBaseActivity extends AppCompatActivity {


    private Intent mIntent;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private Toolbar mToolbar;
    private FragmentManager mSupportFragmentManager;
    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().onActivityExit(this);
        super.onDestroy();
    }
    public Intent getMyIntent(){
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_base);
        mToolbar = (Toolbar) findViewById(R.id.boolbar_mybaseactivity);
        mToolbar.setContentInsetsAbsolute(0,0);
        setSupportActionBar(mToolbar);

        int resId = initTitleResId();
        // 0 selects the default header with a back arrow and a title, -1 means no header, and any
        // other value is inflated as the header layout.
        if(resId==0)resId = R.layout.normal_myactivity_head;

        // For -1 a bare View is created so setCustomView always receives a view; that view is
        // hidden further down.
        View titleview = resId==-1 ? new View(this) : LayoutInflater.from(this).inflate(resId, null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.
                MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Showing only the custom view removes the home icon and the default title, so the
        // inflated header fills the bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(titleview, layoutParams);

        // The Intent is read once here, and getMyIntent returns this same object even if the
        // activity's intent is replaced later.
        mIntent = getIntent();

        // The back arrow and title are wired only for the default header, since only that layout
        // is known to hold these ids.
        if(resId==R.layout.normal_myactivity_head){
            //初始化头部
            mTvTitle = (TextView) titleview.findViewById(R.id.tv_myactivity_title);
            mIvBack = (ImageView) titleview.findViewById(R.id.iv_myactivity_back);
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTvTitle.setText(initTitle());
        }
        if(resId==-1){
            //头部不显示
            titleview.setVisibility(View.GONE);
        }

        mSupportFragmentManager = getSupportFragmentManager();
        Fragment fragment = initBodyFragmentView();
        // With a null fragment the body container stays empty and initViewEvent is never called.
        if(fragment!=null){
            FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.bodyContainer_mybaseactivity,fragment
            );
            fragmentTransaction.commit();
            Log.d("lll", "MyBaseActivity: "+mIntent.getIntExtra("consuptionId",0));

            initViewEvent(titleview,fragment);
        }

        // Paired with onActivityExit in onDestroy.
        ActivityManager.getInstance().onActivityEnter(this);
    }

    protected abstract void initViewEvent(View titleview, Fragment fragment);

    protected abstract Fragment initBodyFragmentView();

    protected abstract int initTitleResId();

    /**
     * Forwarding the results is what lets requests made through the permissions library receive
     * their callbacks.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    protected abstract String initTitle();
}
