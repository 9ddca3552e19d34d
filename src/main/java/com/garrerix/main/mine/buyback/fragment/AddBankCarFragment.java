/*
 * Screen for adding a bank card. On creation it shows the account holder's name and fetches the
 * banks the user may choose from, which fill the pick dialog. Choosing a bank stores its id, icon
 * and name in fields. The commit button checks that a bank was chosen and a number was entered,
 * then posts them. On success it builds a BankCardBean, makes it the only marked card in the
 * shared BankCarSimpleClass list, sets result 101 and closes the activity.
 */
package com.garrerix.main.mine.buyback.fragment;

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
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.customview.view.DialogCheckedBank;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.main.mine.buyback.bean.AddBankCarInfoResponseBean;
import com.garrerix.main.mine.buyback.bean.AddBankCarResponseBean;
import com.garrerix.main.mine.buyback.bean.BankCardBean;
import com.garrerix.main.mine.buyback.bean.DialogCheckedBankBean;
import com.garrerix.main.mine.buyback.net.AddBankCarInfoRequest;
import com.garrerix.main.mine.buyback.net.AddBankCarRequest;
import com.garrerix.main.mine.buyback.simpleclass.BankCarSimpleClass;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class AddBankCarFragment extends Fragment {


    private EditText mInput_bank_number;
    private View     iv_sex_arrow;
    private DialogCheckedBank dialog;
    /**
     * Dialog rows in the order the server lists them. The dialog is given this list, so a picked
     * position indexes straight into it. Only loadDate fills it.
     */
    private List<DialogCheckedBankBean> mList;
    /**
     * Becomes true once a bank is picked from the dialog, and commit is refused until then.
     * Nothing resets it.
     */
    private boolean ischecked;
    private TextView mBank_checked_haha;
    /**
     * bankId, icon and message hold the picked bank. They are read when the new card is built
     * after a successful post.
     */
    private long bankId;
    private String icon;
    private String message;


    @Nullable         @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_add_bankcar, container, false);
        iv_sex_arrow = mainview.findViewById(R.id.iv_sex_arrow);
        View tvBtn_commit = mainview.findViewById(R.id.tvBtn_commit);
        tvBtn_commit .setOnClickListener(new View.OnClickListener() {
            @Override            public void onClick(View v) {
                // Trims the text and removes every space, so input such as "1234 5678 9012" is
                // sent as "123456789012".
                String trim = mInput_bank_number.getText().toString().trim().replace(" ", "");
                // The bank choice is checked before the number, so an empty form reports the
                // missing bank first.
                if(!ischecked){
                    ToastUtils.show(getContext(),getString(R.string.selectBankCard));
                }else{
                if(TextUtils.isEmpty(trim)){
                    ToastUtils.show(getContext(),getString(R.string.inputBankCardNum));
                }else{
                    SVProgressHUD.show(getActivity());
                    sendDate(bankId,trim);
                }
                }
            }
        });

        TextView bank_car_add_tvName = (TextView) mainview.findViewById(R.id.bank_car_add_tvName);
        IYdCustomerAccount account = YdCustomerAccount.getInstance();
        IRole role = account.getRole();
        int userType = role.getType();
        // Name shown on the form. It defaults to the real name. A Merchant gets the company name,
        // and so does a Messenger whose shown role is Merchant. Any other Messenger, a
        // ServiceProvider and any other role keep the real name.
        YdCustomerAccountInfo  accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
        String showOwner = accountInfo.getRealName();
        if(userType==RoleType.Messenger.getCode()){
            if(accountInfo.getShowRole()==RoleType.Merchant.getCode()) {
                showOwner = accountInfo.getCompanyName();
            }else{
                showOwner = accountInfo.getRealName();
            }
        }else if(userType==RoleType.ServiceProvider.getCode()){
            showOwner = accountInfo.getRealName();
        }else if(userType==RoleType.Merchant.getCode()){
            showOwner = accountInfo.getCompanyName();
        }
        bank_car_add_tvName.setText(showOwner);


        mBank_checked_haha = (TextView) mainview.findViewById(R.id.bank_checked_haha);
        mInput_bank_number = (EditText) mainview.findViewById(R.id.input_bank_number);
        UIUtils.bankCardNumAddSpace(mInput_bank_number);

        View check_bank_pop = mainview.findViewById(R.id.check_bank_pop);
        // The reply handler writes into mList and the dialog, which are created only on the
        // following lines, so it must run after onCreateView has returned.
        SVProgressHUD.show(getActivity());
        loadDate();
        mList = new ArrayList<>();
        dialog = new DialogCheckedBank(getActivity(),iv_sex_arrow);
        //点击按钮，弹出或关闭dialog
        check_bank_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the dialog, so a second tap on the trigger closes it.
                if (dialog!=null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();

                    } else {
                        dialog.show();
                    }
                }
            }
        });

        dialog.setOnItemClickListener(new DialogItemClickListener() {
            @Override
            public void onClick(int position) {
                dialog.dismiss();
                mBank_checked_haha.setText(mList.get(position).message);
                bankId=mList.get(position).bankId;
                icon=mList.get(position).icon;
                message=mList.get(position).message;
                ischecked=true;

            }
            @Override
            public void onClickCancle() {
                    dialog.dismiss();

            }
        });
        return mainview;
    }

    /**
     * Posts the picked bank id with the space-free number. The new local card takes its id from
     * the reply and its icon and name from the fields the dialog set.
     */
    private void sendDate(long bankId,final String trim) {
        AddBankCarRequest addBankCarRequest = new AddBankCarRequest(bankId,trim);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(addBankCarRequest, new NetDataListener<AddBankCarResponseBean>(getActivity()){
            @Override
            public void onSuccess(AddBankCarResponseBean response) {
                super.onSuccess(response);
                // On a null reply nothing happens: the shared list is unchanged and the screen
                // stays open.
                if(response!=null){
                BankCardBean bankCardBean = new BankCardBean();
                bankCardBean.bankAcount = trim;
                bankCardBean.bankIcon=icon;
                bankCardBean.bankName=message;
                bankCardBean.bankCardId=response.bankCardId;
                bankCardBean.mark=true;

                    // Clears mark on every stored card first, so after the add the new card is the
                    // only marked one.
                    for (int i = 0; i <  BankCarSimpleClass.getInstance().getDateList().size(); i++) {
                        BankCarSimpleClass.getInstance().getDateList().get(i).mark=false;

                    }
                // The shared list is updated before the activity check, so the card is kept even
                // if the screen is already gone.
                BankCarSimpleClass.getInstance().add(bankCardBean);//跟新本地数据
                if (getActivity() == null) {
                    return;
                }
                // The result code is set before finish so that the starting activity receives 101.
                getActivity().setResult(101);

                getActivity().finish();


                // finish only schedules the close, so getContext still returns the activity here.
                ToastUtils.show(getContext(),getString(R.string.success));
                }
            }

        });
    }


    /**
     * Fetches the bank choices for the current user and turns each into a dialog row carrying
     * name, icon and bank id.
     */
    private void loadDate() {

        AddBankCarInfoRequest addBankCarInfoRequest = new AddBankCarInfoRequest(YdCustomerAccount.getInstance().getAccountInfo().getUserId());
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(addBankCarInfoRequest, new NetDataListener<AddBankCarInfoResponseBean>(getActivity()){
            @Override
            public void onSuccess(AddBankCarInfoResponseBean response) {
                super.onSuccess(response);
                List<AddBankCarInfoResponseBean.BankListBean> bankList = response.bankList;
                // mList is not cleared first, so each call appends another full set of rows.
                for (int i = 0; i < bankList.size(); i++) {
                    AddBankCarInfoResponseBean.BankListBean bankListBean = bankList.get(i);
                    String bankName = bankListBean.bankName;
                    String bankIcon = bankListBean.bankIcon;
                    DialogCheckedBankBean bean = new DialogCheckedBankBean(bankName,bankIcon);
                    bean.bankId=bankListBean.bankId;
                    mList.add(bean);
                }
                // The dialog receives the list only after every row is added. An empty bankList
                // leaves the dialog with no rows, so no bank can be picked and commit keeps
                // refusing.
                dialog.setDate(mList);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                Log.d("opop", errorMsg+"---"+errorCode);
            }
        });



    }

}
