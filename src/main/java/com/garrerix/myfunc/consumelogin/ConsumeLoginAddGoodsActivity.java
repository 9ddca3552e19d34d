/*
 * Hosts the goods picker fragment under a title bar and decides how the screen closes. The title
 * view is handed to the fragment so it can show the running selection count. The cancel button
 * finishes without a result, asking for confirmation first when nine or more items are checked.
 * The right button packs the fragment's selected list into a bundle and returns it with RESULT_OK.
 */
package com.garrerix.myfunc.consumelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.customview.view.GlobalDialogHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsumeLoginAddGoodsActivity extends MyBaseActivity {
    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new ConsumeLoginAddGoodsFragment();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type4_myactivity_head;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {

        // Final so both click listeners can read the fragment's checkCount and resultDate at click
        // time rather than at setup.
        final ConsumeLoginAddGoodsFragment fragment = (ConsumeLoginAddGoodsFragment) fragmentbody;

        TextView tv_myactivity_title = (TextView) titleView.findViewById(R.id.type4_myactivity_title);
        fragment.setTitleTextView(tv_myactivity_title);
        View addGoodsCancle = titleView.findViewById(R.id.addGoodsCancle);
        addGoodsCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int checkCount = fragment.checkCount;
                // Below 9 checked items, cancel closes at once; at 9 or more the dialog text
                // embeds the count and only a confirm closes.
                if (checkCount>=9){
                    GlobalDialogHelper.show(ConsumeLoginAddGoodsActivity.this, getString(R.string.comsumeLoginGoodsDoalogTextLeft)+checkCount+getString(R.string.comsumeLoginGoodsDoalogTextRight), new GlobalDialog.OnClickListenerDog() {
                        @Override
                        public void click(boolean isConfirm) {
                            if (isConfirm) {
                                finish();
                            }
                        }
                    });
                }else {
                    finish();
                }

            }
        });

        View tv_myactivity_title_right = titleView.findViewById(R.id.tv_myactivity_title_right);

        tv_myactivity_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ConsumeLoginAddGoodsRespenseBean.ListBeanX> resultDate = fragment.resultDate;
                // ArrayList is Serializable, so the list goes into the bundle directly; each
                // item's transient highlight text is not serialized.
                Serializable serializableDate = resultDate;

                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                //序列化,要注意转化(Serializable)
                bundle.putSerializable("resultDate",serializableDate);
                // The outer key "bundle" and inner key "resultDate" are what ConsumeLoginActivity
                // reads for request code 102.
                intent.putExtra("bundle",bundle);

                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }
}
