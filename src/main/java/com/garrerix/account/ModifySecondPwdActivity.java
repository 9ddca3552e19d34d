/*
 * Manages the second-level password in two modes that share one layout: a first-time setting
 * panel, and a modify panel that needs the old password and a verification code. initView picks
 * the mode. If a per-user preference flag is set, it goes straight to modify. Otherwise it sends a
 * CheckSecondPasswordRequest, and when the progress HUD's out-animation ends, the stored response
 * decides between setting and modifying. Setting sends SettingSecondPwdRequest directly; on
 * success it writes the flag and returns result code 4. Modifying goes through YdCustomerAccount
 * and closes through the Mod2Pwd listener. A successful code request starts a 60-second countdown
 * through the ObtainCode listener.
 */
package com.garrerix.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavel.net.Business;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.CountDownTimerUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CheckSecondPasswordRequest;
import com.garrerix.user.model.CodeType;
import com.garrerix.user.model.ObtainCode;
import com.garrerix.user.model.SettingSecondPwdRequest;
import com.garrerix.user.model.pojo.CheckSecondPasswordResponse;

/**
 * 修改二级密码
 */
public class ModifySecondPwdActivity extends BaseActivity {


    /**
     * Kept as fields so onDestroy can remove the same instances from the ObtainCode and
     * YdCustomerAccount singletons.
     */
    private ObtainCode.IObtainCodeListener obtainListener;
    private IYdCustomerAccount.IYdCustomerListener listener;
    /**
     * Created only after a successful code request, which is why onDestroy checks it for null.
     */
    private CountDownTimerUtils timer;
    private View llModify;
    private View llSetting;
    private TextView title;
    /**
     * Null until the check request succeeds. The HUD callback reads it and does nothing while it
     * is still null, as happens after an error.
     */
    private CheckSecondPasswordResponse response;
    /**
     * Assigned only in initModify; the countdown created by the obtain listener is attached to
     * this view.
     */
    private TextView btnObtain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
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
                    // 60000 ms in steps of 1000 ms gives 60 ticks on the obtain button, using the
                    // obtain text and the two drawables.
                    timer = new CountDownTimerUtils(btnObtain, 60000, 1000, getString(R.string.obtain_code), R.drawable.btn_bg_red_press, R.drawable.btn_bg_red);
                    timer.start();
                }
            }

            @Override
            public CodeType getCodeType() {
                return CodeType.MODULE_ID_MOD_SECOND_PWD;
            }
        };
        ObtainCode.getInstance().addObtainCodeListener(obtainListener);

        listener = new IYdCustomerAccount.IYdCustomerListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.Mod2Pwd;
            }

            @Override
            public void onDataReceived(boolean isSuccess, int cmd, String errorMsg) {
                if (isSuccess) {
                    ToastUtils.show(ModifySecondPwdActivity.this, getString(R.string.modify_success));
                    ModifySecondPwdActivity.this.finish();
                }
            }
        };
        YdCustomerAccount.getInstance().addYdCustomerListener(listener);
        initView();
    }

    /**
     * The key is the user's UID followed by "allowable", so UID 42 gives "42allowable". It reads
     * false when the key was never written, which sends initView to the server check.
     */
    private boolean isAllow() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", false);
    }

    private void initView() {
        CustomTitleAdapter title = new CustomTitleAdapter(this, R.layout
                .activity_modify_second_pwd, R.layout.title_simple, R.id.title);
        title.enableBack(null, R.id.iv_myactivity_back);
        this.title = (TextView) title.getTitleView().findViewById(R.id.tv_myactivity_title);
        this.title.setText(getString(R.string.second_password));
        llSetting = findViewById(R.id.setting_ll);
        llModify = findViewById(R.id.modify_ll);
        // The modify panel starts hidden; the setting panel keeps the visibility given by the
        // layout until a mode is chosen.
        llModify.setVisibility(View.GONE);

        // A stored flag skips both the server check and the HUD and opens the modify panel
        // directly.
        if (isAllow()) {
            initModify();
            return;
        }
        // The mode is chosen in the HUD's out-animation callback rather than in onSuccess, so the
        // panel is set up only after the HUD has finished animating out.
        SVProgressHUD.show(this, new SVProgressHUD.IProgressListener() {
            @Override
            public void onOutAnmationEnd() {
                if (response != null) {
                    if (!response.isHasSecondPassword()) {
                        initSettingPassword();
                    } else {
                        initModify();
                    }
                }
            }
        });
        CheckSecondPasswordRequest request = new CheckSecondPasswordRequest();
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<CheckSecondPasswordResponse>(this) {
            @Override
            public void onSuccess(CheckSecondPasswordResponse response) {
                // Stored before calling super, so the field is already filled for anything the
                // base listener triggers, including the HUD callback above.
                ModifySecondPwdActivity.this.response = response;
                super.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // On error both panels are hidden and response stays null, so the HUD callback
                // later shows neither panel.
                llSetting.setVisibility(View.GONE);
                llModify.setVisibility(View.GONE);
            }
        });

    }


    /**
     * 初始化首次设置密码页面
     */
    private void initSettingPassword() {
        llSetting.setVisibility(View.VISIBLE);
        llModify.setVisibility(View.GONE);
        // An optional "toast" string extra from the starting intent is shown when the screen
        // enters setting mode; a null intent or empty extra shows nothing.
        Intent intent=getIntent();
        String extra=null;
        if(intent!=null){
            extra=intent.getStringExtra("toast");
        }
        if(!TextUtils.isEmpty(extra)){
            ToastUtils.show(ModifySecondPwdActivity.this,extra);
        }
        // The setting panel's save button is modify_confirm, while the modify panel uses
        // modify_save.
        Button btnSave = (Button) findViewById(R.id.modify_confirm);
        final EditText etSecondPwd = (EditText) findViewById(R.id.setting_et_new_second_pwd);
        final EditText etConfirmPwd = (EditText) findViewById(R.id.setting_et_confirm_second_pwd);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                String secondPwd = etSecondPwd.getText().toString().trim();
                String confirmPwd = etConfirmPwd.getText().toString().trim();
                // Only the new password and its confirmation are checked, because first-time
                // setting needs no old password or code.
                if (TextUtils.isEmpty(secondPwd)) {
                    ToastUtils.show(ModifySecondPwdActivity.this, getString(R.string.password_error_desc));
                } else if (TextUtils.isEmpty(confirmPwd) || !confirmPwd.equals(secondPwd)) {
                    ToastUtils.show(ModifySecondPwdActivity.this, getString(R.string.confirm_pwd_error_desc));
                } else {
                    SVProgressHUD.show(ModifySecondPwdActivity.this);
                    SettingSecondPwdRequest request = new SettingSecondPwdRequest(secondPwd);
                    NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<Business>(ModifySecondPwdActivity.this) {
                        @Override
                        public void onSuccess(Business response) {
                            super.onSuccess(response);
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ModifySecondPwdActivity.this);
                            // Records that this user now has a second password, so later visits
                            // skip the server check; commit writes the preference synchronously
                            // before the screen closes.
                            sp.edit().putBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", true).commit();
                            ToastUtils.show(ModifySecondPwdActivity.this, getString(R.string.setting_success));
                            Intent intent = new Intent();
                            // Result code 4 with an empty intent goes to whichever activity
                            // started this one for a result, and is set before finish.
                            ModifySecondPwdActivity.this.setResult(4, intent);
                            ModifySecondPwdActivity.this.finish();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 修改二级密码
     */
    private void initModify() {
        // Only shows the modify panel. It does not hide the setting panel, so that panel keeps
        // whatever visibility the layout gave it.
        llModify.setVisibility(View.VISIBLE);
        final EditText etUsedPassword=(EditText)findViewById(R.id.modify_et_used_second_pwd);
        final EditText etCode=(EditText)findViewById(R.id.et_code);
        btnObtain = (TextView) findViewById(R.id.obtain_code);
        Button btnSave = (Button) findViewById(R.id.modify_save);
        final EditText etSecondPwd = (EditText) findViewById(R.id.modify_et_new_second_pwd);
        final EditText etConfirmPwd = (EditText) findViewById(R.id.modify_et_confirm_second_pwd);
        btnObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YdCustomerAccount account = YdCustomerAccount.getInstance();
                // The phone number is read from the account on every click, rather than captured
                // once as on the reset screen.
                ObtainCode.getInstance().obtainCode(YdCustomerAccount.getInstance().getRole().getType(), account.getAccountInfo().getPhone(), CodeType.MODULE_ID_MOD_SECOND_PWD);
                SVProgressHUD.show(ModifySecondPwdActivity.this);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String secondPwd = etSecondPwd.getText().toString().trim();
                String confirmPwd = etConfirmPwd.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                String usedPassword=etUsedPassword.getText().toString().trim();
                // Checks run in the order old password, new password, confirmation, then code. The
                // code check is nested last, so a missing code is reported only after all password
                // fields pass.
                if(TextUtils.isEmpty(usedPassword)){
                    ToastUtils.show(ModifySecondPwdActivity.this, getString(R.string.used_password_error));
                }else if (TextUtils.isEmpty(secondPwd)) {
                    ToastUtils.show(ModifySecondPwdActivity.this, getString(R.string.password_error_desc));
                } else if (TextUtils.isEmpty(confirmPwd) || !confirmPwd.equals(secondPwd)) {
                    ToastUtils.show(ModifySecondPwdActivity.this, getString(R.string.confirm_pwd_error_desc));
                } else {
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show(ModifySecondPwdActivity.this, getString(R.string.code_error_desc));
                    } else {
                        YdCustomerAccount account = YdCustomerAccount.getInstance();
                        // Argument order is new password, old password, then code; the success
                        // path continues in the Mod2Pwd listener.
                        account.modifySecondPwd(
                                secondPwd, usedPassword, code);
                        SVProgressHUD.show(ModifySecondPwdActivity.this);
                    }
                }

            }
        });
    }
}
