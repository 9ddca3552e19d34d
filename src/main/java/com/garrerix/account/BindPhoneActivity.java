/*
 * Binds a phone number to the current account in two steps. The obtain-code control sends a
 * bind-phone verification-code request through the ObtainCode singleton, and the next button sends
 * the code and phone number to YdCustomerAccount.bindPhone. Results come back through two
 * listeners that initNetlistener registers before initView builds the views, and onDestroy removes
 * both listeners and cancels any countdown. A successful code request starts a 60-second countdown
 * on the obtain control, and a successful bind shows a toast, opens the settings screen and closes
 * this one.
 */
package com.garrerix.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.garrerix.settings.SettingActivty;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CodeType;
import com.garrerix.user.model.ObtainCode;

public class BindPhoneActivity extends BaseActivity {

	/**
	 * Kept as a field because the code-result listener builds its countdown on this view when a
	 * result arrives.
	 */
	private TextView btnObtain;
	/**
	 * Stays null until the first successful code request, so the text watcher and onDestroy both
	 * null-check it.
	 */
	private CountDownTimerUtils utils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onDestroy() {

		// Unregisters both listeners from the singletons so they stop calling back into this
		// destroyed activity.
		YdCustomerAccount.getInstance().removeYdCustomerListener(listener);
		ObtainCode.getInstance().removeObtainCodeListener(obtainListener);
		// A countdown left running would keep updating btnObtain after the screen is gone.
		if (utils != null) {
			utils.cancelTimer();
			utils = null;
		}

		super.onDestroy();
	}

	private void init() {
		// The listeners are created before the views exist, but they only use btnObtain inside
		// callbacks, which fire after a click on the already-assigned view.
		initNetlistener();
		initView();
	}

	private ObtainCode.IObtainCodeListener obtainListener;
	private IYdCustomerAccount.IYdCustomerListener listener;

	private void initNetlistener() {

		YdCustomerAccount account = YdCustomerAccount.getInstance();
		// 获取验证码
		obtainListener = new ObtainCode.IObtainCodeListener() {
			@Override
			public void onDataReceived(boolean success, int errCode,
					String errMsg) {
				// On success, a countdown of 60 * 1000 = 60000 ms with a tick every 1000 ms (60
				// ticks) runs on btnObtain, and each new success replaces the utils reference.
				if (success) {
					utils = new CountDownTimerUtils(btnObtain, 60 * 1000, 1000,
							getString(R.string.obtain_code),
							R.drawable.btn_bg_red_press, R.drawable.btn_bg_red);
					utils.start();
				}
			}

			@Override
			public CodeType getCodeType() {
				// Reports the bind-phone code type, the same CodeType that the obtain click below
				// passes to obtainCode.
				return CodeType.MODULE_ID_BIND_PHONE;
			}
		};
		ObtainCode.getInstance().addObtainCodeListener(obtainListener);

		listener = new IYdCustomerAccount.IYdCustomerListener() {

			@Override
			public IYdCustomerAccount.ListenerType getType() {
				// Marks this listener as the bind-phone listener, the request started by bindPhone
				// in the next-button handler.
				return IYdCustomerAccount.ListenerType.BindPhone;
			}

			@Override
			public void onDataReceived(boolean success, int errCode,
					String errMsg) {
				if (success) {
					ToastUtils.show(BindPhoneActivity.this,
							getString(R.string.bind_phone_success));
					Intent intent = new Intent(BindPhoneActivity.this,
							SettingActivty.class);
					startActivity(intent);
					BindPhoneActivity.this.finish();
				}
			}
		};
		account.addYdCustomerListener(listener);
	}

	private void initView() {
		// ///标题
		CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this,
				R.layout.activity_bind_phone, R.layout.title_simple,
				R.id.title);
		titleAdapter.enableBack(null, R.id.iv_myactivity_back);
		// ///标题内容
		TextView title = (TextView) titleAdapter.getTitleView().findViewById(
				R.id.tv_myactivity_title);
		title.setText(getString(R.string.account_bind_phone_new));

		final EditText etPhone = (EditText) findViewById(R.id.et_phone);
		final EditText etCode = (EditText) findViewById(R.id.et_code);
		Button btnNext = (Button) findViewById(R.id.btn_next);
		btnObtain = (TextView) findViewById(R.id.tv_obtain_code);

		btnObtain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cellPhone = etPhone.getText().toString().trim();
				if (TextUtils.isEmpty(cellPhone)) {
					ToastUtils.show(BindPhoneActivity.this,
							getString(R.string.phone_error_desc));
				} else {
					SVProgressHUD.show(BindPhoneActivity.this);
					// The role code comes from the role of the currently held account.
					ObtainCode.getInstance().obtainCode(
							YdCustomerAccount.getInstance().getRole().getType(), 
							cellPhone, CodeType.MODULE_ID_BIND_PHONE);
				}
			}
		});

		// 下一步
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cellPhone = etPhone.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				// Checks run phone first, then code, and both only test for emptiness, so a phone
				// number of any length passes here.
				if (TextUtils.isEmpty(cellPhone)) {
					ToastUtils.show(BindPhoneActivity.this,
							getString(R.string.phone_error_desc));
				} else if (TextUtils.isEmpty(code)) {
					ToastUtils.show(BindPhoneActivity.this,
							getString(R.string.code_error_desc));
				} else {
					SVProgressHUD.show(BindPhoneActivity.this);
					YdCustomerAccount.getInstance().bindPhone(code, cellPhone);
				}
			}
		});

		// Starts disabled with the pressed background. The watcher below enables it once the phone
		// field holds 11 characters.
		btnObtain.setBackgroundResource(R.drawable.transform_btn_bg_blue_press);
		btnObtain.setEnabled(false);

		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence pChar, int pI, int pI2,
					int pI3) {
			}

			@Override
			public void beforeTextChanged(CharSequence pChar, int pI, int pI2,
					int pI3) {
			}

			@Override
			public void afterTextChanged(Editable pEditable) {
				/***
				 * 第一條件，不是處於倒計時狀態t
				 */
				if (utils == null || !utils.isRunning()) {
					// Exactly 11 characters enables the control, so both 10 and 12 disable it. The
					// enclosing check skips this whole block while a countdown runs, so typing
					// can't change the control mid-countdown.
					if (pEditable.length() == 11) {
						btnObtain
								.setBackgroundResource(R.drawable.transform_btn_bg_blue);
						btnObtain.setEnabled(true);
					} else {
						btnObtain
								.setBackgroundResource(R.drawable.transform_btn_bg_blue_press);
						btnObtain.setEnabled(false);
					}
				}
			}
		});

	}

}
