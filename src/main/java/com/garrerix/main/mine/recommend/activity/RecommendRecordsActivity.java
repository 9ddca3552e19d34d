/*
 * Recommend-records screen built on MyBaseActivity. It supplies the title text, the title layout
 * and a RecommendRecordsBodyFragment as the body. initViewEvent wires the title's back button to
 * finish. It also opens a DialogPop listing the filter_time_type entries when the filter area is
 * tapped. Picking an entry passes its index to the body fragment's startLoadDateByPosition and
 * closes the dialog.
 */
package com.garrerix.main.mine.recommend.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.main.mine.recommend.fragment.RecommendRecordsBodyFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class RecommendRecordsActivity extends MyBaseActivity {
    private ArrayList<String> mList;

    @Override
    protected String initTitle() {
        return getString(R.string.mine_recommend_record);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return  new RecommendRecordsBodyFragment();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type2_myactivity_head;
    }

    @Override
    protected void initViewEvent(View titleView, final Fragment fragmentbody) {
        View container_shaixuan = titleView.findViewById(R.id.container_shaixuan);
        View iv_myactivity_back = titleView.findViewById(R.id.iv_myactivity_back);
        final TextView container_shaixuan_tvcurrent = (TextView) titleView.findViewById(R.id.container_shaixuan_tvcurrent);

       final TextView tv_myactivity_title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        tv_myactivity_title.setText(R.string.mine_recommend_record);

        final View ic_myactivity_title_right = titleView.findViewById(R.id.ic_myactivity_title_right);
        String[] stringArray = getResources().getStringArray(R.array.filter_time_type);
        // Entries come from the filter_time_type string array and are listed in the dialog in the
        // same order.
        mList = new ArrayList<>(Arrays.asList(stringArray));

        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {//退出本界面
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        container_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, using the right-hand icon and the
                // current-filter label from the title view.
                final DialogPop dialog = new DialogPop(RecommendRecordsActivity.this, ic_myactivity_title_right, container_shaixuan_tvcurrent);
                dialog.show();
                dialog.setDate(mList);
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The cast needs fragmentbody to be a RecommendRecordsBodyFragment, as
                        // initBodyFragmentView creates. The index is the row picked, so the first
                        // entry passes 0.
                        RecommendRecordsBodyFragment fragmentbody1= (RecommendRecordsBodyFragment) fragmentbody;
                        fragmentbody1.startLoadDateByPosition(position);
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
