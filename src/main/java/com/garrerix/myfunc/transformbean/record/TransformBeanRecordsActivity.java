/*
 * Hosts the conversion-records screen inside the MyBaseActivity shell, with a title bar that has a
 * filter. The body is a TransformBeanRecordsBaseFragment, kept in a field. Picking a new filter
 * position shows a progress HUD and passes the position to that fragment's changeFilter, which
 * reloads every tab. Back, from either the title arrow or the system key, goes through finish,
 * which adds a custom exit animation.
 */
package com.garrerix.myfunc.transformbean.record;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.ListFilterHelper;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.base.MyBaseActivity;

public class TransformBeanRecordsActivity extends MyBaseActivity {

    private TransformBeanRecordsBaseFragment baseFragment;
    /**
     * Starts at -1 so the first pick always differs. Picking the same position again is ignored,
     * so no reload happens.
     */
    private int lastPos = -1;

    @Override
    protected int initTitleResId() {
        return R.layout.title_with_filter;
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected Fragment initBodyFragmentView() {
        // Kept so the filter callback can reach the fragment later.
        baseFragment = new TransformBeanRecordsBaseFragment();
        return baseFragment;
    }

    @Override
    protected void initViewEvent(View simpleTitleView, Fragment fragmentbody) {
        View back = simpleTitleView.findViewById(R.id.iv_myactivity_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) simpleTitleView.findViewById(R.id.tv_myactivity_title);
        title.setText(R.string.transform_bean_records);

        TextView tvFilter = (TextView)simpleTitleView.findViewById(R.id.tvFilter);
        ImageView ivFilter = (ImageView) simpleTitleView.findViewById(R.id.ivFilter);
        View filter = simpleTitleView.findViewById(R.id.llFilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListFilterHelper.getInstance().showFilter(TransformBeanRecordsActivity.this, ivFilter, tvFilter,
                        new ListFilterHelper.IListFilterListener(){
                    @Override
                    public void onItemClick(int pos) {
                        // Only a new position shows the HUD and triggers a reload of every tab.
                        if(lastPos != pos){
                            SVProgressHUD.show(TransformBeanRecordsActivity.this);
                            baseFragment.changeFilter(pos);
                            lastPos = pos;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that this exit animation replaces the default one.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through finish so it gets the same animation.
        finish();
    }
}
