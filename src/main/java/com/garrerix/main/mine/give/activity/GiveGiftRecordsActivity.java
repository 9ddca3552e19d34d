/*
 * Hosts the gift and earnings records screen, with a GiveGiftRecordsBodyFragment as the body and a
 * header holding a FreeSwitchBarForGivegift tab bar. initViewEvent wires the back button, gives
 * the fragment a reference to the bar, and forwards each chosen tab position to the fragment's
 * selectFrag. In this way the header decides which records page the body shows.
 */
package com.garrerix.main.mine.give.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.customview.view.FreeSwitchBarForGivegift;
import com.garrerix.main.mine.give.fragment.GiveGiftRecordsBodyFragment;

/**
 * 类描述:我的信息  赠送记录及收益记录
 */
public class GiveGiftRecordsActivity extends MyBaseActivity {

    @Override
    protected String initTitle() {
        return null;
    }


    @Override
    protected Fragment initBodyFragmentView() {
        return GiveGiftRecordsBodyFragment.newInstance();
    }


    @Override
    public void finish() {
        super.finish();
        // Closing plays the in_after/out_after animation, and the back press below routes here as
        // well.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type5_givegift_head;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        // Declared final so the anonymous listener below can capture it. The cast relies on the
        // body being the fragment made by initBodyFragmentView.
        final GiveGiftRecordsBodyFragment recordsFragment =
                (GiveGiftRecordsBodyFragment) fragmentbody;
        View iv_myactivity_back = titleView.findViewById(R.id.iv_myactivity_back);
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FreeSwitchBarForGivegift freeSwitchBar = (FreeSwitchBarForGivegift)titleView.findViewById(R.id.FreeSwitchBarForGivegift);
        recordsFragment.setFreeSwitchBar(freeSwitchBar);
        freeSwitchBar.setOnItemChoosePosition(new FreeSwitchBarForGivegift.onChooseViewItemSelectListener() {
            @Override
            public void selectItemPosision(int position) {
                recordsFragment.selectFrag(position);
            }
        });


    }
}
