/*
 * Binds each goods row of the consumption-entry list: it loads the item picture with Glide,
 * falling back to a default drawable on error, and sets the name, the price and the selected
 * state. A constructor flag decides whether the plain name is then replaced by the item's
 * highlight text.
 */
package com.garrerix.myfunc.consumelogin;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;

import java.util.List;

/**
 * 填写消费单商品页
 */

public class ConsumeLoginGoodsAdapter extends BaseQuickAdapter<ConsumeLoginAddGoodsRespenseBean.ListBeanX, BaseViewHolder> {
    /**
     * When true, convert sets the plain name first and then overwrites it with hightLightString,
     * so the highlight text is what shows.
     */
    private boolean isNeedHightLight;

    public ConsumeLoginGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<ConsumeLoginAddGoodsRespenseBean.ListBeanX> data , boolean isNeedHightLight) {
        super(layoutResId, data);
        this.isNeedHightLight = isNeedHightLight;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumeLoginAddGoodsRespenseBean.ListBeanX item) {
        ImageView view = (ImageView) helper.getView(R.id.consumeLoginGoodsImg);

        // Glide runs on the application context, so the load is not tied to any one screen's
        // lifecycle.
        Glide.with(SystemUtils.getAppContext())
                .load(item.picture)
                .error(R.drawable.img_default)
                .into(view);
        helper.setText(R.id.consumeLoginGoodsName, item.name);

        if (isNeedHightLight) {
            TextView tvName = (TextView) helper.getView(R.id.consumeLoginGoodsName);
            tvName.setText(item.hightLightString);
        }

        // The price is the currency-flag string followed by StringUtils.fromDouble(item.price, 2).
        helper.setText(R.id.consumeLoginGoodsPrice, mContext.getString(R.string.comsumeLoginGoodsMonneyFlag) + StringUtils.fromDouble(item.price, 2));

        View rightIcon = helper.getView(R.id.consumeLoginGoodsSelect);
        // The selected state follows item.isCheck on every bind, so a recycled row always shows
        // the current item's check state.
        rightIcon.setSelected(item.isCheck);
    }
}
