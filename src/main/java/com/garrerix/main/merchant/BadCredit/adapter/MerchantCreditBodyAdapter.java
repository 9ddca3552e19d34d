/*
 * Binds MerchantCreditBodyBean rows to a RecyclerView and picks a layout from each bean's item
 * type. Header rows show only the bean's count text in grey. Body rows show the merchant name, the
 * two address fields, the uid and a picture loaded by Glide.
 */
package com.garrerix.main.merchant.BadCredit.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.main.merchant.BadCredit.bean.MerchantCreditBodyBean;

import java.util.List;

public class MerchantCreditBodyAdapter extends BaseMultiItemQuickAdapter<MerchantCreditBodyBean, BaseViewHolder> {
    public MerchantCreditBodyAdapter(List<MerchantCreditBodyBean> list) {
        super(list);
        // Each bean's getItemType value is looked up in these registrations to choose its layout,
        // so the bean constants and these keys must match.
        addItemType(MerchantCreditBodyBean.TYPE_TIME, R.layout.item_rv_title);
        addItemType(MerchantCreditBodyBean.TYPE_BODY, R.layout.item_merchantcredit_body);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MerchantCreditBodyBean entity) {
        switch (baseViewHolder.getItemViewType()) {
            case MerchantCreditBodyBean.TYPE_TIME:
                baseViewHolder.setText(R.id.item_title, entity.getCount());
                // ARGB value: fully opaque alpha with grey 0x99 in each colour channel.
                baseViewHolder.setTextColor(R.id.item_title, 0xff999999);
                break;
            case MerchantCreditBodyBean.TYPE_BODY:
                baseViewHolder.setText(R.id.textView, entity.getMerchantName());
                baseViewHolder.setText(R.id.tv_address_detail, entity.getCompanyAddress());
                baseViewHolder.setText(R.id.tv_address, entity.getMerchantArea());
                baseViewHolder.setText(R.id.getMerchantUid, entity.getMerchantUid());
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.item_merchant_icon);
                Log.d("asdasd", "convert: " + entity.getMerchantPicture());
                // Taps on this view go to the adapter's child-click listener, so the host decides
                // what a tap on a merchant does.
                baseViewHolder.addOnClickListener(R.id.item_merchantcreadit_click);
                // Uses the application context, so the load is not tied to an activity's
                // lifecycle. img_default is shown when the load fails.
                Glide.with(SystemUtils.getAppContext())
                        .load(entity.getMerchantPicture())
                        .error(R.drawable.img_default)
                        .into(imageView);
        }
    }
}
