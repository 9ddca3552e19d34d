/*
 * Screen that shows the last_day_encourage layout under a simple title bar. CustomTitleAdapter
 * joins the content and title layouts, enables the back control and sets the title text. Closing
 * the screen plays a custom animation.
 */
package com.garrerix.myfunc;

import android.os.Bundle;
import android.widget.TextView;

import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;

public class LastDayEncourageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.last_day_encourage,
                R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView tvTitle = (TextView)titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        tvTitle.setText(R.string.last_day_encourage_title);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition must be set right after finish for this pair of animations to replace the
        // default one.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Routing the back key through finish gives it the same exit animation.
        finish();
    }
}
