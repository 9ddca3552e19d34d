/*
 * Binds bank-card rows for a multi-item list using a single view type, 0. Each row loads the bank
 * logo with Glide, shows the name and the account number split into groups of four, and registers
 * the row's click target for the adapter's child-click callback. It also shows a checked or normal
 * icon from the item's mark flag.
 */
package com.garrerix.main.mine.buyback.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.main.mine.buyback.bean.BankCardBean;

import java.util.List;

public class BankCarAdapter extends BaseMultiItemQuickAdapter<BankCardBean, BaseViewHolder> {

    public BankCarAdapter(List<BankCardBean> data) {
        super(data);
        addItemType(0, R.layout.item_bankcar);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                ImageView bank_icon = helper.getView(R.id.bank_icon);
                Glide.with(SystemUtils.getAppContext())
                        .load(item.bankIcon)
                        .error(R.drawable.img_default)
                        .into(bank_icon);

                helper.setText(R.id.bank_name, item.bankName);
                helper.setText(R.id.bank_accunt, changeBankCar(item.bankAcount));
                helper.addOnClickListener(R.id.bank_item_click);
                ImageView view = helper.getView(R.id.bank_checked_icon);
                // A true mark selects bank_checked and false selects bank_normal, so every rebind
                // resets the icon of a recycled row.
                view.setImageResource(item.mark ? R.mipmap.bank_checked : R.mipmap.bank_normal);
                break;
        }
    }

    /**
     * Inserts a space before every fourth character after the first, so 6222021234567 becomes 6222
     * 0212 3456 7; null gives an empty string.
     */
    public String changeBankCar(String value) {
        if (value == null) return "";
        char[] chr = value.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chr.length; i++) {
            if (i != 0 && i % 4 == 0) {
                sb.append(" ");
            }
            sb.append(chr[i]);
        }
        return sb.toString();
    }
}
