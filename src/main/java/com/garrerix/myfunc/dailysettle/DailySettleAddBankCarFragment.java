/*
 * Lets the user add a bank card: pick a bank from a list loaded from the server, type the
 * sub-branch name and account number, and post them with an account holder name taken from the
 * logged-in account. onCreateView sets up the views, picks the holder name by role, starts
 * loadBankCarInfoDate and builds the bank dialog, whose item callback records the chosen bank.
 * sendData checks the three inputs and submits one request at a time, using sendFlag as the guard.
 * The fragTab argument from newInstance decides what happens after a successful save.
 */
package com.garrerix.myfunc.dailysettle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavel.account.IRole;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.CustomToggleButton;
import com.garrerix.customview.view.DialogCheckedBank;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.main.mine.buyback.bean.AddBankCarInfoResponseBean;
import com.garrerix.main.mine.buyback.bean.BankCardBean;
import com.garrerix.main.mine.buyback.bean.DialogCheckedBankBean;
import com.garrerix.main.mine.buyback.net.AddBankCarInfoRequest;
import com.garrerix.main.mine.buyback.simpleclass.BankCarSimpleClass;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class DailySettleAddBankCarFragment extends Fragment {
    private CustomToggleButton customToggleButtonAddBankCar;

    private EditText subBankName;
    private EditText bankAccunt;
    private TextView bankCarKaiHuHangName;
    private View bankCarArrow;
    /**
     * Name of the bank picked in the dialog; message, bankId and icon are all set together by the
     * dialog's item callback.
     */
    private String message;
    private String icon;
    /**
     * True while a save request is in flight; set in sendData and cleared in both onSuccess and
     * onError, so a second tap is ignored until the first request ends.
     */
    private boolean sendFlag;
    private DialogCheckedBank dialog;
    /**
     * Banks shown in the dialog, in the same order as its positions, so a clicked position indexes
     * straight into this list.
     */
    private List<DialogCheckedBankBean> mList;
    /**
     * Server id of the chosen bank; stays 0 until a bank is picked.
     */
    private long bankId;
    /**
     * Selects the behaviour after a successful save: 1 or 2 in sendData, and any other value only
     * shows the success toast.
     */
    private int fragTab;
    /**
     * Holder name shown in accuntName and sent as accountName; set by the role branch below and
     * replaced whenever the toggle is tapped.
     */
    private String showOwner;

    public static DailySettleAddBankCarFragment newInstance(int fragTab) {
        Bundle args = new Bundle();
        args.putInt("fragTab", fragTab);
        DailySettleAddBankCarFragment fragment = new DailySettleAddBankCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 2 when the fragment was created without arguments.
        fragTab  = getArguments() != null ? getArguments().getInt("fragTab") : 2;//默认是我
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View mainView = inflater.inflate(R.layout.fragment_addbankcar, container, false);
        subBankName = (EditText) mainView.findViewById(R.id.subBankName);
        View btn_commit = mainView.findViewById(R.id.btn_commit);
        bankAccunt = (EditText) mainView.findViewById(R.id.bankAccunt);
        View showBankCarDialog = mainView.findViewById(R.id.showBankCarDialog);
        View duigong = mainView.findViewById(R.id.duigong);
        final TextView accuntName = (TextView) mainView.findViewById(R.id.accuntName);
        bankCarKaiHuHangName = (TextView) mainView.findViewById(R.id.bankCarKaiHuHangName);
        bankCarArrow = mainView.findViewById(R.id.bankCarArrow);
        final YdCustomerAccountInfo accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
        final int showRole = YdCustomerAccount.getInstance().getAccountInfo().getShowRole();
        final IRole role = YdCustomerAccount.getInstance().getRole();

        // Messenger and ServiceProvider roles check showRole to choose between the real name and
        // the legal representative, and the duigong row is shown only in the legal-representative
        // cases; Merchant always uses the legal representative. For any other role type showOwner
        // stays null.
        if (role.getType() == RoleType.Messenger.getCode()) {
            if (showRole == RoleType.Merchant.getCode()) {
                showOwner = StringUtils.convertToString(accountInfo.getLegalRepresentative());
                duigong.setVisibility(View.VISIBLE);
            } else {
                showOwner = StringUtils.convertToString(accountInfo.getRealName());
                duigong.setVisibility(View.GONE);
            }
        } else if (role.getType() == RoleType.Merchant.getCode()) {
            showOwner = StringUtils.convertToString(accountInfo.getLegalRepresentative());
            duigong.setVisibility(View.VISIBLE);
        } else if (role.getType() == RoleType.ServiceProvider.getCode()) {
            if (showRole == 1) {
                showOwner = StringUtils.convertToString(accountInfo.getRealName());
                duigong.setVisibility(View.GONE);
            } else {
                showOwner = StringUtils.convertToString(accountInfo.getLegalRepresentative());
                duigong.setVisibility(View.VISIBLE);
            }
        }

        accuntName.setText(showOwner);

        customToggleButtonAddBankCar = (CustomToggleButton) mainView.findViewById(R.id.CustomToggleButtonAddBankCar);
        customToggleButtonAddBankCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = customToggleButtonAddBankCar.isChecked();
                // Read as (role is not Messenger and showRole is not 1) or showRole is Merchant;
                // only then does the toggle switch the name, to the company name when checked and
                // to the legal representative when unchecked, and for other accounts a tap changes
                // nothing.
                if(role.getType() != RoleType.Messenger.getCode() && showRole != 1 || showRole == RoleType.Merchant.getCode()) {
                    String LegalName = accountInfo.getLegalRepresentative();
                    String companyName = accountInfo.getCompanyName();
                    if (checked) {
                        showOwner = StringUtils.convertToString(companyName);
                    } else {
                        showOwner = StringUtils.convertToString(LegalName);
                    }
                    accuntName.setText(showOwner);
                    customToggleButtonAddBankCar.setChecked(checked);
                }

            }
        });
        // Starts unchecked, matching the legal-representative name chosen above; the checked state
        // is later sent as isCompanyAccount.
        customToggleButtonAddBankCar.setChecked(false);
        mList = new ArrayList<>();
        SVProgressHUD.show(getActivity());
        // The dialog is only assigned further down, and the success callback calls dialog.setDate,
        // so that callback must arrive after onCreateView has returned.
        loadBankCarInfoDate();

        showBankCarDialog.setOnClickListener(new View.OnClickListener() {//显示银行卡选择
            @Override
            public void onClick(View v) {
                // Tapping the row toggles the dialog between shown and dismissed.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    } else {
                        dialog.show();
                    }
                }
            }
        });

        dialog = new DialogCheckedBank(getActivity(), bankCarArrow);

        btn_commit.setOnClickListener(new View.OnClickListener() {//添加
            @Override
            public void onClick(View v) {
                sendData();
            }
        });

        dialog.setOnItemClickListener(new DialogItemClickListener() {
            @Override
            public void onClick(int position) {
                dialog.dismiss();
                // mList is the same list handed to the dialog through setDate, so the position
                // maps to the same bank.
                message = mList.get(position).message;
                bankCarKaiHuHangName.setText(message);//选择银行的名称传递
                bankId = mList.get(position).bankId;
                icon = mList.get(position).icon;
            }

            @Override
            public void onClickCancle() {
                dialog.dismiss();
            }
        });
        return mainView;
    }

    private void sendData() {
        // Validation runs in this order and stops at the first empty field: bank name, then
        // sub-branch, then account number, each with its own toast.
        String kaihuhan = bankCarKaiHuHangName.getText().toString().trim();//开户行银行名称
        if (TextUtils.isEmpty(kaihuhan)) {
            ToastUtils.show(getActivity(), getString(R.string.DailySettleChooseBankName));
            return;
        }
        String IPbankName = subBankName.getText().toString().trim();//子行网点名称
        if (TextUtils.isEmpty(IPbankName)) {
            ToastUtils.show(getActivity(), getString(R.string.DailySettleChooseSubBankName));
            return;
        }
        String IPbankAccunt = bankAccunt.getText().toString().trim();//银行账号
        if (TextUtils.isEmpty(IPbankAccunt)) {
            ToastUtils.show(getActivity(), getString(R.string.DailySettleChooseBankAccunt));
            return;
        }
        // The guard comes after validation, so missing-field toasts still show while a save is
        // pending.
        if (sendFlag) {
            return;
        }
        sendFlag = true;
        SVProgressHUD.show(getActivity());
        // The toggle state goes out as isCompanyAccount and showOwner as the account name; if no
        // bank was ever picked, bankId is sent as 0.
        DailySettleAddBankCarRequest request = new DailySettleAddBankCarRequest(customToggleButtonAddBankCar.isChecked(), showOwner, IPbankName, IPbankAccunt, bankId);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<DailySettleAddBankCarResponseBean>(getActivity()) {
            @Override
            public void onSuccess(DailySettleAddBankCarResponseBean response) {
                super.onSuccess(response);
                sendFlag = false;
                // Tab 1 returns result 30 and finishes. Tab 2 builds a BankCardBean from the
                // response, clears mark on every card already in the BankCarSimpleClass list, adds
                // the new card with mark true, then returns result 101 and finishes.
                switch (fragTab) {
                    case 1:
                        // If the fragment is detached, the method returns before the toast.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().setResult(30);
                        getActivity().finish();
                        break;
                    case 2:
                        if (response != null) {
                            BankCardBean bankCardBean = new BankCardBean();
                            bankCardBean.bankAcount = response.bankAcount;
                            bankCardBean.bankIcon = response.bankIcon;
                            bankCardBean.bankName = response.bankName;
                            bankCardBean.bankCardId = response.bankCardId;
                            bankCardBean.mark = true;
                            for (int i = 0; i < BankCarSimpleClass.getInstance().getDateList().size(); i++) {
                                BankCardBean bankCardBean1 = BankCarSimpleClass.getInstance().getDateList().get(i);
                                bankCardBean1.mark=false;
                            }
                            BankCarSimpleClass.getInstance().add(bankCardBean);
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().setResult(101);
                            getActivity().finish();
                        } else {
                            // A null response on tab 2 ends here with no toast; sendFlag has
                            // already been reset.
                            return;
                        }
                        break;
                }
                // Reached for tab 1, for tab 2 with a response, and for any other fragTab value.
                ToastUtils.show(getContext(), getString(R.string.success));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Resetting the flag lets the user tap again after a failure.
                sendFlag = false;
            }
        });
    }

    /**
     * Requests the bank list for the current user id and appends each non-null entry to mList as a
     * DialogCheckedBankBean carrying name, icon and bankId, then hands the whole list to the
     * dialog; on error it only logs.
     */
    private void loadBankCarInfoDate() {
        AddBankCarInfoRequest request1 = new AddBankCarInfoRequest(YdCustomerAccount.getInstance().getAccountInfo().getUserId());
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request1, new NetDataListener<AddBankCarInfoResponseBean>(getActivity()) {
            @Override
            public void onSuccess(AddBankCarInfoResponseBean responseBean) {
                super.onSuccess(responseBean);
                List<AddBankCarInfoResponseBean.BankListBean> bankList = responseBean.bankList;
                for (int i = 0; i < bankList.size(); i++) {
                    AddBankCarInfoResponseBean.BankListBean bankListBean = bankList.get(i);
                    // Null entries are skipped rather than added, so dialog positions stay aligned
                    // with mList.
                    if (bankListBean != null) {
                        String bankName = bankListBean.bankName;
                        String bankIcon = bankListBean.bankIcon;
                        DialogCheckedBankBean dialogCheckedBankBean = new DialogCheckedBankBean(bankName, bankIcon);
                        dialogCheckedBankBean.bankId = bankListBean.bankId;
                        mList.add(dialogCheckedBankBean);
                    }
                }
                // The list is handed over in one call after the loop, so the dialog sees every
                // bank at once.
                dialog.setDate(mList);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                Log.d("opop", errorMsg + "---" + errorCode);
            }
        });
    }

}
