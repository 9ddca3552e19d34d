/*
 * Binds BusinessBean rows to two layouts: a header showing the merchant total and a body row
 * showing one merchant. The flag given at construction decides whether body rows show the salesman
 * line. Taps on the row and on llNav are registered as child clicks for the host to handle.
 */
package com.garrerix.main.serviceprovider.merchant;

import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

public class MyBusinessAdapter extends BaseMultiItemQuickAdapter<BusinessBean,BaseViewHolder> {
    private boolean flag;
    public MyBusinessAdapter(List<BusinessBean> data,boolean flag) {
        super(data);
        this.flag=flag;
        addItemType(BusinessBean.TYPE_TIME, R.layout.item_salesmanbusiness_stikyhead);
        addItemType(BusinessBean.TYPE_BODY,R.layout.merchant_list_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, BusinessBean item) {
        switch (helper.getItemViewType()){
            case BusinessBean.TYPE_TIME:
                // The header layout has two title views; here item_business_title is hidden and
                // left_title shows the label followed by the total.
                helper.setVisible(R.id.item_business_title,false);
                helper.setVisible(R.id.left_title,true);
                helper.setText(R.id.left_title,mContext.getString(R.string.shanjiaheji)+item.merchantTotal );
                break;
            case BusinessBean.TYPE_BODY:
                helper.setBackgroundRes(R.id.merchant_list_items,R.drawable.list_item_selector_bg_white);
                helper.setVisible(R.id.text_business_people,flag);
                ImageView thumb=helper.getView(R.id.thumb);
                Glide.with(SystemUtils.getAppContext()).load(item.merchantPicture).error(R.drawable.img_default).into(thumb);
                helper.setText(R.id.title,item.title);
                helper.setText(R.id.summary,item.content);
                helper.setText(R.id.tvUid,item.merchantUid);
                RatingBar ratingBar=helper.getView(R.id.ratingBar);
                // Star count and rating are both starLevel, so every star shown is filled: a level
                // of 3 shows three full stars, and 0 shows none.
                ratingBar.setNumStars(item.starLevel);
                ratingBar.setRating(item.starLevel);
                helper.setText(R.id.text_business_people,mContext.getString(R.string.yewuyuan)+item.clerkName);
                // Registered on each bind, so the adapter's child-click listener gets taps on the
                // whole row and on llNav, told apart by view id.
                helper.addOnClickListener(R.id.merchant_list_items);
                helper.addOnClickListener(R.id.llNav);
        }
    }
}
