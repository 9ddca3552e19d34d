/*
 * Shows a titled "more" screen whose only entry opens TransformBeanActivity for result with
 * request code 20. Back and finish both close the screen, using the app's exit animation.
 */
package com.garrerix.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.myfunc.transformbean.TransformBeanActivity;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the custom animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Routed through finish so that the back key also gets the custom animation.
        finish();
    }

    private void initView() {
        // The adapter inflates the page layout together with the simple title bar; the title text
        // view is then looked up inside that bar.
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_more, R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView title = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        title.setText(getString(R.string.mine_func_more));

        findViewById(R.id.ll_bean_transform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, TransformBeanActivity.class);
                startActivityForResult(intent, 20);
            }
        });

    }
}
