/*
 * Binds each HomePageLoveBean row into the given item layout by writing its count and name as text
 * into tv_count and tv_name.
 */
package com.garrerix.main.homepagedetail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrerix.R;

import java.util.List;

public class HomePageLoveAdapter extends BaseQuickAdapter<HomePageLoveBean,BaseViewHolder>
{
    public HomePageLoveAdapter(@LayoutRes int layoutResId, @Nullable List<HomePageLoveBean> data) {
        // The fragment appends to the list it passed here and then calls notifyDataSetChanged.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageLoveBean item) {
        helper.setText(R.id.tv_count,item.count);
        helper.setText(R.id.tv_name,item.name);
    }
}
