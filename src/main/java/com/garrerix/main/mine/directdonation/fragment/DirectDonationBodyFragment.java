/*
 * Shows the direct-donation form and submits a donation after checking the entered amount and
 * second password. On creation it loads the page data at once when a per-account preference marks
 * the account as allowed. Otherwise it first asks the server whether a second password exists and
 * is a duplicate, sending the user to ModifySecondPwdActivity with request code 33 when needed.
 * loadDateInfo fills the card, available amount and notice and switches between the form and a
 * pull-to-refresh empty view. commitDate posts the donation and finishes the activity with result
 * code 10.
 */
package com.garrerix.main.mine.directdonation.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldavel.net.NetData;
import com.meldavel.util.HtmlUtils;
import com.garrerix.R;
import com.garrerix.account.ModifySecondPwdActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.main.mine.directdonation.bean.DirectDonationInfoBean;
import com.garrerix.main.mine.directdonation.net.DirectDonationCommitRequest;
import com.garrerix.main.mine.directdonation.net.DirectDonationRequest;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CheckSecondPasswordRequest;
import com.garrerix.user.model.pojo.CheckSecondPasswordResponse;
import com.garrerix.utils.ViewUtils;

public class DirectDonationBodyFragment extends Fragment {
    
    private TextView donation_iconAndBank;
    private EditText donation_canDonationNumber;
    private EditText donation_donationpassword;
    private EditText donation_donationNumber;
    private TextView donation_bankAcount;
    private ImageView donation_bankIcon;
    private SwipeRefreshLayout buy_back_empty;
    private View donation_body_container;
    private TextView notice;
    /**
     * Container returned by ViewUtils.addTransparentView; every outcome of the password check
     * removes the added view from it again.
     */
    private ViewGroup decorView;
    /**
     * Last second-password check result, kept so onActivityResult can tell whether the account had
     * no second password; null until a check succeeds.
     */
    private CheckSecondPasswordResponse response;
    /**
     * True while loadDateInfo's request is in flight; both of its callbacks clear it.
     */
    private boolean flag;
    /**
     * True while a donation commit is in flight. Only onError clears it, because success finishes
     * the activity.
     */
    private boolean flah2;
    /**
     * Available amount from the last load that carried a bank card; it stays 0 until then, so
     * before such a load every positive entry is rejected as too large.
     */
    private float remainBeans = 0;
    
    /**
     * Inserts a space before every fourth character after the first, e.g. "1234567890" becomes
     * "1234 5678 90"; null gives an empty string.
     */
    public String changeBankCar(String accc) {
        if (accc == null)
            return "";
        char[] chr = accc.toCharArray();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < chr.length; i++) {
            if (i != 0) {
                if (i % 4 == 0)
                    buffer.append(" ");
            }
            buffer.append(chr[i]);
        }
        return buffer.toString();
    }
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_direct_donation, container, false);
        notice = (TextView) mainview.findViewById(R.id.donate_tvText);
        buy_back_empty = (SwipeRefreshLayout) mainview.findViewById(R.id.buy_back_empty);
        donation_body_container = mainview.findViewById(R.id.donation_body_container);
        donation_iconAndBank = (TextView) mainview.findViewById(R.id.donation_iconAndBank);
        donation_bankAcount = (TextView) mainview.findViewById(R.id.donation_bankAcount);
        donation_canDonationNumber = (EditText) mainview.findViewById(R.id.tv_select_address);
        donation_bankIcon = (ImageView) mainview.findViewById(R.id.donation_bankIcon);
        donation_donationNumber = (EditText) mainview.findViewById(R.id.tv_select_card_type);
        donation_donationpassword = (EditText) mainview.findViewById(R.id.tv_select_card_passowrd);
        View btn_commit = mainview.findViewById(R.id.btn_commit);
        // Both areas start hidden; the result of the first load decides which one is shown.
        buy_back_empty.setVisibility(View.GONE);
        donation_body_container.setVisibility(View.GONE);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty amount, unparsable amount, amount above remainBeans,
                // then empty password, and each failure shows a toast and stops. E.g. with
                // remainBeans 12.5, an entry of 13 is rejected and 12.5 passes.
                String helthBean = donation_donationNumber.getText().toString().trim();
                if (TextUtils.isEmpty(helthBean)) {
                    ToastUtils.show(getActivity(), getString(R.string.inputBeans));
                    return;
                }
                double helthBeanNumber;
                try {
                    helthBeanNumber = Double.parseDouble(helthBean);
                } catch (NumberFormatException e) {
                    ToastUtils.show(getActivity(), getString(R.string.inputBeans));
                    return;
                }
                // The limit is checked on the same double that commitDate receives, against the
                // displayed form of the remaining beans.
                if (helthBeanNumber > Double.parseDouble(String.valueOf(remainBeans))) {
                    ToastUtils.show(getActivity(), getString(R.string.input_beans_exceed));
                    return;
                }
                String secondPassword = donation_donationpassword.getText().toString().trim();
                if (TextUtils.isEmpty(secondPassword)) {
                    ToastUtils.show(getActivity(), getString(R.string.input_second_pwd));
                    return;
                }
                commitDate(Double.parseDouble(helthBean), secondPassword);
            }
        });
        buy_back_empty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is already running does nothing because of loadDateInfo's
                // flag guard; the running load's callback then stops the indicator.
                loadDateInfo();
            }
        });
        // Accounts already marked allowed load at once; others first go through the
        // second-password check, with a temporary view added through ViewUtils.addTransparentView
        // until it ends.
        if (!isAllow()) {
            final View view = new View(getActivity());
            decorView = ViewUtils.addTransparentView(view, getActivity());
            CheckSecondPasswordRequest request = new CheckSecondPasswordRequest();
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<CheckSecondPasswordResponse>(
                    getActivity()) {
                @Override
                public void onSuccess(final CheckSecondPasswordResponse response) {
                    DirectDonationBodyFragment.this.response = response;
                    // Three outcomes: a duplicate password offers reset or continue, a distinct
                    // one marks the account allowed and loads, and no password at all offers setup
                    // or leaves the screen.
                    if (response.isHasSecondPassword()) {
                        if (response.isDuplicatePassword()) {
                            GlobalDialogHelper.show(getActivity(), getResources().getString(R.string.resetSencondPasswordNoticte),
                                    getResources().getString(R.string.cananlNotice), getResources().getString(R.string.enterSetting), true,
                                    getString(R.string.WarmTips), new GlobalDialog.OnClickListenerDog() {
                                        @Override
                                        public void click(boolean confirm) {
                                            decorView.removeView(view);
                                            if (confirm) {
                                                Intent intent = new Intent(getActivity(),
                                                        ModifySecondPwdActivity.class);
                                                // The result comes back to onActivityResult under
                                                // request code 33, which decides whether to load or
                                                // finish.
                                                startActivityForResult(intent, 33);
                                            } else {
                                                // Declining the reset still loads the page, but the
                                                // account is not marked allowed, so the check runs
                                                // again the next time the fragment is created.
                                                SVProgressHUD.show(getActivity());
                                                loadDateInfo();
                                            }
                                        }
                                    });
                        } else {
                            decorView.removeView(view);
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences
                                    (getActivity());
                            // The key is the account UID followed by "allowable", so the mark is
                            // per account and read back by isAllow; commit() writes it before
                            // loadDateInfo runs.
                            sp.edit().putBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", true).commit();
                            SVProgressHUD.show(getActivity());
                            loadDateInfo();
                        }
                    } else {
                        GlobalDialogHelper.show(getActivity(), getString(R.string.settingSencondPasswordNoticte), "", getString(R.string.setting),
                                true, getString(R.string.WarmTips), new GlobalDialog.OnClickListenerDog() {
                                    @Override
                                    public void click(boolean confirm) {
                                        decorView.removeView(view);
                                        if (confirm) {
                                            Intent intent = new Intent(getActivity(), ModifySecondPwdActivity.class);
                                            startActivityForResult(intent, 33);
                                        } else {
                                            // Declining to set a second password closes the whole
                                            // activity.
                                            getActivity().finish();
                                        }
                                    }
                                });
                    }
                }
                
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // On failure the overlay goes away and the empty view appears; its
                    // pull-to-refresh calls loadDateInfo directly without repeating the password
                    // check.
                    decorView.removeView(view);
                    flag = false;
                    buy_back_empty.setRefreshing(false);
                    buy_back_empty.setVisibility(View.VISIBLE);
                    donation_body_container.setVisibility(View.GONE);
                }
            });
        } else {
            SVProgressHUD.show(getActivity());
            loadDateInfo();
        }
        return mainview;
    }
    
    /**
     * Reads the per-account mark written after a successful check, false when absent; it needs an
     * attached activity.
     */
    private boolean isAllow() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sp.getBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() + "allowable", false);
    }
    
    /**
     * Sends the amount and second password one commit at a time; taps while flah2 is set are
     * ignored. On success the hosting activity gets result code 10 with an empty intent and is
     * finished.
     */
    private void commitDate(double helthBean, String secondPassword) {
        if (!flah2) {
            flah2 = true;
            DirectDonationCommitRequest request = new DirectDonationCommitRequest(helthBean, secondPassword);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<DirectDonationInfoBean>(
                    getActivity()) {
                @Override
                public void onSuccess(DirectDonationInfoBean directDonationInfoBean) {
                    super.onSuccess(directDonationInfoBean);
                    // The fragment may be detached when the response arrives, and getActivity()
                    // would then be null.
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.show(getActivity(), R.string.success);
                    Intent intent = new Intent();
                    getActivity().setResult(10, intent);
                    getActivity().finish();
                }
                
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // Clearing the guard lets the user correct the input and tap commit again; the
                    // server's message is shown as given.
                    flah2 = false;
                    ToastUtils.show(getActivity(), errorMsg);
                }
            });
        }
    }
    
    /**
     * Fetches the page data unless a load is already running. Both callbacks clear flag and the
     * refresh indicator first, so later pulls or calls can load again.
     */
    private void loadDateInfo() {
        if (!flag) {
            flag = true;
            DirectDonationRequest request = new DirectDonationRequest();
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<DirectDonationInfoBean>(
                    getActivity()) {
                @Override
                public void onSuccess(DirectDonationInfoBean directDonationInfoBean) {
                    super.onSuccess(directDonationInfoBean);
                    flag = false;
                    buy_back_empty.setRefreshing(false);
                    buy_back_empty.setVisibility(View.GONE);
                    donation_body_container.setVisibility(View.VISIBLE);
                    // The form was just made visible and is hidden again when the body or its card
                    // is missing, so such a reply leaves the empty view and keeps the old
                    // remainBeans.
                    if (directDonationInfoBean != null && directDonationInfoBean.bankcard != null) {
                        try {
                            remainBeans = Float.valueOf(directDonationInfoBean.toDonateBean);
                        } catch (Exception e) {
                            // If this fails, remainBeans falls to 0, which blocks any positive
                            // amount at commit.
                            remainBeans = 0;
                        }
                        // Shown in Java's float-to-string form, e.g. 12.5 as "12.5" and 100 as
                        // "100.0".
                        donation_canDonationNumber.setText(directDonationInfoBean.toDonateBean + "");
                        donation_iconAndBank.setText(directDonationInfoBean.bankcard.bankName);
                        // Glide shows img_default when the icon cannot be loaded.
                        Glide.with(getActivity()).load(directDonationInfoBean.bankcard.bankIcon).error(R.drawable.img_default).into(
                                donation_bankIcon);
                        donation_bankAcount.setText(changeBankCar(directDonationInfoBean.bankcard.bankAccount));
                        Spanned spanned = HtmlUtils.convertHtmlStr(directDonationInfoBean.notice);
                        // A null result from HtmlUtils leaves the previous notice text in place.
                        if (spanned != null)
                            notice.setText(spanned);
                    } else {
                        buy_back_empty.setVisibility(View.VISIBLE);
                        donation_body_container.setVisibility(View.GONE);
                    }
                }
                
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    flag = false;
                    buy_back_empty.setRefreshing(false);
                    buy_back_empty.setVisibility(View.VISIBLE);
                    donation_body_container.setVisibility(View.GONE);
                }
            });
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after ModifySecondPwdActivity whatever its result code. The screen closes only when
        // the mark is still unset and the last check found no second password; otherwise,
        // including when no check result is kept, it loads the page.
        if (requestCode == 33) {
            if (!isAllow()) {
                if (response != null && !response.isHasSecondPassword()) {
                    getActivity().finish();
                } else {
                    SVProgressHUD.show(getActivity());
                    loadDateInfo();
                }
            } else {
                SVProgressHUD.show(getActivity());
                loadDateInfo();
            }
        }
    }
}
