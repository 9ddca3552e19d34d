/*
 * Resets a password for a chosen user role. The user picks a role from a dialog, then enters a
 * phone number, a code and the new password twice. The obtain control requests a find-password
 * code through ObtainCode, and confirm calls YdCustomerAccount.forgetPwd. roleType starts as
 * Guest, and both requests are refused until the dialog sets another role. init builds the views
 * first, then creates and registers the two result listeners. onDestroy removes those listeners,
 * cancels any countdown and reports the exit to ActivityManager, to which onCreate reported the
 * entry. A successful code request starts a 60-second countdown, and a successful reset shows a
 * toast and closes the screen.
 */
package com.garrerix.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.account.IRole;
import com.meldavel.common.ActivityManager;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.CountDownTimerUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogMain;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CodeType;
import com.garrerix.user.model.ObtainCode;
import com.garrerix.user.model.RoleType;

import java.util.Arrays;
import java.util.List;

public class ForgetPswActivity extends BaseActivity {

	/**
	 * Guest stands for "no role chosen yet". Both click handlers compare role codes against
	 * Guest's code to block requests until a role is picked.
	 */
	private RoleType roleType = RoleType.Guest;
	private CountDownTimerUtils utils;
	private TextView btnObtain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		ActivityManager.getInstance().onActivityEnter(this);
	}

	@Override
	protected void onDestroy() {
		// Each removal here pairs with a registration made in init or onCreate.
		YdCustomerAccount.getInstance().removeYdCustomerListener(listener);
		ActivityManager.getInstance().onActivityExit(this);
		ObtainCode.getInstance().removeObtainCodeListener(obtainListener);
		if (utils != null) {
			// The timer is cancelled only while it is still running, and the reference is dropped
			// in either case.
			if (utils.isRunning()) {
				utils.cancelTimer();
			}
			utils = null;
		}
		super.onDestroy();
	}

	private void init() {
		// The views must come first, because the code listener builds its countdown on btnObtain,
		// which initView assigns.
		initView();

		// 获取验证码
		obtainListener = new ObtainCode.IObtainCodeListener() {

			@Override
			public void onDataReceived(boolean success, int errCode,
					String errMsg) {
				if (success) {
					// A 60000 ms countdown with a 1000 ms tick gives 60 ticks, and each successful
					// code request replaces the utils reference.
					utils = new CountDownTimerUtils(btnObtain, 60 * 1000, 1000,
							getString(R.string.obtain_code),
							R.drawable.btn_bg_blue_press, R.drawable.btn_bg_blue);
					utils.start();
				}
			}

			@Override
			public CodeType getCodeType() {
				// Reports the find-password type, the same CodeType that the obtain click passes
				// to obtainCode.
				return CodeType.MODULE_ID_FIND_PWD;
			}
		};
		ObtainCode.getInstance().addObtainCodeListener(obtainListener);
		// 忘记密码
		listener = new IYdCustomerAccount.IYdCustomerListener() {

			@Override
			public IYdCustomerAccount.ListenerType getType() {
				return IYdCustomerAccount.ListenerType.ForgetPwd;
			}

			@Override
			public void onDataReceived(boolean success, int errCode,
					String errMsg) {
				if (success) {
					ToastUtils.show(ForgetPswActivity.this, getString(R.string.modify_success));
					ForgetPswActivity.this.finish();
				}
			}
		};
		YdCustomerAccount.getInstance().addYdCustomerListener(listener);

	}

	private ObtainCode.IObtainCodeListener obtainListener;
	private IYdCustomerAccount.IYdCustomerListener listener;

	private void initView() {
		// ///标题
		CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this,
				R.layout.activity_forget_psw, R.layout.title_simple,
				R.id.title);
		titleAdapter.enableBack(null, R.id.iv_myactivity_back);
		// ///标题内容
		TextView title = (TextView) titleAdapter.getTitleView().findViewById(
				R.id.tv_myactivity_title);
		title.setText(getString(R.string.login_forget_psw));

		LinearLayout ll_user_type = (LinearLayout) findViewById(R.id.forget_ll_usetype);
		final EditText tvType = (EditText) findViewById(R.id.forget_tv_usertype);
		final EditText etPassword = (EditText) findViewById(R.id.forget_et_password);
		final ImageView ivArrow = (ImageView) findViewById(R.id.forget_iv_arrow);
		btnObtain = (TextView) findViewById(R.id.obtain_code);
		Button btnConfirm = (Button) findViewById(R.id.forget_btn_confirm);
		final EditText etConfirmPsw = (EditText) findViewById(R.id.forget_et_confirm_psw);
		final EditText etPhone = (EditText) findViewById(R.id.forget_et_phone);
		final EditText etCode = (EditText) findViewById(R.id.forget_et_code);

		// With no key listener the field can't be typed into but still receives clicks, so its
		// text only changes through the role dialog.
		tvType.setKeyListener(null); // 禁止编辑
		tvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示下拉框
				showTypePop(ivArrow, tvType);
			}
		});
		// Both the whole row and the field itself open the same role dialog.
		ll_user_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示下拉框
				showTypePop(ivArrow, tvType);
			}
		});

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

		// 获取验证码
		btnObtain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String phone = etPhone.getText().toString().trim();

				if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(ForgetPswActivity.this,
							getString(R.string.phone_error_desc));
				} else {
					// If the phone is non-empty but no role has been picked, a prompt is shown
					// instead of the request.
					if (roleType.getCode() == RoleType.Guest.getCode()) {
						ToastUtils.show(ForgetPswActivity.this,
								getString(R.string.forget_usetype));
					} else {
						SVProgressHUD.show(ForgetPswActivity.this);
						// The code is requested for the role chosen in the dialog, not for the
						// current account's role.
						ObtainCode.getInstance().obtainCode(
								roleType.getCode(), phone, CodeType.MODULE_ID_FIND_PWD);
					}
				}
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tvType.getText().toString().trim();
				String phone = etPhone.getText().toString().trim();
				String password = etPassword.getText().toString().trim();
				String confirmPsw = etConfirmPsw.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				// Checks run in order: role, phone, code, password, then the confirmation. Both
				// passwords are trimmed before equals, so "abc " and " abc" both become "abc" and
				// match.
				if (roleType.getCode() == RoleType.Guest.getCode()) {
					ToastUtils.show(ForgetPswActivity.this,
							getString(R.string.forget_usetype));
				}
				else if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(ForgetPswActivity.this,
							getString(R.string.phone_error_desc));
				} else if (TextUtils.isEmpty(code)) {
					ToastUtils.show(ForgetPswActivity.this,
							getString(R.string.code_error_desc));
				} else if (TextUtils.isEmpty(password)) {
					ToastUtils.show(ForgetPswActivity.this,
							getString(R.string.password_error_desc));
				} else if (TextUtils.isEmpty(confirmPsw)
						|| !confirmPsw.equals(password)) {
					ToastUtils.show(ForgetPswActivity.this,
							getString(R.string.confirm_pwd_error_desc));
				} else {
					YdCustomerAccount account = YdCustomerAccount.getInstance();
					account.forgetPwd(roleType.getCode(), phone, password, code);
					SVProgressHUD.show(ForgetPswActivity.this);
				}
			}
		});
	}

	/**
	 * <br>
	 * 功能简述:显示用户选择样式 <br>
	 * @param iv_arrow
	 * @param tv
	 */
	private void showTypePop(final ImageView iv_arrow, final TextView tv) {
		// Positions 0, 1 and 2 below map to Messenger, Merchant and ServiceProvider in the order
		// of this string array, so reordering the array changes which role each row selects.
		String[] typeArray = getResources().getStringArray(R.array.login_type);
		final List<String> list = Arrays.asList(typeArray);
		// The arrow view is passed to the dialog's constructor along with this activity.
		final DialogMain pop_main = new DialogMain(this, iv_arrow);
		pop_main.show();
		pop_main.setDate(list);
		pop_main.setOnItemSelectListener(new DialogItemClickListener() {
			@Override
			public void onClick(int position) {
				IRole role;
				switch (position) {
				case 0:
					roleType = RoleType.Messenger;
					tv.setText(list.get(0));
					break;
				case 1:
					roleType = RoleType.Merchant;
					tv.setText(list.get(1));
					break;
				case 2:
					roleType = RoleType.ServiceProvider;
					tv.setText(list.get(2));
					break;
				// Any other position takes the role type of the current account's role and leaves
				// the field text unchanged.
				default:
					role = YdCustomerAccount.getInstance().getRole();
					roleType = YdCustomerAccount.getInstance().getRoleType(role.getType());
					break;
				}
			}
			@Override
			public void onClickCancle() {
				// Cancelling closes the dialog and leaves roleType as it was.
				pop_main.dismiss();
			}
		});

	}

}
