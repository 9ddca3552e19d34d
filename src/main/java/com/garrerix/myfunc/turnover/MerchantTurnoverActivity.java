/*
 * Hosts the merchant turnover screen by supplying a MerchantTurnoverBaseFragment as its body and
 * wiring a title bar that has a back icon and a filter control. Picking a filter entry shows a
 * progress indicator and passes the position to the base fragment, which reloads every tab with
 * it. lastPos stops the same choice from being applied twice in a row. The back key and the back
 * icon both go through finish, so one exit animation covers both.
 */
package com.garrerix.myfunc.turnover;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.ListFilterHelper;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.base.MyBaseActivity;

public class MerchantTurnoverActivity extends MyBaseActivity {

    /**
     * Starts at -1 so that the first filter choice, even position 0, differs from it and triggers
     * a reload.
     */
    private int lastPos = -1;

    /**
     * Kept so the filter callback can reach the body fragment; it is set in initBodyFragmentView,
     * which has to run before any filter click can use it.
     */
    private MerchantTurnoverBaseFragment baseFragment;

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected Fragment initBodyFragmentView() {
        baseFragment = new MerchantTurnoverBaseFragment();
        return baseFragment;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that these transitions replace the default exit animation.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through finish so it gets the same exit animation as the back icon.
        finish();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.title_with_filter;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragment1) {

        View backView = titleView
                .findViewById(R.id.iv_myactivity_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        TextView tvTitle = (TextView) titleView
                .findViewById(R.id.tv_myactivity_title);
        tvTitle.setText(R.string.service_provider_merchant_turnover);

        final TextView tvFilter = (TextView) titleView.findViewById(R.id.tvFilter);
        final ImageView ivFilter = (ImageView) titleView.findViewById(R.id.ivFilter);
        View filter = titleView.findViewById(R.id.llFilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListFilterHelper.getInstance().showFilter(MerchantTurnoverActivity.this, ivFilter, tvFilter, new ListFilterHelper.IListFilterListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Choosing the position that is already applied skips both the progress
                        // indicator and the reload.
                        if (lastPos != position) {
                            SVProgressHUD.show(MerchantTurnoverActivity.this);
                            baseFragment.changeFilter(position);
                            // Recorded only after the reload has been started, so the next choice
                            // is compared against the filter now in effect.
                            lastPos = position;
                        }
                    }
                });
            }
        });
    }
}
