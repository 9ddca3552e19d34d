/*
 * An abstract list adapter: subclasses only supply initHolder. getView reuses the holder kept in a
 * recycled row's tag or makes a new one, passes it the item, its position and the whole list, and
 * returns the holder's itemView. The list is held, not copied.
 */
package com.garrerix.customview.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over the caller's live list; each row is a BaseHolder's view, recycled through the
 * view's tag.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    protected abstract BaseHolder initHolder(Context context);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        // A recycled row whose tag is not a BaseHolder gets a new holder instead of a failing
        // cast.
        if (convertView == null || !(convertView.getTag() instanceof BaseHolder)) {
            holder = initHolder(mContext);
        } else {
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setDates(mList.get(position), position, mList);
        return holder.itemView;
    }
}
