/*
 * Binds each product picture URL to a square thumbnail in a horizontal list and makes the image
 * clickable, so taps reach the fragment's child-click listener.
 */
package com.garrerix.main.merchant.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.utils.TDevice;

import java.util.List;

public class MerchantDetailPictureAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

    public MerchantDetailPictureAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_merchant_picture = helper.getView(R.id.iv_merchant_picture);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)iv_merchant_picture.getLayoutParams();
        // Each cell is a square a quarter of the window width, for example 270 by 270 px on a 1080
        // px wide window. With the 5 dp right margin, about four cells fit across the screen.
        layoutParams.width = SystemUtils.getWindowsWidth()/4;
        layoutParams.height = SystemUtils.getWindowsWidth()/4;
        layoutParams.rightMargin = (int)TDevice.dp2px(5);
        iv_merchant_picture.setLayoutParams(layoutParams);
        // Loads with the application context, so the request is not tied to an activity's
        // lifecycle, and shows the default image when loading fails.
        Glide.with(SystemUtils.getAppContext()).load(item).error(R.drawable.img_default).into(iv_merchant_picture);
        // Without this registration the fragment's OnItemChildClickListener would never get taps
        // on the picture.
        helper.addOnClickListener(R.id.iv_merchant_picture);
    }

}
