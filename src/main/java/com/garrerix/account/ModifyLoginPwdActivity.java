/*
 * Changes the login password. The form collects the old password, a new one and its confirmation,
 * checks them locally and passes them to YdCustomerAccount.modifyLoginPwd. The result comes back
 * later through a ModPwd-typed listener registered in init, which shows a toast and closes the
 * activity on success. onDestroy unregisters that listener.
 */
package com.garrerix.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;

/**
 * 修改登录密码
 */
public class ModifyLoginPwdActivity extends BaseActivity {

    /**
     * Kept as a field so onDestroy can remove the same instance that init registered.
     */
    private IYdCustomerAccount.IYdCustomerListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish; the back key and the success callback both close through
        // this method, so both get the animation.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        ModifyLoginPwdActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the singleton so a late result cannot show a toast for, or finish, an
        // already destroyed activity.
        YdCustomerAccount.getInstance().removeYdCustomerListener(listener);
        super.onDestroy();
    }

    private void init() {
        //监听修改密码的事件
        YdCustomerAccount data = YdCustomerAccount.getInstance();
        listener = new IYdCustomerAccount.IYdCustomerListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.ModPwd;
            }

            @Override
            public void onDataReceived(boolean isSuccess, int cmd, String errorMsg) {
                // Failures are not handled here, so the form stays open and the user can retry.
                if (isSuccess) {
                    ToastUtils.show(ModifyLoginPwdActivity.this, getString(R.string.modify_success));
                    ModifyLoginPwdActivity.this.finish();
                }
            }
        };
        data.addYdCustomerListener(listener);
        initView();
    }

    private void initView() {
        CustomTitleAdapter title = new CustomTitleAdapter(this, R.layout
                .activity_modify_login_pwd, R.layout.title_simple, R.id.title);
        title.enableBack(null,R.id.iv_myactivity_back);
        TextView tvTitle = (TextView) title.getTitleView().findViewById(R.id.tv_myactivity_title);
        tvTitle.setText(getString(R.string.modify_login_pwd));
        final EditText etUsedPassword = (EditText) findViewById(R.id.et_used_password);
        final EditText etNewPwd = (EditText) findViewById(R.id.et_new_password);
        final EditText etConfirmPwd = (EditText) findViewById(R.id.et_confirm_password);
        Button btnConfirm = (Button) findViewById(R.id.modify_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPwd = etNewPwd.getText().toString().trim();
                String confirmPwd = etConfirmPwd.getText().toString().trim();
                String usedPassword = etUsedPassword.getText().toString().trim();
                // Checks run in the order old password, new password, confirmation. Trimmed empty
                // input fails, and the confirmation must equal the trimmed new password exactly,
                // so "pw1" against "Pw1" is rejected.
                if (TextUtils.isEmpty(usedPassword)) {
                    ToastUtils.show(ModifyLoginPwdActivity.this, getString(R.string.used_password_error));
                } else if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.show(ModifyLoginPwdActivity.this, getString(R.string.password_error_desc));
                } else if (TextUtils.isEmpty(confirmPwd) || !confirmPwd.equals(newPwd)) {
                    ToastUtils.show(ModifyLoginPwdActivity.this, getString(R.string.confirm_pwd_error_desc));
                } else {
                    YdCustomerAccount data = YdCustomerAccount.getInstance();
                    data.modifyLoginPwd(usedPassword, newPwd);
                    // The progress HUD is shown once the request is sent; closing the screen is
                    // left to the success listener.
                    SVProgressHUD.show(ModifyLoginPwdActivity.this);
                }
            }
        });

    }
}
