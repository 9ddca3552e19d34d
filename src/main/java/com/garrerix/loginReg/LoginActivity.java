/*
 * Login screen: the user picks a role from a dialog, enters a user name and password, and submits
 * them to the shared YdCustomerAccount instance. Submission is blocked while the role is still
 * Guest or either field is empty. A listener registered in init and removed in onDestroy receives
 * the login result and, on success only, opens MainActivity and closes this screen. Returning from
 * the registration screen with a role code and credentials pre-fills the form and selects the
 * Messenger role.
 */
package com.garrerix.loginReg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.account.IRole;
import com.meldavel.common.ActivityManager;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.account.ForgetPswActivity;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogMain;
import com.garrerix.main.MainActivity;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.Guest;
import com.garrerix.user.model.Merchant;
import com.garrerix.user.model.Messenger;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.ServiceProvicer;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends BaseActivity {
    private static int REQUEST_CODE_REG = 1;//注册请求标识

    private EditText userNameCtl;//用户名
    private EditText passwordCtl;//用户密码
    private ImageView userTypeCtl;//登录类型
    private EditText tvLoginType;//登录类型
    /**
     * Flips on each tap of the password icon and decides which of the two input types is applied
     * next.
     */
    private boolean isChange = false;//密码显示隐藏
    /**
     * Starts as Guest, which the login button rejects, so a role must be picked from the dialog or
     * set by a registration result first.
     */
    private IRole role;//登录类型
    /**
     * Kept in a field so onDestroy can unregister the same instance it added.
     */
    private IYdCustomerAccount.IYdLoginRegListener loginListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity is torn down stops a late login result from starting
        // MainActivity from a destroyed activity.
        YdCustomerAccount.getInstance().removeYdLoginRegListener(loginListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, calls finishAll on the shared ActivityManager.
        ActivityManager.getInstance().finishAll();
    }

    private void init() {
        role = new Guest();
        // The listener reports the Login type, and only the success case has code here; failures
        // leave the screen as it is.
        YdCustomerAccount.getInstance().addYdLoginRegListener(loginListener = new IYdCustomerAccount.IYdLoginRegListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.Login;
            }

            @Override
            public void onDataReceived(boolean isSuccess, int error, String errorMsg, RoleType roleType) {
                if (isSuccess) {
                    //登录成功界面跳转
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        initView();
    }

    private void initView() {
        // Must run before setContentView, which this order keeps, because Android rejects window
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        ImageView back = (ImageView) findViewById(R.id.iv_myactivity_back);
        userNameCtl = (EditText) findViewById(R.id.et_login_user);
        passwordCtl = (EditText) findViewById(R.id.et_login_password);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        RelativeLayout rlLoginType = (RelativeLayout) findViewById(R.id.login_rl_user_type);
        TextView tvForget = (TextView) findViewById(R.id.tv_forget_psw);
        TextView tvRegist = (TextView) findViewById(R.id.tv_register);
        tvLoginType = (EditText) findViewById(R.id.tv_login_type);
        // Removing the key listener stops typing into the role field while it still receives
        // clicks, so it acts as a button that opens the role dialog.
        tvLoginType.setKeyListener(null);
        tvLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginTypePop();
            }
        });
        userTypeCtl = (ImageView) findViewById(R.id.iv_login_arrow);
        ImageView ivChangePassword = (ImageView) findViewById(R.id.iv_login_password_icon);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible-password icon is set first on every tap; the isChange branch then
                // replaces it with the hidden icon, so the icon always matches the newly applied
                // input type.
                ivChangePassword.setBackgroundResource(R.drawable.login_reg_pwd_visible);
                int length = passwordCtl.length();
                if (isChange) {
                    ivChangePassword.setBackgroundResource(R.drawable.login_pwd_invisiable);
                    // Input type 129 is applied when isChange is true, and 144 otherwise; the
                    // length is read before the change so the cursor can be placed back at the end
                    // of the text.
                    passwordCtl.setInputType(129);
                    passwordCtl.setSelection(length);
                    isChange = isChange ? false : true;
                } else {
                    passwordCtl.setInputType(144);
                    isChange = isChange ? false : true;
                    passwordCtl.setSelection(length);
                }
            }
        });
        rlLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before the dialog opens; the role text field's own click path
                // skips this step.
                SystemUtils.closeKeyboard(LoginActivity.this, rlLoginType);
                showLoginTypePop();
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPswActivity.class);
                startActivity(intent);
            }
        });
        tvRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Started for a result so onActivityResult can pre-fill the form with the new
                // account.
                startActivityForResult(intent, REQUEST_CODE_REG);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = userNameCtl.getText().toString().trim();
                String password = passwordCtl.getText().toString().trim();
                // Checks run in order role, user name, password, and only the first failing one
                // shows a toast; both fields are trimmed first, so input of only spaces counts as
                // empty.
                if (role.getType() == RoleType.Guest.getCode()) {
                    ToastUtils.show(LoginActivity.this, getString(R.string.login_type));
                } else if (TextUtils.isEmpty(userName)) {
                    ToastUtils.show(LoginActivity.this, getString(R.string.user_error_desc));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(LoginActivity.this, getString(R.string.password_error_desc));
                } else {
                    YdCustomerAccount ycAccount = YdCustomerAccount.getInstance();
                    // The role's numeric code is converted back to a RoleType by the account
                    // object before logging in.
                    ycAccount.login(userName, password, ycAccount.getRoleType(role.getType()));
                    // The progress indicator is shown after the login request is issued; the
                    // result arrives later through loginListener.
                    SVProgressHUD.show(LoginActivity.this);
                }
            }
        });

    }


    private void showLoginTypePop() {
        String[] loginTypeArray = getResources().getStringArray(R.array.login_type);
        final List<String> list = Arrays.asList(loginTypeArray);
        final DialogMain pop_main = new DialogMain(LoginActivity.this, userTypeCtl);
        pop_main.show();
        // The list is set after show, and the selected index maps directly into it: entries 0, 1
        // and 2 must stay in the same order as the roles in the switch below.
        pop_main.setDate(list);
        pop_main.setOnItemSelectListener(new DialogItemClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        role = new Messenger();
                        tvLoginType.setText(list.get(0));
                        break;
                    case 1:
                        role = new Merchant();
                        tvLoginType.setText(list.get(1));
                        break;
                    case 2:
                        role = new ServiceProvicer();
                        tvLoginType.setText(list.get(2));
                        tvLoginType.setText(list.get(2));
                        break;
                    // Any other index falls back to Guest without changing the shown text, so the
                    // button keeps rejecting login.
                    default:
                        role = new Guest();
                }

            }

            @Override
            public void onClickCancle() {
                pop_main.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REG) {
            // The role code defaults to Guest's code when the extra is missing.
            int roleType = data.getIntExtra("roleType", RoleType.Guest.getCode());
            String account = data.getStringExtra("account");
            String password = data.getStringExtra("password");
            // The form is filled only when the role code is non-zero and both credentials are
            // non-empty; the role is then set to Messenger whatever code was returned.
            if (roleType != 0 && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                role = new Messenger();
                tvLoginType.setText(getString(R.string.role_messenger));
                userNameCtl.setText(account);
                passwordCtl.setText(password);
            }
        }
    }
}
