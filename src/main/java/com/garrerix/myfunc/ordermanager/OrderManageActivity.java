/*
 * Hosts the order list screen. The base activity builds a title bar from the type2 layout and an
 * OrderManageFragment body, then calls initViewEvent with both. The title's back button and the
 * system back key both go through finish, which plays the exit animation. The filter area opens a
 * filter list, and the chosen position is forwarded to the fragment.
 */
package com.garrerix.myfunc.ordermanager;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.ListFilterHelper;
import com.garrerix.customview.base.MyBaseActivity;

public class OrderManageActivity extends MyBaseActivity {


    @Override
    protected String initTitle() {
        return getString(R.string.orderManage);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new OrderManageFragment();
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
        // Calls finish instead of super so the custom exit animation also applies to the hardware
        // back key.
        finish();
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        View iv_myactivity_back = titleView.findViewById(R.id.iv_myactivity_back);
        // The cast is needed because setQuerydate exists only on OrderManageFragment, and it holds
        // only while initBodyFragmentView returns that type.
        final OrderManageFragment fragmentbody1 = (OrderManageFragment) fragmentbody;
        TextView tv_myactivity_title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);

        View container_shaixuan = titleView.findViewById(R.id.container_shaixuan);
        tv_myactivity_title.setText(getString(R.string.orderManage));
        final TextView container_shaixuan_tvcurrent = (TextView) titleView.findViewById(R.id.container_shaixuan_tvcurrent);
        final ImageView ic_myactivity_title_right = (ImageView) titleView.findViewById(R.id.ic_myactivity_title_right);
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        container_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow image and the current-choice text view are handed to the helper along
                // with the listener, and the clicked position is passed unchanged to the fragment
                // as its query-date choice.
                ListFilterHelper.getInstance().showFilter(OrderManageActivity.this,ic_myactivity_title_right, container_shaixuan_tvcurrent, new ListFilterHelper.IListFilterListener() {
                    @Override
                    public void onItemClick(int position) {
                        fragmentbody1.setQuerydate(position);
                    }
                });
            }
        });

    }


}
