/*
 * Runs the screen for converting an account's convertible beans, gated by a second-password check.
 * init first reads a per-user preference flag via isAllow; without it, it asks the server whether
 * a second password exists and routes through dialogs or ModifySecondPwdActivity before calling
 * loadData. loadData fills the shared TransBeanInfoResponse, the rules text and the per-transfer
 * cap maxTransableBeans. The amount watcher, password watcher and receipt toggle then use those
 * values to keep tax, net beans and the confirm button in step. transformBeans posts the request,
 * optionally with the receipt held by the ReceiptManager singleton, which ReceiptActivity fills.
 */
package com.garrerix.myfunc.transformbean;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.garrerix.customview.view.CustomToggleButton;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.myfunc.transformbean.receipt.ReceiptActivity;
import com.garrerix.myfunc.transformbean.receipt.ReceiptInfo;
import com.garrerix.myfunc.transformbean.receipt.ReceiptManager;
import com.garrerix.myfunc.transformbean.record.TransformBeanRecordsActivity;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CheckSecondPasswordRequest;
import com.garrerix.user.model.pojo.CheckSecondPasswordResponse;
import com.garrerix.utils.ViewUtils;

public class TransformBeanActivity1 extends BaseActivity
{
    /**
     * Passed to startActivityForResult for ReceiptActivity, and also sent back as the result code
     * by setResult after a successful transfer.
     */
    private static final int REQUEST_CODE_ADD_RECEIPT = 10;
    private EditText etTransformBeans;
    private EditText etSecondaryPwd;
    private TextView tvTotalReceipt;
    private TextView tvTax;
    private EditText tvTransableNormalBeans;
    private TextView tvTransformableBeans;
    private TextView tvTotalReceiptText;
    private TextView tvTaxText;
    private ViewGroup decorView;
    /**
     * Upper limit for the amount field, set only by loadData; it stays 0 until that succeeds, so
     * any amount typed earlier is clamped to 0.00 by the amount watcher.
     */
    private float maxTransableBeans;
    /**
     * Second-password check result cached by init; onActivityResult reads it after
     * ModifySecondPwdActivity returns, and it is still null if that check never succeeded.
     */
    private CheckSecondPasswordResponse response;
    private ScrollView scrollView;
    private CustomToggleButton toggleButton;
    /**
     * Fallback cap used by loadData when the server gives no positive per-transfer maximum.
     */
    private float MAX_TRANSABLE_BEANS = 50000.00f;

    /**
     * Replaced by a copy of the server response in loadData; until then the watchers read the tax
     * ratio from the empty instance created in init.
     */
    private TransBeanInfoResponse transBeanInfo;
    /**
     * Rules text parsed from the server notice; the rules link does nothing while this is null.
     */
    private Spanned spanned;

    /**
     * Adds the exit transition to every close of the screen, including the back key, dialog cancel
     * and a successful transfer.
     */
    @Override public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    /**
     * Routes back presses through finish so the exit animation also plays there.
     */
    @Override public void onBackPressed()
    {
        finish();
    }


    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Views must exist before either branch, because both paths can reach loadData, which shows
     * scrollView.
     */
    private void init()
    {
        // Created empty so the tax calculations never dereference null before loadData replaces
        // it.
        transBeanInfo = new TransBeanInfoResponse();
        initView();
        //判断是否需要设置二级密码
        if(!isAllow())
        {
            // An empty View is added through ViewUtils while the server check runs; each callback
            // of this request removes it, in the dialog paths only once the user picks an option.
            final View view = new View(this);
            decorView = ViewUtils.addTransparentView(view, this);
            CheckSecondPasswordRequest request = new CheckSecondPasswordRequest();
            NetData.getInstance(NetRequestContext.getInstance())
                    .getRemoteData(request, new NetDataListener<CheckSecondPasswordResponse>(this)
                    {
                        @Override public void onSuccess(CheckSecondPasswordResponse response)
                        {
                            // Stored so onActivityResult can decide whether to load data or close
                            // after the password screen returns with request code 11.
                            TransformBeanActivity1.this.response = response;
                            if(response.isHasSecondPassword())
                            {
                                // A second password exists but the server flags it as duplicate,
                                // so the user is offered a reset; cancelling still proceeds to
                                // load the data.
                                if(response.isDuplicatePassword())
                                {
                                    GlobalDialogHelper.show(
                                            TransformBeanActivity1.this,
                                            TransformBeanActivity1.this.getResources().getString(R.string.resetSencondPasswordNoticte),
                                            TransformBeanActivity1.this.getResources().getString(R.string.cananlNotice),
                                            TransformBeanActivity1.this.getResources().getString(R.string.enterSetting), true, TransformBeanActivity1.this.getString(R.string.WarmTips), new GlobalDialog.OnClickListenerDog()
                                            {

                                                @Override public void click(boolean choice)
                                                {
                                                    decorView.removeView(view);
                                                    if(choice)
                                                    {
                                                        Intent intent = new Intent(TransformBeanActivity1.this, ModifySecondPwdActivity.class);
                                                        // Code 11 is handled in onActivityResult, which
                                                        // decides between loadData and finish.
                                                        startActivityForResult(intent, 11);
                                                    }
                                                    else
                                                    {
                                                        SVProgressHUD.show(TransformBeanActivity1.this);
                                                        loadData();
                                                    }
                                                }
                                            }
                                    );
                                }
                                else
                                {
                                    // A valid, non-duplicate password exists, so the account is
                                    // marked allowed; the next isAllow call returns true and skips
                                    // this server check.
                                    decorView.removeView(view);
                                    //标记TA的不再显示，下次打开就不弹了，直接进行后续流程
                                    //sp对象
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TransformBeanActivity1.this);
                                    //调用edit()方法，获取SharedPreferences.Editor对象
                                    SharedPreferences.Editor editor = sp.edit();
                                    // The key is the account UID followed by "allowable", so the
                                    // flag is kept per user and matches the key read by isAllow;
                                    // commit writes it synchronously.
                                    editor.putBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", true).commit();
                                    SVProgressHUD.show(TransformBeanActivity1.this);
                                    loadData();
                                }
                            }
                            else
                            {
                                // No second password yet: the user must set one or the screen
                                // closes, so no data is loaded in this branch until the password
                                // screen returns.
                                GlobalDialogHelper.show(
                                        TransformBeanActivity1.this,
                                        TransformBeanActivity1.this.getString(R.string.settingSencondPasswordNoticte), "",
                                        TransformBeanActivity1.this.getString(R.string.setting), true, TransformBeanActivity1.this.getString(R.string.WarmTips), new GlobalDialog.OnClickListenerDog()
                                        {
                                            @Override public void click(boolean choice)
                                            {
                                                decorView.removeView(view);
                                                if(choice)
                                                {
                                                    Intent intent = new Intent(TransformBeanActivity1.this, ModifySecondPwdActivity.class);
                                                    startActivityForResult(intent, 11);
                                                }
                                                else
                                                {
                                                    finish();
                                                }
                                            }
                                        }
                                );
                            }
                        }

                        // Only the overlay is removed on failure; the screen stays with scrollView
                        // hidden and no data requested.
                        @Override public void onError(int errno, String msg)
                        {
                            super.onError(errno, msg);
                            decorView.removeView(view);
                        }
                    });
        }
        else
        {
            // The account was marked allowed earlier, so loading starts at once without the
            // password check.
            SVProgressHUD.show(this);
            loadData();
        }
    }

    /**
     * Builds the title bar and wires the amount field, password field, receipt toggle and buttons;
     * the listeners read maxTransableBeans, transBeanInfo and spanned, which loadData fills later.
     */
    private void initView()
    {
        // The adapter takes the content layout together with the title layout, so the findViewById
        // calls below must come after it.
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_transformbean1, R.layout.title_with_text_menu, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titleView = titleAdapter.getTitleView();
        ((TextView)titleView.findViewById(R.id.tv_myactivity_title)).setText(R.string.transform_bean_title);
        scrollView = (ScrollView)findViewById(R.id.buy_back_scroll);

        TextView tvMenu = (TextView)titleView.findViewById(R.id.tvMenu);
        tvMenu.setText(R.string.transform_bean_records);
        tvMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                startActivity(new Intent(TransformBeanActivity1.this, TransformBeanRecordsActivity.class));
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });

        //默认不显示，加载数据时才显示
        scrollView.setVisibility(View.GONE);

        //可转bean总额
        tvTransformableBeans = (TextView)findViewById(R.id.tvTransformableBeans);

        //需要转换多少bean
        etTransformBeans = (EditText)findViewById(R.id.etTransformBeans);

        //填写二级密码
        etSecondaryPwd = (EditText)findViewById(R.id.etSecondaryPwd);

        //填写合计
        tvTotalReceipt = (TextView)findViewById(R.id.tvTotalReceipt);

        tvTotalReceiptText = (TextView)findViewById(R.id.tvTotalReceiptText);

        tvTax = (TextView)findViewById(R.id.tvTax);

        tvTaxText = (TextView)findViewById(R.id.tvTaxText);

        // Holds the net beans after tax, refreshed by the amount watcher and the toggle.
        tvTransableNormalBeans = (EditText)findViewById(R.id.tvTransableNormalBeans);

        findViewById(R.id.transform_rules).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Stays silent until loadData has parsed the notice HTML into spanned.
                if(TransformBeanActivity1.this.spanned != null)
                {
                    GlobalDialogForExplain.newInstance(TransformBeanActivity1.this).setTitleAndContent(getString(R.string.transform_bean_rules), TransformBeanActivity1.this.spanned).show();
                }
            }
        });

        final Button btnReceipt = (Button)findViewById(R.id.btnReceipt);
        final Button btnConfirm = (Button)findViewById(R.id.btnConfirm);
        toggleButton = (CustomToggleButton)findViewById(R.id.custom_toggle_button);

        // Confirm starts disabled with the pressed background; the two text watchers enable it
        // only when both amount and password are non-empty.
        btnConfirm.setBackgroundResource(R.drawable.btn_bg_blue_press);
        btnConfirm.setEnabled(false);

        // Greyed tax labels on start, matching the toggle's unchecked look set up in its click
        // handler.
        tvTax.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorAux));
        tvTaxText.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorAux));

        // Switches between the taxed mode (no receipt) and the receipt mode (tax zero, receipt
        // button enabled) and recolours the tax and total rows to show which applies.
        toggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                boolean isChecked = toggleButton.isChecked();

                // isChecked false means taxed mode: tax is recomputed from the current amount and
                // the receipt button is disabled.
                if(!isChecked)
                {
                    //不使用发票，按税率计算
                    float totalReceipt;
                    String str = etTransformBeans.getText().toString();
                    // Skips the calculation for an empty field or a lone dot, which Float.valueOf
                    // cannot parse.
                    if(!TextUtils.isEmpty(str) && !".".equals(str))
                    {
                        totalReceipt = Float.valueOf(str);
                        // Rounds to two decimals before applying the ratio, e.g. 123.456 gives
                        // Math.round(12345.6) = 12346, so 123.46.
                        totalReceipt = Math.round(totalReceipt * 100) / 100f;
                        float tax = totalReceipt * transBeanInfo.getTaxRatio();
                        float normalBeans = totalReceipt - tax;
                        tvTax.setText(StringUtils.fromFloat(tax, 2));
                        tvTransableNormalBeans.setText(StringUtils.fromFloat(normalBeans, 2));

                    }

                    btnReceipt.setBackgroundResource(R.drawable.btn_bg_blue_press);
                    btnReceipt.setEnabled(false);

                    tvTax.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorBlack));
                    tvTaxText.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorBlack));
                    //合计
                    tvTotalReceiptText.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorAux));
                    tvTotalReceipt.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorAux));

                }
                else
                {
                    // Receipt mode: the total row is highlighted, the tax shows 0.0 and the net
                    // beans equal the typed amount unchanged.
                    tvTotalReceiptText.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorBlack));
                    tvTotalReceipt.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorBlack));
                    tvTax.setText("0.0");
                    String str = etTransformBeans.getText().toString();
                    if(!TextUtils.isEmpty(str))
                    {
                        // The raw text is copied without formatting, so 500 shows as 500, while
                        // the watcher would write 500.00.
                        tvTransableNormalBeans.setText(str);
                    }
                    tvTax.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorAux));
                    tvTaxText.setTextColor(ContextCompat.getColor(TransformBeanActivity1.this, R.color.textColorAux));
                    btnReceipt.setBackgroundResource(R.drawable.btn_bg_blue);
                    btnReceipt.setEnabled(true);
                }
            }
        });


        // Recomputes the confirm state, clamps the amount to maxTransableBeans and refreshes tax
        // and net beans on each edit, then limits the text to two decimals.
        etTransformBeans.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // Confirm needs both fields; this mirrors the check in the password watcher so
                // either field's edit keeps the button state right.
                String secondPswStr = etSecondaryPwd.getText().toString().trim();
                if(TextUtils.isEmpty(charSequence.toString()) || TextUtils.isEmpty(secondPswStr))
                {
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackgroundResource(R.drawable.btn_bg_blue_press);
                }
                else if(!TextUtils.isEmpty(secondPswStr))
                {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setBackgroundResource(R.drawable.btn_bg_blue);
                }

                String total = charSequence.toString();
                // Empty input or a lone dot counts as zero so Float.valueOf does not throw and the
                // labels show 0.00.
                if("".equals(total) || ".".equals(total))
                {
                    total = "0";
                }
                float receiptTotal = Float.valueOf(total);
                // Over the cap the text is replaced by the cap with two decimals and the cursor
                // moved to its end; the setText call runs this watcher again, which then finds the
                // value within range. Example: cap 20000, typing 25000 gives 20000.00.
                if(receiptTotal > maxTransableBeans)
                {
                    receiptTotal = maxTransableBeans;
                    String str = StringUtils.fromFloat(receiptTotal, 2);
                    etTransformBeans.setText(str);
                    etTransformBeans.setSelection(str.length());
                }
                float tax;
                // Tax is zero in receipt mode, otherwise amount times the server ratio; with a
                // ratio of 0.2, 1000 gives tax 200.00 and net 800.00.
                if(toggleButton.isChecked())
                {
                    tax = 0f;
                }
                else
                {
                    tax = receiptTotal * transBeanInfo.getTaxRatio();
                }
                float normalBeans = receiptTotal - tax;
                tvTax.setText(StringUtils.fromFloat(tax, 2));
                tvTransableNormalBeans.setText(StringUtils.fromFloat(normalBeans, 2));
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                String str = editable.toString();
                if(str.startsWith(".")){
                    editable.append("");
                }
                //最多保留两位小数
                int posDot = str.indexOf(".");
                // Keeps at most two digits after the dot by deleting the third one, e.g. 12.345
                // has posDot 2 and 3 decimals, so delete(5, 6) leaves 12.34. A string that starts
                // with a dot has posDot 0 and is not trimmed here.
                if(posDot>0){
                    if(str.length()-posDot-1>2){
                        editable.delete(posDot+3, posDot+4);
                    }
                }
            }
        });


        // Same rule as the amount watcher seen from the password side: confirm is enabled only
        // when both fields hold text.
        etSecondaryPwd.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                String secondPswStr = charSequence.toString();
                String str = etTransformBeans.getText().toString().trim();
                if(TextUtils.isEmpty(secondPswStr) || TextUtils.isEmpty(str))
                {
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackgroundResource(R.drawable.btn_bg_blue_press);
                }
                else if(!TextUtils.isEmpty(str))
                {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setBackgroundResource(R.drawable.btn_bg_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        // Opens ReceiptActivity; the button is enabled only in receipt mode.
        btnReceipt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showReceipt();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                transformBeans();
            }
        });
    }

    //发送请求 转bean
    private void transformBeans()
    {
        // Reads both fields at click time; the amount has already been clamped and limited to two
        // decimals by its watcher.
        String pwd = etSecondaryPwd.getText().toString().trim();
        String str = etTransformBeans.getText().toString().trim();
        if("".equals(str) || ".".equals(str)){
            str = "0";
        }
        float transformableBeans = Float.valueOf(str);
        // Only whole hundreds of at least 100 are accepted, e.g. 250 is rejected, 300 passes and 0
        // from an empty field is rejected.
        if(transformableBeans < 100 || transformableBeans % 100 != 0)
        {
            ToastUtils.show(this, R.string.beans_input_multiply_100);
            return;
        }
        TransBeanRequest request;
       //判断是否使用发票
        if(toggleButton.isChecked())
        {
            // Receipt mode uses the shared ReceiptInfo filled by ReceiptActivity; its total must
            // cover the amount, so a receipt total of 200 blocks a transfer of 300.
            ReceiptInfo receiptInfo = ReceiptManager.getInstance().getReceipInfo();
            if (receiptInfo.getReceiptTotal() < transformableBeans)
            {
                ToastUtils.show(TransformBeanActivity1.this, R.string.receipt_total_small_than_conform);
                return;
            }
            request = new TransBeanRequest(transformableBeans, pwd, receiptInfo);
        }
        else
        {
            // Without a receipt the request carries no receipt info, and the server applies the
            // tax.
            request = new TransBeanRequest(transformableBeans,pwd,null);
        }
        // The progress HUD is shown here; how it is dismissed depends on NetDataListener.
        SVProgressHUD.show(this);
        NetData.getInstance(NetRequestContext.getInstance())
                .postRemoteData(request, new NetDataListener<Business>(this)
                {
                    @Override public void onSuccess(Business business)
                    {
                        super.onSuccess(business);

                        // After a successful transfer the shared receipt is cleared and its total
                        // set to 0, so a later visit does not reuse it.
                        ReceiptInfo receiptInfo = ReceiptManager.getInstance().getReceipInfo();
                        receiptInfo.clear();
                        receiptInfo.setReceiptTotal(0f);
                        ToastUtils.show(TransformBeanActivity1.this, R.string.transform_bean_success);
                        Intent intent = new Intent();
                        // Returns REQUEST_CODE_ADD_RECEIPT as the result code to whichever screen
                        // started this one.
                        setResult(REQUEST_CODE_ADD_RECEIPT, intent);
                        finish();
                    }
                });

    }

    //进入发票添加页面
    private void showReceipt()
    {
        // onActivityResult reads the receipt total for this request code whatever result code
        // ReceiptActivity returns.
        Intent intent = new Intent(this, ReceiptActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_RECEIPT);
    }

    /**
     * 获取可转bean总额
     */
    private void loadData()
    {
        // The form is shown as soon as loading starts, before the response arrives.
        scrollView.setVisibility(View.VISIBLE);
        TransBeanInfoRequest request = new TransBeanInfoRequest();
        NetData.getInstance(NetRequestContext.getInstance())
               .getRemoteData(request, new NetDataListener<TransBeanInfoResponse>(this)
               {
                   @Override public void onSuccess(TransBeanInfoResponse response)
                   {
                       super.onSuccess(response);
                       if(response != null)
                       {
                           // The receipt notice is handed to ReceiptManager so that the receipt
                           // screen can read it.
                           ReceiptManager.getInstance().setNotice(response.getReceiptNotice());
                           // A copy of the response becomes the source of the tax ratio used by
                           // the watcher and the toggle.
                           transBeanInfo = new TransBeanInfoResponse(response);
                           spanned = HtmlUtils.convertHtmlStr(response.getNotice());
                           float beans = response.getConvertibleBeans();
                           float maxSingleTransBeans = response.getMaxSingleTransBeans();
                           // The cap is the smaller positive limit among the available beans and
                           // the per-transfer maximum, with MAX_TRANSABLE_BEANS when the server
                           // sends none. Examples: beans 30000, max 20000 gives 20000; max 0,
                           // beans 80000 gives 50000; both 0 gives 50000.
                           if(maxSingleTransBeans > 0)
                           {
                               if(beans > 0)
                               {
                                   maxTransableBeans = Math.min(beans, maxSingleTransBeans);
                               }
                               else
                               {
                                   maxTransableBeans = maxSingleTransBeans;
                               }
                           }
                           else
                           {
                               if(beans > 0)
                               {
                                   maxTransableBeans = Math.min(beans, MAX_TRANSABLE_BEANS);
                               }
                               else
                               {
                                   maxTransableBeans = MAX_TRANSABLE_BEANS;
                               }
                           }
                           // Shows the server's convertible balance, not the clamped cap.
                           tvTransformableBeans.setText(StringUtils.fromFloat(beans, 2));
                       }
                   }

                   // Only the listener's base handling runs; maxTransableBeans stays 0, so any
                   // amount entered is clamped to zero.
                   @Override public void onError(int errno, String msg)
                   {
                       super.onError(errno, msg);
                   }
               });
    }

    /**
     * Handles two returns: from ReceiptActivity (code 10), which refreshes the receipt total, and
     * from ModifySecondPwdActivity (code 11), which decides whether to load data.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //设置合计的值
        if(requestCode == REQUEST_CODE_ADD_RECEIPT)
        {
            // The total comes from the ReceiptManager singleton rather than the returned intent.
            float receiptTotal = ReceiptManager.getInstance().getReceipInfo().getReceiptTotal();
            tvTotalReceipt.setText(StringUtils.convertToString(Float.valueOf(receiptTotal)));
        }
        // If the user is still not marked allowed, the choice uses the response cached by init,
        // not a new server check: null or a password that exists leads to loadData, otherwise the
        // screen closes.
        if(requestCode == 11)
        {
            if(!isAllow())
            {
                if(response == null || response.isHasSecondPassword())
                {
                    SVProgressHUD.show(this);
                    loadData();
                }
                else
                {
                    finish();
                }
            }
            else
            {
                SVProgressHUD.show(this);
                loadData();
            }
        }
    }

    /**
     * 判断是否不再显示
     */
    private boolean isAllow()
    {
        // Reads the per-user flag written by init; it defaults to false, so a new user always goes
        // through the server check.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", false);
    }

}
