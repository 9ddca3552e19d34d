/*
 * Header for a user who is not logged in. After the base class sets up the header view, init shows
 * the login control and makes a tap on it start LoginActivity. Both constructors run init, so a
 * header given as a resource or as a view behaves the same.
 */
package com.garrerix.main.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garrerix.R;
import com.garrerix.common.view.BaseHeaderView;
import com.garrerix.loginReg.LoginActivity;

public class MainHeaderViewGuest extends BaseHeaderView {
    public MainHeaderViewGuest(Context context, int headerRes) {
        super(context, headerRes);
        init();
    }

    public MainHeaderViewGuest(Context context, View headerView) {
        super(context, headerView);
        init();
    }

    private void init() {
        View loginCtl = headerView.findViewById(R.id.login);
        loginCtl.setVisibility(View.VISIBLE);
        loginCtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到登录界面
                Intent to = new Intent(context, LoginActivity.class);
                context.startActivity(to);
            }
        });
    }
}
