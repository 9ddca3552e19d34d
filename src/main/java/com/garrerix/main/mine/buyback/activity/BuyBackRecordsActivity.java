/*
 * Shows the buy-back records list with a time filter in the header. initViewEvent loads the filter
 * labels from the filter_time_type string array. Each tap on the filter area then builds a fresh
 * DialogPop anchored to the header's right icon and current-label text. Choosing an entry passes
 * its position to BuyBackRecordsFragment.startLoadTimeDate and closes the dialog; cancelling only
 * closes it.
 */
package com.garrerix.main.mine.buyback.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.main.mine.buyback.fragment.BuyBackRecordsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//回购记录;
public class BuyBackRecordsActivity extends MyBaseActivity {
    /**
     * Filter labels in resource order, copied into a mutable ArrayList; this is the list handed to
     * each dialog.
     */
    private List<String> mList;

    @Override
    protected String initTitle() {
        // No title string is supplied; the type2 header instead holds the filter views looked up
        // in initViewEvent.
        return null;
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new BuyBackRecordsFragment();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type2_myactivity_head;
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
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        final View container_shaixuan = titleView.findViewById(R.id.container_shaixuan);
        final BuyBackRecordsFragment fragmentbody1 = (BuyBackRecordsFragment) fragmentbody;
        final TextView container_shaixuan_tvcurrent = (TextView) titleView.findViewById(R.id.container_shaixuan_tvcurrent);
        final View ic_myactivity_title_right = titleView.findViewById(R.id.ic_myactivity_title_right);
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
                // A new dialog is built on every tap. It receives the right icon as anchor and the
                // header text view that shows the current filter.
                final DialogPop dialog = new DialogPop(BuyBackRecordsActivity.this, ic_myactivity_title_right, container_shaixuan_tvcurrent);
                dialog.show();
                dialog.setDate(mList);
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The selected position, counted from 0, goes straight to the fragment,
                        // which does the reload for that filter.
                        fragmentbody1.startLoadTimeDate(position);
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickCancle() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
