/*
 * Notice screen shown when the login is no longer valid. Because the back key is ignored, its only
 * exit is the confirm button, which logs out locally through YdCustomerAccount and finishes the
 * activity.
 */
package com.garrerix.customview.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrerix.R;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.utils.TDevice;

public class GlobalTokenInvalidActivity extends AppCompatActivity {

    private RelativeLayout logininvalid_container;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_logininvalid_activity);
        logininvalid_container = (RelativeLayout) this.findViewById(R.id.logininvalid_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logininvalid_container.getLayoutParams();
        // Both sides derive from the screen width: on a screen 1080 pixels wide, the box is 756 by
        // 648 pixels.
        layoutParams.width = (int) (TDevice.getScreenWidth() * 0.7);
        layoutParams.height = (int) (TDevice.getScreenWidth() * 0.6);
        logininvalid_container.setLayoutParams(layoutParams);
        View logininvalidComfirm = this.findViewById(R.id.logininvalidComfirm);
        logininvalidComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local logout runs before finish, so the account is cleared before this screen
                // closes.
                YdCustomerAccount.getInstance().logoutLocalSync(GlobalTokenInvalidActivity.this);
                GlobalTokenInvalidActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * Every activity started from here uses the global scale enter and exit transitions.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.global_scale_in_pre, R.anim.global_scale_out_pre);
    }
}
