/*
 * Runs the bean conversion screen. On creation it first confirms that the account has a usable
 * second password, unless a per-user flag already records this. It then shows the form and loads
 * limits from the info endpoint. The account role chooses between a messenger-style form, which
 * shows tax and net beans live, and a merchant-style form that needs attached receipts. Both forms
 * clamp input to maxTransableBeans, which loadData sets, and both submit through transformBeans.
 * ReceiptManager holds receipt state shared with the receipt screen, and onActivityResult reads it
 * back.
 */
package com.garrerix.myfunc.transformbean;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldavel.net.Business;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.HtmlUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.account.ModifySecondPwdActivity;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.GlobalDialogForExplain;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.myfunc.transformbean.receipt.ReceiptActivity;
import com.garrerix.myfunc.transformbean.receipt.ReceiptInfo;
import com.garrerix.myfunc.transformbean.receipt.ReceiptManager;
import com.garrerix.myfunc.transformbean.record.TransformBeanRecordsActivity;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CheckSecondPasswordRequest;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;
import com.garrerix.user.model.pojo.CheckSecondPasswordResponse;
import com.garrerix.utils.ViewUtils;

public class TransformBeanActivity extends BaseActivity {
    /**
     * Starts as an empty response with a tax ratio of 0 until loadData replaces it. The messenger
     * watcher reads the ratio on every keystroke.
     */
    private TransBeanInfoResponse transBeanInfo;
    private EditText etTransformBeans;
    private EditText etSecondaryPwd;
    private TextView tvRule;
    private TextView tvTotalReceipt;
    private Button btnCommit;
    private TextView tvTax;
    private TextView tvTransableNormalBeans;
    private TextView tvTransformableBeans;
    private ScrollView scrollView;
    /**
     * Notice HTML parsed by loadData. It stays null until that succeeds, and the rules dialog is
     * only shown once it is set.
     */
    private Spanned spanned;
    /**
     * Kept so that onActivityResult can tell, after the password screen returns, whether the
     * account had no second password at all.
     */
    private CheckSecondPasswordResponse response;
    /**
     * Container returned by ViewUtils.addTransparentView. The overlay view is removed from it once
     * the password check resolves.
     */
    private ViewGroup decorView;
    /**
     * Upper bound that both input watchers clamp to. It stays 0 until loadData sets it, so until
     * then any positive entry is reset to 0.00.
     */
    private float maxTransableBeans;
    /**
     * Request code for the receipt screen. It is also reused as the result code after a successful
     * conversion.
     */
    private static final int REQUEST_CODE_ADD_RECEIPT = 10;
    //只能转增A豆100的倍数，100.00，不超过50000
    private float MAX_TRANSABLE_BEANS = 50000.0f;

    /**
     * Applies the exit animation to every finish, including back presses, because onBackPressed
     * routes here.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Set before the views are wired so that the messenger watcher never reads a null info
        // object.
        transBeanInfo = new TransBeanInfoResponse();
        initView();

    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_transformbean, R.layout.title_with_text_menu, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titleView = titleAdapter.getTitleView();
        TextView titleText = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        titleText.setText(R.string.transform_bean_title);
        TextView tvMenu = (TextView) titleView.findViewById(R.id.tvMenu);
        tvMenu.setText(R.string.transform_bean_records);
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransformBeanActivity.this, TransformBeanRecordsActivity.class));
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        this.scrollView = (ScrollView) findViewById(R.id.buy_back_scroll);
        tvRule = (TextView) findViewById(R.id.tvRule);
        // The form stays hidden until initNetData runs, that is, until the password check has
        // passed or been skipped.
        scrollView.setVisibility(View.GONE);
        tvTransformableBeans = (TextView) findViewById(R.id.tvTransformableBeans);
        etTransformBeans = (EditText) findViewById(R.id.etTransformBeans);
        etSecondaryPwd = (EditText) findViewById(R.id.etSecondaryPwd);
        btnCommit = (Button) findViewById(R.id.btnCommit);
        tvTax = (TextView) findViewById(R.id.tvTax);
        tvTransableNormalBeans = (TextView) findViewById(R.id.tvTransableNormalBeans);
        //尚未确认过二级密码状态时，先校验是否设置过二级密码及是否需要重置
        if (!isAllow()) {
            // Overlay added while the check runs. Each outcome below removes it, after the dialog
            // is clicked where one is shown.
            final View view = new View(this);
            decorView = ViewUtils.addTransparentView(view, this);
            CheckSecondPasswordRequest request = new CheckSecondPasswordRequest();
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<CheckSecondPasswordResponse>(this) {
                @Override
                public void onSuccess(CheckSecondPasswordResponse response) {
                    // Stored before branching so that onActivityResult can inspect it after the
                    // password screen returns.
                    TransformBeanActivity.this.response = response;
                    //判断是否设置过二级密码
                    if (response.isHasSecondPassword()) {
                        //判断是否需要做修改密码提示
                        if (response.isDuplicatePassword()) {
                            // Duplicate password: confirming opens the password screen with
                            // request code 11. Cancelling loads the form without saving the allow
                            // flag, so the check runs again on the next visit.
                            GlobalDialogHelper.show(TransformBeanActivity.this, getResources().getString(R.string.resetSencondPasswordNoticte), getResources().getString(R.string.cananlNotice), getResources().getString(R.string.enterSetting), true,
                                    getString(R.string.WarmTips),
                                    new GlobalDialog.OnClickListenerDog() {
                                        @Override
                                        public void click(boolean confirm) {
                                            decorView.removeView(view);
                                            if (confirm) {
                                                // 跳转到重置二级密码页面
                                                Intent intent = new Intent(TransformBeanActivity.this, ModifySecondPwdActivity.class);
                                                startActivityForResult(intent, 11);
                                            } else {
                                                initNetData();
                                            }
                                        }
                                    });
                        } else {
                            decorView.removeView(view);
                            // A good password is persisted under the UID plus "allowable" key, so
                            // later visits skip the check through isAllow.
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TransformBeanActivity.this);
                            sp.edit().putBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", true).commit();
                            initNetData();
                        }
                    } else {
                        // No second password: confirming opens the password screen, while
                        // cancelling closes this screen, because conversion needs that password.
                        GlobalDialogHelper.show(TransformBeanActivity.this, getString(R.string.settingSencondPasswordNoticte), "", getString(R.string.setting), true,
                                new GlobalDialog.OnClickListenerDog() {
                                    @Override
                                    public void click(boolean confirm) {
                                        decorView.removeView(view);
                                        if (confirm) {
                                            // 跳转到重置二级密码页面
                                            Intent intent = new Intent(TransformBeanActivity.this, ModifySecondPwdActivity.class);
                                            startActivityForResult(intent, 11);
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // On failure only the overlay is removed. The form stays hidden because
                    // initNetData is not called.
                    decorView.removeView(view);
                }
            });
        } else {
            initNetData();
        }
    }

    /**
     * Reads the per-user flag saved after a successful check. It defaults to false, so a user with
     * no stored flag goes through the check.
     */
    private boolean isAllow() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", false);
    }


    /**
     * Reveals the form and wires it by role. Messenger gets the messenger form and Merchant the
     * merchant form. A service provider with entity type 1 gets the messenger form with its own
     * rules link and button text, and other service providers get the merchant form. A role
     * matching none of these gets no listeners, yet loadData still runs for every role.
     */
    private void initNetData() {
        scrollView.setVisibility(View.VISIBLE);

        YdCustomerAccount account = YdCustomerAccount.getInstance();
        int userType = account.getRole().getType();
        if (userType == RoleType.Messenger.getCode()) {
            initMessenger();
        } else if (userType == RoleType.Merchant.getCode()) {
            initMerchant();
        } else if (userType == RoleType.ServiceProvider.getCode()) {
            YdCustomerAccountInfo accountInfo = account.getAccountInfo();
            if (accountInfo.getEntityType() == 1) {
                View txvRules1 = findViewById(R.id.transform_rules1);
                txvRules1.setVisibility(View.GONE);

                View txvRules2 = findViewById(R.id.transform_rules2);
                txvRules2.setVisibility(View.VISIBLE);
                // The rules dialog reuses the notice parsed by loadData, so a click does nothing
                // before that response arrives.
                txvRules2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (spanned != null) {
                            GlobalDialogForExplain.newInstance(TransformBeanActivity.this)
                                    .setTitleAndContent(getString(R.string.transform_bean_rules), spanned)
                                    .show();
                        }
                    }
                });

                btnCommit.setText(R.string.transform);

                initMessenger();
            } else {
                initMerchant();
            }
        }
        loadData();
    }

    private void initMessenger() {
        YdCustomerAccountInfo accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
        if (accountInfo.getEntityType() == 1) {

        }

        // Messenger watcher: it parses the amount, clamps it to maxTransableBeans and shows the
        // tax and the net amount after tax.
        etTransformBeans.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String beansStr = s.toString();
                // An empty field or a lone dot counts as 0, so Float.valueOf always receives a
                // number string.
                if ("".equals(beansStr) || ".".equals(beansStr)){
                    beansStr = "0";
                }
                float beans = Float.valueOf(beansStr);
                // Rounds to two decimals. For example, 12.346 becomes 1234.6, which rounds to
                // 1235, giving 12.35.
                beans = Math.round(beans * 100) / 100f;
                // setText re-enters this watcher with the clamped value. That value no longer
                // exceeds the bound, so the re-entry stops there. Setting the selection keeps the
                // cursor at the end.
                if (beans > maxTransableBeans) {
                    beans = maxTransableBeans;
                    String beansNewStr = StringUtils.fromFloat(beans, 2);
                    etTransformBeans.setText(beansNewStr);
                    etTransformBeans.setSelection(beansNewStr.length());
                }

                // For example, with a tax ratio of 0.06, 1000 beans give a tax of 60 and 940 net
                // beans.
                float tax = beans * transBeanInfo.getTaxRatio();
                float transableNormalBeans = beans - tax;

                tvTax.setText(StringUtils.fromFloat(tax, 2));
                tvTransableNormalBeans.setText(StringUtils.fromFloat(transableNormalBeans, 2));
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.startsWith(".")) {
                    s.append("");
                }
                // Trims a third decimal digit. For example, in "12.345" the dot is at index 2 and
                // there are 3 digits after it, so delete(5,6) leaves "12.34". A leading dot gives
                // index 0 and is skipped.
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transformBeans();
            }
        });
    }

    /**
     * Merchant form: hides the tax rows and the commit button and shows the receipt total plus a
     * receipt button and a confirm button.
     */
    private void initMerchant() {
        View llConfirm = findViewById(R.id.llAction);
        Button btnReceipt = (Button) llConfirm.findViewById(R.id.btnReceipt);
        Button btnConfirm = (Button) llConfirm.findViewById(R.id.btnConfirm);
        View llReceipt = findViewById(R.id.llReceipt);
        View llTax = findViewById(R.id.llTax);
        View llTransableNormalBeans = findViewById(R.id.llTransableNormalBeans);
        tvTotalReceipt = (TextView) llReceipt.findViewById(R.id.tvTotalReceipt);
        llTax.setVisibility(View.GONE);
        llTransableNormalBeans.setVisibility(View.GONE);
        btnCommit.setVisibility(View.GONE);

        llConfirm.setVisibility(View.VISIBLE);
        llReceipt.setVisibility(View.VISIBLE);

        etTransformBeans.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String beansStr = s.toString();
                if ("".equals(beansStr) || ".".equals(beansStr)){
                    beansStr = "0";
                }
                float beans = Float.valueOf(beansStr);
                beans = Math.round(beans * 100) / 100f;
                // Only the text is clamped here; no tax is computed afterwards, so the local value
                // is not reassigned.
                if (beans > maxTransableBeans) {
                    String beansNewStr = StringUtils.fromFloat(maxTransableBeans, 2);
                    etTransformBeans.setText(beansNewStr);
                    etTransformBeans.setSelection(beansNewStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.startsWith(".")) {
                    s.append("");
                }
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

        btnReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReceipt();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transformBeans();
            }
        });

    }

    /**
     * Validates the password and the amount, picks receipts by role, then posts the conversion.
     * Each failed check shows a toast and returns before any request is made.
     */
    private void transformBeans() {
        String pwd = etSecondaryPwd.getText().toString();
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.input_second_pwd);
            return;
        }
        String valueStr = etTransformBeans.getText().toString();
        if ("".equals(valueStr) || ".".equals(valueStr)){
            valueStr = "0";
        }
        final float transformableBeans = Float.valueOf(valueStr);
        // The amount must be a positive multiple of 100. For example, 250 gives a remainder of 50
        // and is rejected, while 300 passes.
        if (transformableBeans < 100 || transformableBeans % 100 != 0) {
            ToastUtils.show(this, R.string.beans_input_multiply_100);
            return;
        }

        TransBeanRequest request;
        YdCustomerAccount account = YdCustomerAccount.getInstance();
        int usetType = account.getRole().getType();
        // && binds tighter than ||, so this reads as Messenger, or a service provider with entity
        // type 1. That is the same split initNetData uses to choose the messenger form.
        if (usetType == RoleType.Messenger.getCode() ||
                (usetType == RoleType.ServiceProvider.getCode()) && account.getAccountInfo().getEntityType() == 1) {
            request = new TransBeanRequest(transformableBeans, pwd, null);
        } else {
            ReceiptInfo receiptInfo = ReceiptManager.getInstance().getReceipInfo();
            // Receipts must cover the amount. For example, 500 in receipts against 600 beans is
            // rejected.
            if (receiptInfo.getReceiptTotal() < transformableBeans) {
                ToastUtils.show(this, R.string.receipt_total_small_than_conform);
                return;
            }

            request = new TransBeanRequest(transformableBeans, pwd, receiptInfo);
        }

        SVProgressHUD.show(this);
        NetData.getInstance(NetRequestContext.getInstance()).postRemoteData(request, new NetDataListener<Business>(this) {
            @Override
            public void onSuccess(Business business) {
                super.onSuccess(business);
                // Resets the shared receipt state so that the next conversion starts with no
                // receipts and a total of 0.
                ReceiptInfo receipInfo = ReceiptManager.getInstance().getReceipInfo();
                receipInfo.clear();
                receipInfo.setReceiptTotal(0);
                ToastUtils.show(TransformBeanActivity.this, R.string.transform_bean_success);
                Intent intent = new Intent();
                // The caller receives REQUEST_CODE_ADD_RECEIPT as the result code after a
                // completed conversion.
                setResult(REQUEST_CODE_ADD_RECEIPT, intent);

                finish();
            }
        });

    }

    private void showReceipt() {
        Intent intent = new Intent();
        intent.setClass(this, ReceiptActivity.class);

        // The receipt screen edits ReceiptManager directly. onActivityResult re-reads the total
        // under this code.
        startActivityForResult(intent, REQUEST_CODE_ADD_RECEIPT);
    }

    /**
     * Fetches the conversion settings, stores a copy, shows the notice and derives
     * maxTransableBeans from the balance and the caps.
     */
    private void loadData() {
        SVProgressHUD.show(TransformBeanActivity.this);
        TransBeanInfoRequest request = new TransBeanInfoRequest();
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<TransBeanInfoResponse>(this) {
            @Override
            public void onSuccess(TransBeanInfoResponse transBeanInfoResponse) {
                super.onSuccess(transBeanInfoResponse);
                if (transBeanInfoResponse != null) {
                    // Passes the receipt notice to ReceiptManager so that the receipt screen can
                    // show it.
                    ReceiptManager.getInstance().setNotice(transBeanInfoResponse.getReceiptNotice());
                    transBeanInfo = new TransBeanInfoResponse(transBeanInfoResponse);

                    spanned = HtmlUtils.convertHtmlStr(transBeanInfoResponse.getNotice());
                    if (spanned != null) {
                        tvRule.setText(spanned);
                    }
                    float beans = transBeanInfoResponse.getConvertibleBeans();

                    //单次最大提现A豆
                    float maxSingleTransBeans = transBeanInfoResponse.getMaxSingleTransBeans();
                    // A positive server cap wins over the local 50000. For example, a balance of
                    // 3000 with a cap of 2000 gives 2000. A balance of 0 with a cap of 2000 gives
                    // 2000. With no server cap, a balance of 80000 gives 50000.
                    if (maxSingleTransBeans > 0) {
                        //可转A豆小于单次最大值时取可转A豆，否则取最大值
                        if (beans > 0) {
                            maxTransableBeans = Math.min(beans, maxSingleTransBeans);
                        } else {
                            maxTransableBeans = maxSingleTransBeans;
                        }
                    } else {
                        if (beans > 0) {
                            maxTransableBeans = Math.min(beans, MAX_TRANSABLE_BEANS);
                        } else {
                            maxTransableBeans = MAX_TRANSABLE_BEANS;
                        }
                    }

                    // Shows the raw convertible balance, not the clamped bound.
                    tvTransformableBeans.setText(StringUtils.fromFloat(beans, 2));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Handles returns from the receipt screen and the second-password screen, which uses code 11.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_RECEIPT) {
            // Refreshes the merchant total from ReceiptManager whatever the result code.
            // tvTotalReceipt is only assigned by initMerchant.
            float receiptTotal = ReceiptManager.getInstance().getReceipInfo().getReceiptTotal();
            tvTotalReceipt.setText(StringUtils.convertToString(Float.valueOf(receiptTotal)));
        }
        if (requestCode == 11) {
            // If the flag is still unset and the account had no second password, this screen
            // closes. Otherwise the form is reloaded, which also re-runs loadData.
            if (!isAllow()) {
                if (response != null && !response.isHasSecondPassword()) {
                    finish();
                } else {
                    SVProgressHUD.show(this);
                    initNetData();
                }
            } else {
                SVProgressHUD.show(this);
                initNetData();
            }
        }
    }

}
