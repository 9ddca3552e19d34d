/*
 * Lets the user change the bound phone by first unbinding the current number with an SMS code.
 * init registers two listeners with shared singletons before initView wires the buttons. The
 * ObtainCode listener starts a 60-second countdown on the obtain button once an unbind code
 * request succeeds. The account listener stops that countdown and opens BindPhoneActivity once the
 * unbind succeeds. onDestroy removes both listeners and cancels the timer, so late responses never
 * reach a destroyed screen.
 */
package com.garrerix.account;

import android.content.Intent;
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
 * 更换绑定的手机号码
 */
public class UnbindPhoneActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Every finish, including the back press routed here by onBackPressed, plays the
     * in_after/out_after transition instead of the default one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Both singletons are obtained through getInstance and outlive this activity, so the exact
        // listener instances added in init must be removed here.
        YdCustomerAccount.getInstance().removeYdCustomerListener(listener);
        ObtainCode.getInstance().removeObtainCodeListener(obtainListener);
        // utils is created only after a successful code request, so it is still null if no code
        // was ever obtained.
        if (utils != null) {
            utils.cancelTimer();
        }
        super.onDestroy();
    }

    /**
     * These are kept as fields so onDestroy can unregister the same instances that init added.
     */
    private IYdCustomerAccount.IYdCustomerListener listener;
    private ObtainCode.IObtainCodeListener obtainListener;
    private CountDownTimerUtils utils;
    private TextView btnObtain;

    private void init() {
        final YdCustomerAccount account = YdCustomerAccount.getInstance();
        obtainListener = new ObtainCode.IObtainCodeListener() {
            @Override
            public CodeType getCodeType() {
                // This ties the listener to the unbind-phone code type, the same type passed to
                // obtainCode in the button handler.
                return CodeType.MODULE_ID_UNBIND_PHONE;
            }

            @Override
            public void onDataReceived(boolean success, int errCode, String errMsg) {
                if (success) {
                    // 60000 ms with 1000 ms ticks gives 60 one-second steps on btnObtain, using
                    // the obtain_code text and the red drawables. Each successful request replaces
                    // the field with a new timer.
                    utils = new CountDownTimerUtils(btnObtain, 60000L, 1000L, getString(R.string.obtain_code), R.drawable.btn_bg_red_press, R.drawable.btn_bg_red);
                    utils.start();
                }
            }
        };
        ObtainCode.getInstance().addObtainCodeListener(obtainListener);
        listener = new IYdCustomerAccount.IYdCustomerListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                // This matches the Unbind results produced by the unBindPhone call in the
                // next-button handler.
                return IYdCustomerAccount.ListenerType.Unbind;
            }

            @Override
            public void onDataReceived(boolean success, int errCode, String errMsg) {
                if (success) {
                    // The countdown is stopped before moving on, because this activity is not
                    // finished here and stays behind the bind screen.
                    if (utils != null) {
                        utils.cancelTimer();
                    }
                    Intent intent = new Intent(UnbindPhoneActivity.this, BindPhoneActivity.class);
                    startActivity(intent);
                }
            }
        };
        account.addYdCustomerListener(listener);
        initView();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_unbind_phone, R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView title = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        title.setText(getString(R.string.account_change_phone));

        TextView tvUsedPhone = (TextView) findViewById(R.id.tv_used_phone);
        // The phone comes from the cached account info. An empty value leaves the view's default
        // text but is still passed as the phone when a code is requested.
        final String phone = YdCustomerAccount.getInstance().getAccountInfo().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            tvUsedPhone.setText(phone);
        }
        final EditText etCode = (EditText) findViewById(R.id.et_code);
        Button btnNext = (Button) findViewById(R.id.btn_next);

        btnObtain = (TextView) findViewById(R.id.obtain_code);
        btnObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SVProgressHUD.show(UnbindPhoneActivity.this);
                // This requests an SMS code for the current phone under the unbind module, tagged
                // with the user's role type. The result arrives through obtainListener.
                ObtainCode.getInstance().obtainCode(YdCustomerAccount.getInstance().getRole().getType(), phone, CodeType.MODULE_ID_UNBIND_PHONE);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked after trimming, so input of spaces only shows the code
                // error toast. Any other text goes to unBindPhone, and the outcome arrives through
                // listener.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(UnbindPhoneActivity.this, getString(R.string.code_error_desc));
                } else {
                    SVProgressHUD.show(UnbindPhoneActivity.this);
                    YdCustomerAccount.getInstance().unBindPhone(code);
                }
            }
        });
    }

}
