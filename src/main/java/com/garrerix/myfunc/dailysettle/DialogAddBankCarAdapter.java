/*
 * Binds each TransferRecordsItem to one row of the bank-card dialog. Each row shows the selection
 * state, a badge for company accounts, the bank name with the tail of the account number, and the
 * bank icon loaded with Glide.
 */
package com.garrerix.myfunc.dailysettle;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

public class DialogAddBankCarAdapter  extends BaseQuickAdapter<TransferRecordsItem, BaseViewHolder> {


    public DialogAddBankCarAdapter(@LayoutRes int layoutResId, @Nullable List<TransferRecordsItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferRecordsItem item) {
        View viewState = helper.getView(R.id.addBankCarBankState);
        viewState.setSelected(item.isSelect);

        String bankAccount = null;
        // Shows only the last four characters. For "6222021234567890" the row reads
        // "BankName(7890)", while an account of four or fewer characters is shown whole.
        if (item.bankAccount.length() > 4) {
            bankAccount = item.bankAccount.substring(item.bankAccount.length() - 4);
        }
        else {
            bankAccount = item.bankAccount;
        }
        boolean companyAccount = item.companyAccount;
        helper.setVisible(R.id.DialogAddBankCarDuiGong,companyAccount);

        helper.setText(R.id.addBankCarBankName,item.bankName + "(" + bankAccount + ")");
        ImageView addBankCarBankIcon = (ImageView) helper.getView(R.id.addBankCarBankIcon);
        // The application context ties the image load to the app's lifetime rather than the
        // dialog's; a failed load shows bank_default instead.
        Glide.with(SystemUtils.getAppContext()).load(item.bankIcon).error(R.drawable.bank_default).into(addBankCarBankIcon);
    }
}
