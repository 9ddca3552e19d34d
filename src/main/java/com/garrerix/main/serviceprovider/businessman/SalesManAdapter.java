/*
 * Renders the mixed list in SalesManActivity. addItemType maps TYPE_TIME to a header layout and
 * TYPE_BODY to a merchant row. convert fills whichever layout the item's type selected.
 */
package com.garrerix.main.serviceprovider.businessman;

import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

public class SalesManAdapter extends BaseMultiItemQuickAdapter<SalesManBean, BaseViewHolder> {
    public SalesManAdapter(List<SalesManBean> data) {
        super(data);
        addItemType(SalesManBean.TYPE_TIME, R.layout.item_salesmanbusiness_stikyhead);
        addItemType(SalesManBean.TYPE_BODY, R.layout.merchant_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesManBean item) {
        switch (helper.getItemViewType()) {
            case SalesManBean.TYPE_TIME:
                helper.setVisible(R.id.left_title,true);
                helper.setVisible(R.id.item_business_title,true);
                // The header text joins a string-resource prefix with the count, and the next line
                // does the same with the salesman name.
                helper.setText(R.id.left_title,mContext.getString(R.string.shanjiaheji)+item.totalCount);
                helper.setText(R.id.item_business_title,mContext.getString(R.string.yewuyuan)+item.salesmanName);
                break;
            case SalesManBean.TYPE_BODY:
                ImageView thumb = (ImageView) helper.getView(R.id.thumb);
                helper.setBackgroundRes(R.id.merchant_list_items,R.drawable.list_item_selector_bg_white);
                // Loads the merchant picture through Glide, with a default image if loading fails.
                Glide.with(SystemUtils.getAppContext()).load(item.merchantPicture).error(R.drawable.img_default).into(thumb);
                // Appending "" turns the value into a String, so a null field shows as the text
                // "null".
                helper.setText(R.id.title,item.title+"");
                helper.setText(R.id.summary,item.content+"");
                helper.setText(R.id.tvUid,""+item.merchantUid);
                RatingBar ratingBar = (RatingBar) helper.getView(R.id.ratingBar);
                // Star sets both the number of stars and the rating, so every star shown is
                // filled. For example, 3 gives three filled stars.
                ratingBar.setNumStars(item.star);
                ratingBar.setRating(item.star);
                // These two child clicks reach the activity's OnItemChildClickListener, which
                // tells them apart by view id.
                helper.addOnClickListener(R.id.merchant_list_items);
                helper.addOnClickListener(R.id.llNav);
                break;
            default:
                break;
        }
    }
}
