/*
 * Hosts the gift-giving edit screen, with a GiveGiftFragment as the body and a custom header
 * layout. initViewEvent wires the header's back button and its record button on the right, sets
 * titles that depend on the current account role, and keeps the fragment for later use. A
 * successful result from another activity is passed on as the fragment's message text. Closing
 * plays an exit animation, and the back key routes through finish so it plays there too.
 */
package com.garrerix.main.mine.give.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.main.mine.give.fragment.GiveGiftFragment;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

/**
 * 类描述: 赠送桂花蜜  赠送祝福语编辑页
 */
public class GiveGiftActivity extends MyBaseActivity {
    /**
     * Set only in initViewEvent and null until then, which onActivityResult checks before using
     * it.
     */
    private GiveGiftFragment bodyFragment;

    @Override
    protected String initTitle() {
        // The visible title texts are set on the custom header in initViewEvent.
        return null;
    }


    @Override
    protected Fragment initBodyFragmentView() {
        return new GiveGiftFragment();
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this closing uses the in_after/out_after animation.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type1_myactivity_head;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        TextView tv_myactivity_title_right = (TextView) titleView.findViewById(R.id.tv_myactivity_title_right);
        TextView tv_myactivity_title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        View iv_myactivity_back = titleView.findViewById(R.id.iv_myactivity_back);
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_myactivity_title_right.setText(R.string.giveGiftRecord);
        tv_myactivity_title.setText(R.string.mineGiveGift);

        IYdCustomerAccount account = YdCustomerAccount.getInstance();
        // Service providers get the mine_bean_type_give title, and every other role keeps
        // mineGiveGift.
        int userType = account.getRole().getType();
        if(userType==RoleType.ServiceProvider.getCode()){
            tv_myactivity_title.setText(R.string.mine_bean_type_give);
        }

        tv_myactivity_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiveGiftActivity.this, GiveGiftRecordsActivity.class);
                IYdCustomerAccount account = YdCustomerAccount.getInstance();
                // The role is read again when the button is clicked; the flag extra is set to true
                // for service providers and merchants and is left out for every other role.
                int userType = account.getRole().getType();
                if(userType == RoleType.ServiceProvider.getCode() || userType == RoleType.Merchant.getCode() ){
                    intent.putExtra("flag",true);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        // The cast relies on the body being the GiveGiftFragment created in initBodyFragmentView.
        bodyFragment = (GiveGiftFragment) fragmentbody;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ///判断是否返回值 及结果码
        if (bodyFragment != null) {
            // Only RESULT_OK with non-null data is used, so cancelled results are ignored. The
            // switch has only a default branch, so every request code is handled the same way: the
            // result string extra becomes the fragment's message text.
            if (data != null && resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    default:
                        Log.d("TAG", "onActivityResult: requestCode=" + requestCode +
                                "----+resultCode=" + resultCode);

                        Log.d("ok", "onActivityResult: " + data.getStringExtra("result"));
                        bodyFragment.setMsgText(data.getStringExtra("result"));
                        break;
                }
            }
        }
    }
}
