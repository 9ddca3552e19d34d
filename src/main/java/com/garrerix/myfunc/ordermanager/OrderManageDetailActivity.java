/*
 * Hosts the order detail screen: an OrderManageDetailFragment body under the type1 title bar.
 * initViewEvent reads the consumptionId extra and wires the back button to finish. It also turns
 * the right-hand title text into a link that opens the goods detail screen for the same
 * consumption. finish plays the reverse of the transition that link uses.
 */
package com.garrerix.myfunc.ordermanager;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

public class OrderManageDetailActivity extends MyBaseActivity {
    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new OrderManageDetailFragment();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type1_myactivity_head;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        View iv_myactivity_back = titleView.findViewById(R.id.iv_myactivity_back);
        // Defaults to 0 when the extra is absent; the fragment reads the same key from the
        // activity's intent on its own.
        final long consumptionId = getMyIntent().getLongExtra("consumptionId", 0);
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_myactivity_title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        tv_myactivity_title.setText(getString(R.string.merchantDetail));
        TextView tv_myactivity_title_right = (TextView) titleView.findViewById(R.id.tv_myactivity_title_right);
        tv_myactivity_title_right.setText(getString(R.string.merchantGoodsDetail));
        tv_myactivity_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderManageDetailActivity.this,OrderManageGoodsDetailActivity.class);
                // Forwards the id under the same key so the goods screen looks up the same
                // consumption; in_pre/out_pre is the forward counterpart of the in_after/out_after
                // pair in finish.
                intent.putExtra("consumptionId",consumptionId);
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre,R.anim.out_pre);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }
}
