/*
 * Lets the user reset the second-level password. The user requests a verification code for the
 * phone number held in the account info, then submits that code with a new password. In init, two
 * listeners are registered with shared singletons. The ObtainCode one starts a 60-second countdown
 * on the obtain button when a code request succeeds. The YdCustomerAccount one shows a toast and
 * closes the screen when the reset succeeds. The button handlers only send requests and show a
 * progress HUD, so results arrive only through those listeners; onDestroy unregisters both and
 * cancels the countdown.
 */
package com.garrerix.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.CountDownTimerUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CodeType;
import com.garrerix.user.model.ObtainCode;

/**
 * 重置二级密码
 */
public class ForgetSecondPwdActivity extends BaseActivity {

    /**
     * Both listeners are kept as fields because onDestroy must pass the same instances back to the
     * singletons to remove them.
     */
    private ObtainCode.IObtainCodeListener obtainListener;
    private IYdCustomerAccount.IYdCustomerListener listener;
    private TextView btnObtain;
    /**
     * Null until the first successful code request, and replaced on each later success, so
     * onDestroy checks for null before cancelling.
     */
    private CountDownTimerUtils timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the exit animation applies whether the screen closes from
        // the back key or from the success listener, since both go through this method.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // The singletons hold these listeners from init onward. Removing them here stops results
        // from reaching a destroyed activity, and cancelling the timer stops ticks on its button.
        YdCustomerAccount.getInstance().removeYdCustomerListener(listener);
        ObtainCode.getInstance().removeObtainCodeListener(obtainListener);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        obtainListener = new ObtainCode.IObtainCodeListener() {
            @Override
            public void onDataReceived(boolean isSuccess, int cmd, String errorMsg) {
                if (isSuccess) {
                    // Cancels any countdown still running, so a second successful request never
                    // leaves two timers driving btnObtain at once.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // 60000 ms in steps of 1000 ms gives 60 ticks. The obtain text and the two
                    // drawables are handed to the timer along with the button.
                    timer = new CountDownTimerUtils(btnObtain, 60000, 1000, getString(R.string.obtain_code), R.drawable.btn_bg_red_press, R.drawable.btn_bg_red);
                    timer.start();
                }
            }

            @Override
            public CodeType getCodeType() {
                return CodeType.MODULE_ID_FIND_SECOND_PWD;
            }
        };
        ObtainCode.getInstance().addObtainCodeListener(obtainListener);

        listener = new IYdCustomerAccount.IYdCustomerListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.Forget2Pwd;
            }

            @Override
            public void onDataReceived(boolean isSuccess, int cmd, String errorMsg) {
                // Only success is acted on, so a failed reset leaves the form open for another
                // attempt.
                if (isSuccess) {
                    ToastUtils.show(ForgetSecondPwdActivity.this, getString(R.string.modify_success));
                    ForgetSecondPwdActivity.this.finish();
                }
            }
        };
        YdCustomerAccount.getInstance().addYdCustomerListener(listener);
        initView();
    }

    private void initView() {
        CustomTitleAdapter title = new CustomTitleAdapter(this, R.layout
                .activity_forget_second_psw, R.layout.title_simple, R.id.title);
        title.enableBack(null,R.id.iv_myactivity_back);
        TextView tvTitle = (TextView) title.getTitleView().findViewById(R.id.tv_myactivity_title);
        tvTitle.setText(getString(R.string.account_tv_forget_password));
        TextView tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        // Read once and captured as final, so the label and every code or reset request use the
        // phone number held when the view was built; isEmpty covers both null and blank.
        final String phone=YdCustomerAccount.getInstance().getAccountInfo().getPhone();
        if(!TextUtils.isEmpty(phone)){
            tvPhoneNum.setText(phone);
        }
        final EditText etCode=(EditText)findViewById(R.id.et_code);
        btnObtain = (TextView) findViewById(R.id.obtain_code);
        Button btnConfirm=(Button) findViewById(R.id.confirm);
        final EditText etSecondPwd=(EditText)findViewById(R.id.et_second_pwd);
        final EditText etConfirmPwd=(EditText)findViewById(R.id.et_confirm_second);
        btnObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SVProgressHUD.show(ForgetSecondPwdActivity.this);
                ObtainCode.getInstance().obtainCode(YdCustomerAccount.getInstance().getRole().getType(), phone, CodeType.MODULE_ID_FIND_SECOND_PWD);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd=etSecondPwd.getText().toString().trim();
                String confirmPwd=etConfirmPwd.getText().toString().trim();
                String code=etCode.getText().toString().trim();
                // Checks run in the order code, password, confirmation, and only the first failure
                // is shown. Because of trim, input of only spaces counts as empty, and "abc " as
                // the confirmation matches "abc".
                if(TextUtils.isEmpty(code)){
                    ToastUtils.show(ForgetSecondPwdActivity.this,getString(R.string.code_error_desc));
                }else if(TextUtils.isEmpty(pwd)){
                    ToastUtils.show(ForgetSecondPwdActivity.this,getString(R.string.password_error_desc));
                }else if(TextUtils.isEmpty(confirmPwd)||!confirmPwd.equals(pwd)){
                    ToastUtils.show(ForgetSecondPwdActivity.this,getString(R.string.confirm_pwd_error_desc));
                }else{
                    YdCustomerAccount.getInstance().forgetSecondPwd(code,
                            pwd, phone);
                    SVProgressHUD.show(ForgetSecondPwdActivity.this);
                }
            }
        });
    }
}
