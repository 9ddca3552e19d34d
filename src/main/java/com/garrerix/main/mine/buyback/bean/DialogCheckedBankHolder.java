/*
 * Holder for one bank row in the bank-picking dialog. initConvertView inflates the row and caches
 * its label, clickable area and icon. setDates then fills those cached views for one position.
 * setDates needs initConvertView to have run first, because the views it writes are assigned only
 * there.
 */
package com.garrerix.main.mine.buyback.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.customview.base.BaseHolder;

import java.util.List;

public class DialogCheckedBankHolder extends BaseHolder<DialogCheckedBankBean>{
    public DialogCheckedBankHolder(Context context) {
        super(context);
    }

    private TextView mMTVShow;
    private View mItem_dialog_checkedbank_clicked;
    private ImageView  imageview;
    @Override
    protected View initConvertView(Context context) {
          View view =View.inflate(context, R.layout.item_checkedbank_dialog,null);
          mMTVShow = (TextView) view.findViewById(R.id.tvText_itempopdialog);
          mItem_dialog_checkedbank_clicked = view.findViewById(R.id.item_dialog_checkedbank_clicked);
           imageview= (ImageView) view.findViewById(R.id.item_dialog_checkedbank_icon);
        return view;

    }

    @Override
    public void setDates(DialogCheckedBankBean mDates,int position,List<DialogCheckedBankBean>mList) {
        mMTVShow.setText(mDates.message);
        // Loads through the application context, so the image request follows the app's lifecycle
        // rather than the dialog's. A failed load shows img_default.
        Glide.with(SystemUtils.getAppContext()).load(mDates.icon).error(R.drawable.img_default).into(imageview);
        if(mList.size()==1){
            mItem_dialog_checkedbank_clicked.setBackgroundResource(R.drawable.btn_rt_middle_selector);
        }else {
            if (position == 0) {
                mItem_dialog_checkedbank_clicked.setBackgroundResource(R.drawable.btn_rt_middle_selector);
            } else if (position == mList.size() - 1) {
                mItem_dialog_checkedbank_clicked.setBackgroundResource(R.drawable.btn_rt_middle_selector);
            } else {
                mItem_dialog_checkedbank_clicked.setBackgroundResource(R.drawable.btn_rt_middle_selector);
            }
        }
    }
}
