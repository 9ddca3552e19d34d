/*
 * Builds each row view through the subclass's initConvertView and tags it with this holder, so a
 * recycled view leads back to its holder. setDates then binds each item.
 */
package com.garrerix.customview.base;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 *一、布局转换为数据布局View
 *
 *二、把数据Data显示到当前的view上
 */
public abstract class BaseHolder<T> {

    //抽象的View，保存真正Item的界面
    public View itemView;

    public BaseHolder(Context context) {
        itemView = initConvertView(context);
        itemView.setTag(this);
    }


    protected abstract View initConvertView(Context context);

    /**
     * 把具体的数据类型传递到相应的位置，并且绑定到布局上
     * @param mDates 具体的数据类型
     */
    public abstract void setDates(T mDates, int position, List<T> mList);

}
