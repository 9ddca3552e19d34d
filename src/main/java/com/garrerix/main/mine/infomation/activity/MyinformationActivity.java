/*
 * Hosts the personal information screen: a custom title bar with back and filter controls above a
 * MyInfomationBodyFragment body. The filter button opens a DialogPop listing the time filters from
 * the filter_time_type string array. A chosen position is passed to the body fragment's
 * queryDateBegin, and cancel only closes the dialog. Leaving through the back arrow or the system
 * back key goes through finish, so the exit animation always runs.
 */
package com.garrerix.main.mine.infomation.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.main.mine.infomation.fragment.MyInfomationBodyFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class MyinformationActivity extends MyBaseActivity {
    private ArrayList<String> mList;

    @Override
    protected int initTitleResId() {
        return R.layout.type2_myactivity_head;
    }

    @Override
    protected String initTitle() {
        // No title string is supplied here because initViewEvent sets the title text on the custom
        // title view directly.
        return null;
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new MyInfomationBodyFragment();
    }

    @Override
    protected void initViewEvent(View titleView, final Fragment fragmentbody) {
        View container_shaixuan = titleView.findViewById(R.id.container_shaixuan);
        ((TextView) titleView.findViewById(R.id.tv_myactivity_title)).setText(R.string.mine_news);
        final TextView container_shaixuan_tvcurrent = (TextView)titleView.findViewById(R.id.container_shaixuan_tvcurrent);
        final View ic_myactivity_title_right = titleView.findViewById(R.id.ic_myactivity_title_right);
        // The filter labels are loaded once and the same list is handed to each dialog opened
        // later.
        mList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.filter_time_type)));
        View iv_myactivity_back = titleView.findViewById(R.id.iv_myactivity_back);
        //返回的监听
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        container_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap, tied to the right-side icon and to the
                // text view that shows the current filter.
                final DialogPop dialog = new DialogPop(MyinformationActivity.this,ic_myactivity_title_right,container_shaixuan_tvcurrent);
                dialog.show();
                dialog.setDate(mList);
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        dialog.dismiss();
                        // The cast succeeds only while fragmentbody is a MyInfomationBodyFragment,
                        // which is what initBodyFragmentView creates.
                        MyInfomationBodyFragment fragmentbody1 = (MyInfomationBodyFragment) fragmentbody;
                        fragmentbody1.queryDateBegin(position);
                    }
                    @Override
                    public void onClickCancle() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * finish时动画
     */
    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish so the closing animation replaces the
        // default one.
        overridePendingTransition(R.anim.in_after,R.anim.out_after );
    }
    /**
     * 点击物理返回键，退出
     */
    @Override
    public void onBackPressed() {
        // Routing back through finish keeps the custom exit animation for the hardware key.
        finish();
    }
}
