/*
 * Binds each AllInfomationBean to a list row by writing its content, type and time text into the
 * three row views; the id is not displayed.
 */
package com.garrerix.main.mine.infomation.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrerix.R;
import com.garrerix.main.mine.infomation.bean.AllInfomationBean;

import java.util.List;

public class AllInfomationAdapter extends BaseQuickAdapter<AllInfomationBean, BaseViewHolder> {
    public AllInfomationAdapter(@LayoutRes int layoutResId, @Nullable List<AllInfomationBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllInfomationBean item) {
        helper.setText(R.id.allInfomation_content,item.content);
        helper.setText(R.id.allInfomation_type,item.type);
        helper.setText(R.id.allInfomation_time,item.time);
    }
}
