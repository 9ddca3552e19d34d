/*
 * Header for a logged-in member. After the base class sets up the header, init hides the login
 * control and still attaches a listener that starts LoginActivity. Both constructors run init.
 */
package com.garrerix.main.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garrerix.R;
import com.garrerix.common.view.BaseHeaderView;
import com.garrerix.loginReg.LoginActivity;

public class MainHeaderViewMember extends BaseHeaderView {
    public MainHeaderViewMember(Context context, int headerRes) {
        super(context, headerRes);
        init();
    }

    public MainHeaderViewMember(Context context, View headerView) {
        super(context, headerView);
        init();
    }

    private void init() {
        View loginCtl = headerView.findViewById(R.id.login);
        // INVISIBLE rather than GONE keeps the control's space, so the header lays out the same
        // way as the guest header.
        loginCtl.setVisibility(View.INVISIBLE);
        loginCtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到登录界面
                Intent to = new Intent(context, LoginActivity.class);
                context.startActivity(to);
            }
        });
    }
}
