/*
 * Screen for transferring beans to another account, gated by a second-password check whose pass is
 * cached per UID in SharedPreferences. Without that cache, the check either prompts the user or
 * calls loadDateInfo, which fills in the givable balance and the explanation notice. The confirm
 * button validates the form against that balance. getUidRealNameData then looks up the recipient
 * and shows a dialog, and its confirm calls loadDate, which submits and finishes the activity with
 * result 10. The fields flag, flag1 and flagUid each keep one request type from running twice at
 * once. Verification code replies arrive through a listener on the ObtainCode singleton, which
 * onDestroyView removes.
 */
package com.garrerix.main.mine.give.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.meldavel.net.NetData;
import com.meldavel.util.CountDownTimerUtils;
import com.meldavel.util.HtmlUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.YdgyApplication;
import com.garrerix.account.ModifySecondPwdActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.GlobalDialogForExplain;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.main.mine.give.bean.GiveGiftInfoBean;
import com.garrerix.main.mine.give.net.GiveGiftCommitRequest;
import com.garrerix.main.mine.give.net.GiveRequest;
import com.garrerix.myfunc.consumelogin.ConsumeLoginMenberInfoRequest;
import com.garrerix.myfunc.consumelogin.ConsumtionLoginInfoRequestBean;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CheckSecondPasswordRequest;
import com.garrerix.user.model.CodeType;
import com.garrerix.user.model.ObtainCode;
import com.garrerix.user.model.pojo.CheckSecondPasswordResponse;
import com.garrerix.utils.ViewUtils;
import com.zxing.android.CaptureActivity;

public class GiveGiftForBeanFragment extends Fragment{
    private EditText givegift_tv_erweima;
    private TextView givegift_bean_canNumber;
    private View confirmBtn;
    private EditText amountInput;
    private EditText number_yanzhenma;
    private ObtainCode.IObtainCodeListener listener;
    private CountDownTimerUtils mCountDownTimerUtils;
    private EditText input_erjimima;
    private String notice;
    private TextView givegift_yanzhenma;
    /**
     * Starts at 0, so before the balance has loaded, every amount from 100 up fails the exceed
     * check in the confirm handler.
     */
    private float givableBeans = 0;
    /**
     * Request code used when the camera scanner is launched after the permission is granted.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * True while a loadDateInfo request is in flight; loadDateInfo returns at once while it is
     * set.
     */
    private boolean flag;
    /**
     * True while the transfer submitted by loadDate is in flight, so a second submit is dropped.
     */
    private boolean flag1;
    private SwipeRefreshLayout buy_back_empty;
    private View giftForBean_body;
    /**
     * Container returned by addTransparentView, kept so that each password-check branch can remove
     * the blocking view once it is done.
     */
    private ViewGroup decorView;
    /**
     * True while the recipient lookup in getUidRealNameData is in flight.
     */
    private boolean flagUid;
    /**
     * Last second-password check result. onActivityResult reads it, and it stays null when the
     * cached allow flag skipped the check.
     */
    private CheckSecondPasswordResponse response;
    /**
     * Inflates the layout, wires every listener, and starts either the second-password check or,
     * when already allowed, the balance load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview=inflater.inflate(R.layout.activity_givegift_bean,container,false);
        View shuoming_textbtn_gift=mainview.findViewById(R.id.shuoming_textbtn_gift);
        givegift_tv_erweima = (EditText) mainview.findViewById(R.id.givegift_tv_erweima);
        View consumeBeanType = mainview.findViewById(R.id.consumeBeanType);
        consumeBeanType.setVisibility(View.GONE);//隐藏赠送方式
        shuoming_textbtn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notice is set only by a successful loadDateInfo; when the conversion gives null,
                // no dialog is shown.
                Spanned contentSp = HtmlUtils.convertHtmlStr(notice);
                if (contentSp != null) {
                    GlobalDialogForExplain mCustomDialog = GlobalDialogForExplain.newInstance(getActivity()).setTitleAndContent(getString(R.string.givejifenshuoming),contentSp);
                    mCustomDialog.show();
                }
            }
        });
        givegift_bean_canNumber = (TextView) mainview.findViewById(R.id.givegift_bean_canNumber);
        giftForBean_body = mainview.findViewById(R.id.giftForBean_body);
        buy_back_empty = (SwipeRefreshLayout) mainview.findViewById(R.id.buy_back_empty);
        // The body and the empty view both start hidden, and the first load result or error
        // decides which one appears.
        giftForBean_body.setVisibility(View.GONE);
        buy_back_empty.setVisibility(View.GONE);
        // The allow flag is keyed by the account UID, so a pass recorded for one account does not
        // skip the check for another.
        if (!isAllow()) {
            // Blocks touches until the second password check has finished
            final View view = new View(getActivity());
            decorView = ViewUtils.addTransparentView(view, getActivity());
            CheckSecondPasswordRequest request = new CheckSecondPasswordRequest();
            //send request
            NetData.getInstance(NetRequestContext.getInstance())
                    .getRemoteData(request, new NetDataListener<CheckSecondPasswordResponse>(getActivity()) {

                        @Override
                        public void onSuccess(CheckSecondPasswordResponse response) {
                            GiveGiftForBeanFragment.this.response = response;
                            // Three outcomes: a password marked duplicate offers a reset, a normal
                            // password is cached and the data loads, and no password asks the user
                            // to set one.
                            if (response.isHasSecondPassword()) {
                                // With a duplicate password, cancelling still loads the data but
                                // stores no allow flag, so the same prompt returns the next time
                                // the screen opens.
                                if (response.isDuplicatePassword()){
                                    String noticeNew = getResources().getString(R.string.resetSencondPasswordNoticte);
                                    GlobalDialogHelper.show(getActivity(), noticeNew,
                                            getResources().getString(R.string.cananlNotice),
                                            getResources().getString(R.string.enterSetting), true, getString(R.string.WarmTips),
                                            new GlobalDialog.OnClickListenerDog() {
                                                @Override
                                                public void click(boolean confirm) {
                                                    decorView.removeView(view);
                                                    if (confirm) {
                                                        Intent intent = new Intent(getActivity(), ModifySecondPwdActivity.class);
                                                        // Request code 22 comes back through
                                                        // onActivityResult, which either loads the data or
                                                        // finishes the activity.
                                                        startActivityForResult(intent, 22);
                                                    } else {
                                                        SVProgressHUD.show(getActivity());
                                                        loadDateInfo();
                                                    }

                                                }
                                            });
                                }else{
                                    decorView.removeView(view);
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    // commit writes synchronously, so isAllow sees the new key as
                                    // soon as this returns.
                                    sp.edit().putBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", true).commit();
                                    SVProgressHUD.show(getActivity());
                                    loadDateInfo();
                                }
                            } else {
                                GlobalDialogHelper.show(getActivity(), getString(R.string.settingSencondPasswordNoticte), "", getString(R.string.setting), true, getString(R.string.WarmTips),
                                        new GlobalDialog.OnClickListenerDog() {
                                            @Override
                                            public void click(boolean confirm) {
                                                decorView.removeView(view);
                                                if (confirm){
                                                    Intent intent = new Intent(getActivity() , ModifySecondPwdActivity.class);
                                                    startActivityForResult(intent, 22);
                                                }else {
                                                    // Declining to set a second password closes the host
                                                    // activity, since the screen cannot be used without
                                                    // one.
                                                    getActivity().finish();
                                                }

                                            }
                                        });
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            // Any error removes the blocking view and shows the empty view with
                            // the message, leaving pull-to-refresh as the way to try again.
                            decorView.removeView(view);
                            flag = false;
                            buy_back_empty.setRefreshing(false);
                            giftForBean_body.setVisibility(View.GONE);
                            buy_back_empty.setVisibility(View.VISIBLE);
                            ToastUtils.show(getActivity(), errorMsg);
                        }
                    });
        } else {
            SVProgressHUD.show(getActivity());
            loadDateInfo();
        }

        // A refresh during an in-flight load is ignored by the flag guard, and that load's own
        // reply stops the spinner.
        buy_back_empty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDateInfo();
            }
        });

        View givegift_erweima = mainview.findViewById(R.id.givegift_erweima);
        givegift_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera permission is requested only when it is not already granted; once
                // granted, the scanner opens with REQUEST_CODE.
                PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivityForResult(intent, REQUEST_CODE);
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        // On denial, the app's system settings page opens so the
                                        // camera permission can be granted by hand, together with
                                        // a toast.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        getActivity().startActivity(intent);
                                        ToastUtils.show(getActivity(), getString(R.string.open_permision));
                                    }
                                });
            }
        });
        givegift_yanzhenma = (TextView) mainview.findViewById(R.id.givegift_yanzhenma);
        givegift_yanzhenma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SVProgressHUD.show(getActivity());
                // The code goes to the phone number on the logged-in account under the
                // MODULE_ID_GIVE_BEAN code type; there is no phone field on this screen.
                ObtainCode.getInstance().obtainCode(YdCustomerAccount.getInstance().getRole().getType(), YdCustomerAccount.getInstance().getAccountInfo().getPhone(), CodeType.MODULE_ID_GIVE_BEAN);
            }
        });
        // The listener is kept in a field so onDestroyView can unregister the same instance. Its
        // code type limits it to give-bean code replies.
        ObtainCode.getInstance().addObtainCodeListener(listener = new ObtainCode.IObtainCodeListener() {
            @Override
            public CodeType getCodeType() {
                return CodeType.MODULE_ID_GIVE_BEAN;
            }

            @Override
            public void onDataReceived(boolean success, int errCode, String errMsg) {
                if (success) {
                    // Only a successful code request starts the timer on the code button: 60000 ms
                    // in 1000 ms ticks, that is a 60-second countdown.
                    mCountDownTimerUtils = new CountDownTimerUtils(givegift_yanzhenma,
                            60000, 1000, getString(R.string.obtain_code),
                            R.drawable.btn_bg_red_press, R.drawable.btn_bg_red);
                    mCountDownTimerUtils.start();
                }
            }
        });
        amountInput = (EditText) mainview.findViewById(R.id.textView7);
        number_yanzhenma = (EditText) mainview.findViewById(R.id.number_yanzhenma);
        confirmBtn = mainview.findViewById(R.id.confirm);
        input_erjimima = (EditText) mainview.findViewById(R.id.input_erjimima);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: recipient, amount, code, password. The first failure shows
                // a toast and stops without any request.
                String receiveUid = givegift_tv_erweima.getText().toString().trim();
                if (TextUtils.isEmpty(receiveUid)) {
                    ToastUtils.show(getActivity(), getString(R.string.huozengrencantnull));
                    return;
                }
                String number = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.show(getActivity(), getString(R.string.inputBeans));
                    return;
                }
                // Expects a whole number in int range; other text such as "1.5" is refused with
                // a toast.
                int amount;
                try {
                    amount = Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    ToastUtils.show(getActivity(), getString(R.string.input100IntegerMultiple));
                    return;
                }
                // The int is compared with the float balance: with a balance of "250.5", 300 is
                // refused and 200 passes on to the next check.
                if (amount > givableBeans) {
                    ToastUtils.show(getActivity(), getString(R.string.input_beans_exceed));
                    return;
                }
                // Amounts must be non-zero multiples of 100: 200 passes, while 150 and 0 are
                // refused.
                if (amount == 0 || amount % 100 != 0) {
                    ToastUtils.show(getActivity(), getString(R.string.input100IntegerMultiple));
                    return;
                }
                String yanzhenma = number_yanzhenma.getText().toString().trim();
                if (TextUtils.isEmpty(yanzhenma)) {
                    ToastUtils.show(getActivity(), getString(R.string.yanzhenmabunengweikng));
                    return;
                }
                String erjimi = input_erjimima.getText().toString().trim();
                if (TextUtils.isEmpty(erjimi)) {
                    ToastUtils.show(getActivity(), getString(R.string.erjimimabunengweikong));
                    return;
                }
                // The trimmed recipient text serves both as the lookup id and as the transfer
                // target, and the amount is parsed again as a double, so "300" goes on as 300.0.
                getUidRealNameData(receiveUid,receiveUid,Double.parseDouble(number),yanzhenma,erjimi);
            }
        });
        return mainview;
    }

    private void enableConfirm(boolean enable) {
    }

    /**
     * Submits the transfer once the dialog is confirmed. On success the activity finishes with
     * result 10; on error the confirm button is enabled again for another try.
     */
    private void loadDate(String receiveUid, double transferBeans, String validationCode, String secondaryPassword) {
        if (flag1) {
            return;
        }
        flag1 = true;
        GiveGiftCommitRequest request = new GiveGiftCommitRequest(receiveUid, transferBeans, validationCode, secondaryPassword ,1);
        NetData.getInstance(NetRequestContext.getInstance())
                .getRemoteData(request, new NetDataListener<GiveGiftInfoBean>(YdgyApplication.mContext) {
                    @Override
                    public void onSuccess(GiveGiftInfoBean response) {
                        super.onSuccess(response);
                        flag1 = false;
                        // The reply can arrive after the fragment is detached; the flag is reset
                        // first so it does not stay set, and then nothing else is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.show(getActivity(), R.string.success);
                        Intent intent = new Intent();
                        // Result code 10 tells the launching screen that a transfer went through
                        // before this screen closes.
                        getActivity().setResult(10, intent);
                        getActivity().finish();
                    }
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        // Re-enables the button that getUidRealNameData disabled, so the user can
                        // correct the form and retry.
                        ViewUtils.enableButton(confirmBtn,true);
                        flag1 = false;
                        ToastUtils.show(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Fetches the bean balance and the notice, and switches between the body and the empty view
     * depending on the result.
     */
    private void loadDateInfo() {
        if (flag) {
            return;
        }
        flag = true;

        GiveRequest request = new GiveRequest(GiveRequest.beanType.BEAN);
        NetData.getInstance(NetRequestContext.getInstance())
                .getRemoteData(request, new NetDataListener<GiveGiftInfoBean>(YdgyApplication.mContext) {
                    @Override
                    public void onSuccess(GiveGiftInfoBean response) {
                        super.onSuccess(response);
                        flag = false;
                        // The spinner is stopped and the body shown first; a null reply then
                        // switches back to the empty view.
                        buy_back_empty.setRefreshing(false);
                        giftForBean_body.setVisibility(View.VISIBLE);
                        buy_back_empty.setVisibility(View.GONE);
                        if (response == null) {
                            giftForBean_body.setVisibility(View.GONE);
                            buy_back_empty.setVisibility(View.VISIBLE);
                            return;
                        }
                        notice = response.notice;
                        String beanStr = response.toGiveBeans;
                        // toGiveBeans arrives as text, and null or unparsable text leaves the
                        // balance at 0. For example, "1200" becomes 1200.0.
                        try {
                            givableBeans = Float.valueOf(response.toGiveBeans);
                        } catch (Exception e) {
                            givableBeans = 0;
                        }
                        // The label shows the raw text from the reply, not the parsed number, so
                        // both stay in the server's format.
                        givegift_bean_canNumber.setText(beanStr);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        flag = false;
                        buy_back_empty.setRefreshing(false);
                        giftForBean_body.setVisibility(View.GONE);
                        buy_back_empty.setVisibility(View.VISIBLE);
                        ToastUtils.show(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Fills in the recipient field from outside the fragment. Before onCreateView the field is
     * null, so the call does nothing.
     */
    public void setTextMsg(String textMsg) {
        if (givegift_tv_erweima != null) {
            givegift_tv_erweima.setText(textMsg);
        }
    }

    /**
     * Unregisters the code listener from the singleton and cancels any running countdown, so
     * neither reaches this fragment's views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ObtainCode.getInstance().removeObtainCodeListener(listener);
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }
    /**
     * Looks up the recipient by uid and asks the user to confirm with the real name, uid and
     * amount, the amount formatted by StringUtils.fromDouble with 2 as its argument. The button
     * stays disabled until the lookup fails, the dialog is cancelled, or loadDate reports an
     * error.
     */
    private void getUidRealNameData(final String uid, final String receiveUid,
                                    final double transferBeans, final String validationCode,
                                    final String secondaryPassword){

        if (flagUid) {
            return;
        }
        ViewUtils.enableButton(confirmBtn,false);
        flagUid = true;
        ConsumeLoginMenberInfoRequest recallRequest = new ConsumeLoginMenberInfoRequest(uid);
        NetData.getInstance(NetRequestContext.getInstance())
                .getRemoteData(recallRequest, new NetDataListener<ConsumtionLoginInfoRequestBean>(getActivity()) {
                    @Override
                    public void onSuccess(ConsumtionLoginInfoRequestBean response) {
                        super.onSuccess(response);
                        flagUid = false;
                        long id = response.id;
                        String realName = response.realName;
                        GlobalDialogHelper.show(getActivity(),getString(R.string.giveComfirmDialog)
                                        +realName+getString(R.string.consumeLoginKuohao)+uid+getString(R.string.giveComfirmDialog2)
                                        + StringUtils.fromDouble(transferBeans, 2)+getString(R.string.giveComfirmDialog3)
                                ,new GlobalDialog.OnClickListenerDog(){
                            @Override
                            public void click(boolean confirm) {
                                if (confirm) {
                                    // Confirming leaves the button disabled. loadDate's flag1
                                    // guard drops a repeat submit, and the activity finishes on
                                    // success.
                                    loadDate(receiveUid, transferBeans, validationCode, secondaryPassword);
                                }else{
                                    ViewUtils.enableButton(confirmBtn,true);
                                }
                            }
                        });
                    }
                    @Override
                    public void onError(int errorCode , String errorMsg){
                        super.onError(errorCode , errorMsg);
                        ViewUtils.enableButton(confirmBtn,true);
                        flagUid = false;
                    }
                });
    }
    // Whether this account already passed the second password check
    private boolean isAllow() {
        // Reads the per-UID key written after a passed check. It defaults to false, so a new
        // account or cleared preferences run the check again.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sp.getBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", false);
    }
    /**
     * Handles the return from the password screen (code 22). If the allow flag is still missing,
     * it uses the check result saved before that screen opened: loading goes on when that result
     * is missing or reported a password, and the activity finishes when it reported none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {
            if (!isAllow()) {
                if (null == response || response.isHasSecondPassword()) {
                    SVProgressHUD.show(getActivity());
                    loadDateInfo();
                } else {
                    getActivity().finish();
                }
            } else {
                SVProgressHUD.show(getActivity());
                loadDateInfo();
            }
        }
    }
}
