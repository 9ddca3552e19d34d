/*
 * Shows the records list in DirectDonationRecordsFragment beneath a header with a filter picker.
 * initViewEvent loads the time filter labels from a string array. A tap on the filter area opens a
 * DialogPop over them, anchored to header views. Picking an entry passes its index to the body
 * fragment's loadQueryDate and closes the dialog; cancel just closes it. Back presses and the back
 * icon both end in finish, which plays the exit animation.
 */
package com.garrerix.main.mine.directdonation.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.main.mine.directdonation.fragment.DirectDonationRecordsFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 捐赠列表
 */
public class DirectDonationRecordsActivity extends MyBaseActivity {

    /**
     * Filter labels from R.array.filter_time_type; the dialog's positions index into this list.
     */
    private ArrayList<String> mList;

    @Override
    protected String initTitle() {
        // Returns null because the header title is set from a string resource in initViewEvent
        // instead.
        return null;
    }
    @Override
    protected Fragment initBodyFragmentView() {
        return new DirectDonationRecordsFragment();
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected int initTitleResId() {
        return R.layout.type2_myactivity_head;
    }

    /**
     * fragmentbody is final because the anonymous listeners below capture it.
     */
    @Override
    protected void initViewEvent(View titleView, final Fragment fragmentbody) {
        ((TextView) titleView.findViewById(R.id.tv_myactivity_title)).setText(R.string.zhijuanRecords);
        final View container_shaixuan = titleView.findViewById(R.id.container_shaixuan);
        final TextView container_shaixuan_tvcurrent = (TextView) titleView.findViewById(R.id.container_shaixuan_tvcurrent);
        final View ic_myactivity_title_right = titleView.findViewById(R.id.ic_myactivity_title_right);
        // Rebuilt each time initViewEvent runs; wrapped in an ArrayList because Arrays.asList
        // returns a fixed-size list.
        mList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.filter_time_type)));
        View iv_myactivity_back = titleView.findViewById(R.id.iv_myactivity_back);
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        container_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap, and no earlier one is reused.
                final DialogPop dialog=new DialogPop(DirectDonationRecordsActivity.this, ic_myactivity_title_right, container_shaixuan_tvcurrent);
                dialog.show();
                dialog.setDate(mList);
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int position) {

                        // The cast holds only while the body fragment passed in is a
                        // DirectDonationRecordsFragment; any other type throws ClassCastException
                        // here.
                        DirectDonationRecordsFragment DirectDonationRecordsFragment=
                                (DirectDonationRecordsFragment)fragmentbody;
                        // Receives the raw index, so picking the first label in mList passes 0;
                        // the labels' order in the array resource decides each index's meaning.
                        DirectDonationRecordsFragment.loadQueryDate(position);

                        dialog.dismiss();
                    }

                    @Override
                    public void onClickCancle() {
                        // Cancel leaves the current query unchanged and only closes the dialog.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

}
