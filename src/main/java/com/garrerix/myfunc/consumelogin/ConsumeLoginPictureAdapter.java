/*
 * Shows the uploaded proof pictures in a list. It binds each CustomBitmap's bitmap into the row
 * image and registers the delete button so taps reach the adapter's child-click listener.
 */
package com.garrerix.myfunc.consumelogin;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.CustomBitmap;
import com.garrerix.R;

import java.util.List;

/**
 * ConsumeLoginPictureAdapter
 *
 * 上传凭证Adapter
 */

public class ConsumeLoginPictureAdapter extends BaseQuickAdapter<CustomBitmap, BaseViewHolder> {
    public ConsumeLoginPictureAdapter(@LayoutRes int layoutResId, @Nullable List<CustomBitmap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomBitmap item) {
        // A null item or a null bitmap leaves the image view untouched, so it keeps whatever it
        // last showed.
        if(item != null && item.getBitmap() != null){
            helper.setImageBitmap(R.id.item_consumeloginpictureImageView, item.getBitmap());
        }

        // The delete button is registered even when there is no bitmap; the owner handles the tap
        // through its child-click listener.
        helper.addOnClickListener(R.id.item_consumeloginpictureImageDelete);
    }
}
