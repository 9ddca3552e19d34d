/*
 * Collects a user's real name, region, gender, ID type and number, email and a password with its
 * confirmation, checks them on the device, and submits them through the YdCustomerAccount
 * singleton's perfectPersonalInfo call. init reads the role code from the launching Intent and
 * registers a Perfect-type listener that closes the screen once a success result arrives. It then
 * builds the views. The region, gender and ID-type fields are read-only and are filled from
 * pickers whose callbacks write cityId, genderId and idType, which the commit handler reads later.
 * The listener added in init is removed again in onDestroy.
 */
package com.garrerix.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.common.SystemUtils;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.IdcardUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.base.city.CityManager;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.model.Province;
import com.garrerix.common.ui.popup.CityChooseBottomCallBack;
import com.garrerix.common.ui.popup.CityChooseBottomDialog;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

import java.util.Arrays;
import java.util.List;

public class PerfectPersonalInfoActivity extends BaseActivity {
    /**
     * Kept as a field so onDestroy can unregister the same instance that init added.
     */
    private IYdCustomerAccount.IYdCustomerListener listener;
    private RoleType roleType;//完善个人用户信息
    /**
     * Stays -1 until a city is confirmed in the region picker, and is submitted as -1 if the user
     * never picks one.
     */
    private long cityId = -1;//所属行政区域id
    /**
     * Stays -1 until a gender is picked, after which showSex stores the 1-based position of the
     * chosen entry.
     */
    private int genderId = -1;//性别
    /**
     * Set to 1 at the end of init to match the first id_card_type label that initView puts in the
     * type field.
     */
    private int idType = -1;//证件类型
    private ImageView mAddressArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void onDestroy() {
        // Unregisters the listener so the account singleton no longer calls back into this
        // finished activity.
        YdCustomerAccount.getInstance().removeYdCustomerListener(listener);
        super.onDestroy();
    }

    private void init() {
        Intent intent = getIntent();
        // Falls back to the Guest code when the launcher passed no roleType extra.
        int roleTypeCode = intent.getIntExtra("roleType", RoleType.Guest.getCode());
        roleType = YdCustomerAccount.getInstance().getRoleType(roleTypeCode);

//---------------完善个人用户信息--------------------------------------------------------
        YdCustomerAccount ydAccount = YdCustomerAccount.getInstance();
        ydAccount.addYdCustomerListener(listener = new IYdCustomerAccount.IYdCustomerListener() {
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.Perfect;
            }

            public void onDataReceived(boolean success, int error, String errorMsg) {
                // Only a successful result closes the screen. On failure the activity stays open
                // with the entered data, and error and errorMsg are not used here.
                if (success) {
                    finish();
                }
            }
        });
        initView();
        // Assigned after initView has shown the first ID-type label, so the stored type and the
        // displayed label agree before any pick.
        idType = 1;
    }

    private void initView() {
        // The adapter inflates the content layout together with the simple title bar, and the
        // findViewById calls below resolve against that content.
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_perfect_personal_info, R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView title = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        title.setText(getString(R.string.perfect_data));
        final TextView tvFullname = (TextView) findViewById(R.id.member_et_fullname);
        final LinearLayout rlType = (LinearLayout) findViewById(R.id.ll_idcard_type);
        final LinearLayout rlAddress = (LinearLayout) findViewById(R.id.ll_address);
        final LinearLayout rlSex = (LinearLayout) findViewById(R.id.ll_sex);
        final EditText etAddress = (EditText) findViewById(R.id.tv_select_address);
        // Together with the null key listeners set below, this makes the field display-only, so a
        // tap opens a picker instead of the keyboard.
        etAddress.setFocusable(false);
        final EditText etSex = (EditText) findViewById(R.id.tv_select_sex);
        etSex.setFocusable(false);
        final EditText etType = (EditText) findViewById(R.id.tv_select_card_type);
        etType.setFocusable(false);
        mAddressArrow = (ImageView) findViewById(R.id.iv_address_arrow);
        final ImageView sexArrow = (ImageView) findViewById(R.id.iv_sex_arrow);
        final ImageView typeArrow = (ImageView) findViewById(R.id.iv_type_arrow);
        Button btnCommit = (Button) findViewById(R.id.btn_commit);
        final EditText etIdcard = (EditText) findViewById(R.id.member_et_id_card);
        final EditText etMailbox = (EditText) findViewById(R.id.et_mailbox);
        final EditText etPassword = (EditText) findViewById(R.id.member_et_second_pwd);
        final EditText etConfirmPassword = (EditText) findViewById(R.id.member_et_confirm_pwd);
        etAddress.setKeyListener(null);
        etSex.setKeyListener(null);
        etType.setKeyListener(null);
        etAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddress(rlAddress, etAddress);
            }
        });
        etSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSex(rlSex, sexArrow, etSex);
            }
        });
        etType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(rlType, typeArrow, etType);
            }
        });
        // The default label is the first array entry, which pairs with idType 1.
        etType.setText(getResources().getStringArray(R.array.id_card_type)[0]);
        // Each picker row and the field inside it open the same picker, so a tap anywhere on the
        // row works.
        rlSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSex(rlSex, sexArrow, etSex);
            }
        });
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(rlType, typeArrow, etType);
            }
        });
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddress(rlAddress, etAddress);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every input is trimmed, so an entry made only of spaces counts as empty.
                String fullname = tvFullname.getText().toString().trim();
                String idcard = etIdcard.getText().toString().trim();
                String email = etMailbox.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                String confirmPwd = etConfirmPassword.getText().toString().trim();

//真实姓名不能为空
                if (TextUtils.isEmpty(fullname)) {
                    ToastUtils.show(PerfectPersonalInfoActivity.this, getString(R.string.fullname_error));
                }
//身份证不为空时须符合标准身份证号码
                else if (!TextUtils.isEmpty(idcard) && !IdcardUtils.validateCard(idcard)) {
                    ToastUtils.show(PerfectPersonalInfoActivity.this, getString(R.string.idcard_error));
                }
//邮箱检测不为空要检验合法性
                else if (!StringUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
                    ToastUtils.show(PerfectPersonalInfoActivity.this, getString(R.string.mailbox_error));
                }
//校验两次密码一致
                else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.show(PerfectPersonalInfoActivity.this, getString(R.string.password_error_desc));
                } else if (!confirmPwd.equals(password)) {
                    ToastUtils.show(PerfectPersonalInfoActivity.this, getString(R.string.confirm_pwd_error_desc));
                } else {
                    IYdCustomerAccount ydAccount = YdCustomerAccount.getInstance();
                    // Region, gender and ID type are sent as currently stored, so an unpicked
                    // region or gender goes as -1. The screen closes only when the Perfect
                    // listener later reports success.
                    ydAccount.perfectPersonalInfo(roleType, fullname, cityId, idType, idcard, genderId, password, email);
                    SVProgressHUD.show(PerfectPersonalInfoActivity.this);
                }
            }
        });
    }

    /**
     * Hides the keyboard, then opens the bottom city picker over CityManager's province list. On
     * confirm, the field shows the province and city names joined with no separator, and cityId
     * takes the chosen id.
     */
    private void showAddress(LinearLayout rlAddress, final EditText tvAddress) {
        //-----------让键盘消失----
        SystemUtils.closeKeyboard(PerfectPersonalInfoActivity.this, rlAddress);
        List<Province> provinceList = CityManager.getInstance().getProvinceList();
        CityChooseBottomDialog cityChooseBottomDialog = new CityChooseBottomDialog(PerfectPersonalInfoActivity.this, tvAddress, provinceList, new CityChooseBottomCallBack() {
            @Override
            public void onEnsureClick(long cityid, String province, String city) {
                tvAddress.setText(province + city);
                cityId = cityid;
            }
        }, mAddressArrow);
        cityChooseBottomDialog.show();
    }

    /**
     * Lists the id_card_type entries in a popup anchored to the type arrow. Choosing position p
     * shows that label and stores p + 1, so the third entry gives idType 3. Cancel only closes the
     * popup and keeps the previous choice.
     */
    private void showType(LinearLayout rlType, final ImageView typeArrow, final EditText tvType) {
        //-----------让键盘消失----
        SystemUtils.closeKeyboard(this, rlType);
        String[] sexArray = getResources().getStringArray(R.array.id_card_type);
        final List<String> list = Arrays.asList(sexArray);
        final DialogPop dialog = new DialogPop(this, typeArrow);
        dialog.show();
        dialog.setDate(list);
        dialog.setOnItemClickListener(new DialogItemClickListener() {
            public void onClick(int position) {
                tvType.setText(list.get(position));
                idType = position + 1;//因为数组从0开始，而idtype从1开始
                dialog.dismiss();
            }

            public void onClickCancle() {
                dialog.dismiss();
            }

        });
    }

    /**
     * Works like showType over the sex array. Picking position 0 shows the first label and sets
     * genderId to 1, and cancel leaves genderId unchanged.
     */
    private void showSex(LinearLayout rlSex, final ImageView sexArrow, final EditText tvSex) {
        //-----------让键盘消失----
        SystemUtils.closeKeyboard(this, rlSex);
        String[] sexArray = getResources().getStringArray(R.array.sex);
        final List<String> list = Arrays.asList(sexArray);
        final DialogPop dialog = new DialogPop(this, sexArrow);
        dialog.show();
        dialog.setDate(list);
        dialog.setOnItemClickListener(new DialogItemClickListener() {
            public void onClick(int position) {
                tvSex.setText(list.get(position));
                genderId = position + 1;//因为数组从0开始，而genderId从1开始
                dialog.dismiss();
            }

            public void onClickCancle() {
                dialog.dismiss();
            }

        });
    }

}
