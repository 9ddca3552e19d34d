/*
 * Shows the detail screen for one consumption inside the base activity shell, with a custom header
 * whose right-hand text opens the goods detail screen. The "consuptionId" extra from the launching
 * intent goes to the body fragment through setMyIntentMsg and is also forwarded to
 * LoveGoodsDetailActivity. Leaving the screen by the back button, the back key or finish plays the
 * in_after/out_after transition.
 */
package com.garrerix.main.loveconsume;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

public class LoveConsumeDetailActivity extends MyBaseActivity  {


    @Override
    protected String initTitle() {
        // Empty because the title is written into the custom header's own title view in
        // initViewEvent.
        return "";
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new LoveConsumeDetailFragment();
    }

    @Override
    protected int initTitleResId() {
        // Custom header layout; its back, title and right-side views are wired up in
        // initViewEvent.
        return R.layout.type1_myactivity_head;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody)
    {
        final Intent myIntent = getMyIntent();
        Log.d("lll", "initViewEvent: "+myIntent.getLongExtra("consuptionId",0L));
        //返回
        View backBtn = titleView.findViewById(R.id.iv_myactivity_back);

        //标题
        TextView tv_myactivity_title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);

        //标题右侧
        TextView tv_myactivity_title_right = (TextView) titleView.findViewById(R.id.tv_myactivity_title_right);

        tv_myactivity_title.setText( getString(R.string.loveConsumeDetail) );
        tv_myactivity_title_right.setText(R.string.goods_detail);

        //标题右侧点击
        tv_myactivity_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoveConsumeDetailActivity.this, LoveGoodsDetailActivity.class);
                // A missing extra is forwarded as -1.
                long consuctionId = myIntent.getLongExtra("consuptionId", -1L);
                intent.putExtra("consuptionId",consuctionId );
                LoveConsumeDetailActivity.this.startActivity(intent);
                LoveConsumeDetailActivity.this.overridePendingTransition(R.anim.in_pre, R.anim.out_pre);

            }
        });

        //返回按键
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveConsumeDetailActivity.this.finish();
            }
        });

        // The cast holds because initBodyFragmentView returns a LoveConsumeDetailFragment; the
        // fragment needs the intent to know which consumption to load.
        LoveConsumeDetailFragment fragmentbody1 = (LoveConsumeDetailFragment) fragmentbody;
        fragmentbody1.setMyIntentMsg(myIntent);


    }

    @Override
    public void finish() {
        super.finish();
        // The animation is applied after super.finish, so every exit path that calls finish shows
        // the same closing animation.
        overridePendingTransition( R.anim.in_after, R.anim.out_after );
    }

    @Override
    public void onBackPressed() {
        // The back key is routed through finish so it also gets the closing animation.
        finish();
    }

}
