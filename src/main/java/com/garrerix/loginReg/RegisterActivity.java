/*
 * Registration screen for a messenger account: it collects a referee ID, real name, phone, SMS
 * code, password and confirmation, checks them locally, and passes them to the shared account
 * singleton. init registers two listeners on singletons, which deliver results asynchronously. The
 * code listener starts a 60-second countdown on the obtain button. The registration listener shows
 * a success dialog whose confirmation returns the role code, phone and password to the caller. A
 * camera scan can fill the referee field, and onDestroy unregisters both listeners and cancels the
 * timer.
 */
package com.garrerix.loginReg;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.meldavel.util.CountDownTimerUtils;
import com.garrerix.R;
import com.garrerix.account.RegisterProtocolActivity;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CodeType;
import com.garrerix.user.model.Messenger;
import com.garrerix.user.model.ObtainCode;
import com.garrerix.user.model.RoleType;
import com.zxing.android.CaptureActivity;

public class RegisterActivity extends BaseActivity {
    private EditText etRefereeId,etCode;
    /**
     * Filled only when the register button is clicked, so the success callback can return the
     * values that were actually submitted.
     */
    private String password,phone;
    private TextView btnObtain;
    /**
     * Ties the scanner launch to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Null until the first successful code request; afterTextChanged treats null as no countdown
     * running.
     */
    private CountDownTimerUtils utils;
    /**
     * Both listeners are kept in fields so onDestroy can remove the same instances it added.
     */
    private IYdCustomerAccount.IYdLoginRegListener regListener;
    private ObtainCode.IObtainCodeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // The singletons outlive this activity, so without removal they would keep references to
        // it and call back into it after it finishes.
        ObtainCode.getInstance().removeObtainCodeListener(listener);
        YdCustomerAccount.getInstance().removeYdLoginRegListener(regListener);
        // The timer exists only after a successful code request; cancelling it stops further
        // updates to btnObtain.
        if(utils!=null){
            utils.cancelTimer();
            utils = null;
        }
        super.onDestroy();
    }

    private void init() {
        // The assignment happens inside the call so the field holds exactly the registered
        // instance.
        YdCustomerAccount.getInstance().addYdLoginRegListener(regListener = new IYdCustomerAccount.IYdLoginRegListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.Reg;
            }

            @Override
            public void onDataReceived(boolean dataSuccess, int errCode, String errMsg, RoleType roleType) {
                // A failed registration produces no dialog here; only success is handled.
                if (dataSuccess) {
                    GlobalDialogHelper.show(RegisterActivity.this, getString(R.string.register_success), new GlobalDialog.OnClickListenerDog() {
                        @Override
                        public void click(boolean confirm) {
                            // Only a confirm returns the result and closes the screen; otherwise
                            // the user stays on the form.
                            if (confirm) {
                                Intent data = new Intent();
                                data.putExtra("roleType", roleType.getCode());
                                data.putExtra("account", phone);
                                data.putExtra("password", password);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }
                    });
                }
            }
        });
        ObtainCode.getInstance().addObtainCodeListener(listener = new ObtainCode.IObtainCodeListener() {
            @Override
            public CodeType getCodeType() {
                // Matches the code type requested by the obtain button, so this listener reacts to
                // registration codes.
                return CodeType.MODULE_ID_REG;
            }

            @Override
            public void onDataReceived(boolean dataSuccess, int errCode, String errMsg) {
                if (dataSuccess) {
                    // Runs 60000 ms with 1000 ms ticks, which is 60 ticks, and restores the
                    // obtain_code label when it ends.
                    utils = new CountDownTimerUtils(btnObtain,60000, 1000, getString(R.string.obtain_code),R.drawable.btn_bg_white_press,R.drawable.btn_bg_white);
                    utils.start();
                }
            }
        });
        initView();
    }

    private void initView() {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        ImageView back = (ImageView) findViewById(R.id.regist_back);
        etRefereeId = (EditText) findViewById(R.id.regist_et_refereeid);
        final EditText etPhone = (EditText) findViewById(R.id.regist_et_phonenumber);
        etCode= (EditText) findViewById(R.id.regist_et_inputcode);
        final EditText etPassword = (EditText) findViewById(R.id.regist_et_password);
        final EditText etRealname = (EditText) findViewById(R.id.et_real_name);
        final EditText etConfirmPsw = (EditText) findViewById(R.id.regist_et_once_password);
        ImageView ivScan = (ImageView) findViewById(R.id.regist_iv_scan);
        Button btnRegist = (Button) findViewById(R.id.regist_btn);
        btnObtain = (TextView) findViewById(R.id.obtain_code);
        TextView tvProtocol = (TextView) findViewById(R.id.regist_tv_protocol);
        final CheckBox cbCheck = (CheckBox) findViewById(R.id.regist_check_iv);
        // Starts disabled until the phone field holds 11 characters.
        btnObtain.setEnabled(false);
        btnObtain.setBackgroundResource(R.drawable.regist_btn_bg_white_press);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While a countdown runs, the watcher leaves the button alone so editing the phone
                // cannot re-enable it early.
                if (utils==null||!utils.isRunning()) {
                    // Exactly 11 characters enables the button; for example, 10 or 12 characters
                    // disable it.
                    if (editable.length()==11) {
                        btnObtain.setEnabled(true);
                        btnObtain.setBackgroundResource(R.drawable.regist_btn_bg_white);
                    }else {
                        btnObtain.setEnabled(false);
                        btnObtain.setBackgroundResource(R.drawable.regist_btn_bg_white_press);
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, RegisterProtocolActivity.class);
                startActivity(intent);
            }
        });
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera permission is required before the scanner activity starts.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(RegisterActivity.this, new String[]{Manifest.permission.CAMERA},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(RegisterActivity.this, CaptureActivity.class);
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                            @Override
                            public void onDenied(String permission) {
                                //跳转到系统设置权限页面
                                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: URI points the settings screen at this app's own
                                // details page.
                                mIntent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(mIntent);
                                ToastUtils.show(RegisterActivity.this,getString(R.string.open_permision));
                            }
                        });

            }
        });
        btnObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local variable shadows the phone field, so requesting a code does not
                // change what registration returns.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(RegisterActivity.this, getString(R.string.phone_error_desc));
                    return;
                }
                // The request is made with the Messenger role code, and the progress HUD is shown
                // after it is sent.
                ObtainCode.getInstance().obtainCode(RoleType.Messenger.getCode(), phone, CodeType.MODULE_ID_REG);
                SVProgressHUD.show(RegisterActivity.this);
            }
        });
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in the field because the success dialog reads password later.
                password = etPassword.getText().toString().trim();
                String realname = etRealname.getText().toString().trim();
                String refereeId = etRefereeId.getText().toString().trim();
                String confirmPsw = etConfirmPsw.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // Checks run in order and stop at the first failure. For example, with both
                // referee and name empty, only the referee toast appears.
                if (TextUtils.isEmpty(refereeId)) {
                    ToastUtils.show(RegisterActivity.this, getString(R.string.referee_erroe_desc));
                    return;
                }
                if (TextUtils.isEmpty(realname)) {
                    ToastUtils.show(RegisterActivity.this, getString(R.string.fullname_error));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(RegisterActivity.this, getString(R.string.phone_error_desc));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(RegisterActivity.this, getString(R.string.code_error_desc));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(RegisterActivity.this, getString(R.string.password_error_desc));
                    return;
                }
                // Both values are trimmed before comparison, so "abc " and "abc" count as
                // matching.
                if (TextUtils.isEmpty(confirmPsw) || !confirmPsw.equals(password)) {
                    ToastUtils.show(RegisterActivity.this, getString(R.string.confirm_pwd_error_desc));
                    return;
                }
                // Registration is blocked until the protocol checkbox is ticked.
                if (!cbCheck.isChecked()) {
                    ToastUtils.show(RegisterActivity.this, getString(R.string.protocol_error));
                    return;
                }
                YdCustomerAccount.getInstance().register(new Messenger(), realname, refereeId, phone, password, code);
                SVProgressHUD.show(RegisterActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String content = data.getExtras().getString("result");
            // An empty scan result leaves the current referee text unchanged.
            if (!TextUtils.isEmpty(content)) {
                etRefereeId.setText(content);
            }
        }
    }
}
