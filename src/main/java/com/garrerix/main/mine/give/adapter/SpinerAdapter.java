/*
 * Feeds a Spinner from the caller's list. The closed field and the drop-down rows are bound by the
 * same helper, each with its own platform layout.
 */
package com.garrerix.main.mine.give.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrerix.main.mine.give.bean.SpinerBean;

import java.util.List;

/**
 * Rows of the love-type spinner on the love gift page: one row per SpinerBean, labelled with its
 * LoveTypeName. The list is the caller's own and is read on every call.
 */
public class SpinerAdapter extends BaseAdapter {
    private List<SpinerBean> mDate;
    private Context mContext;

    public SpinerAdapter(List<SpinerBean> date, Context context) {
        mDate = date;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and the row binding index the list directly, so
        // they are only safe for positions below this count.
        return mDate == null ? 0 : mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView;
        // The tag records which layout a view was inflated from. A recycled view is reused only if
        // it came from the same layout, so a closed-field view is never rebound as a drop-down
        // row. The null check runs first because the tag is unboxed for the comparison.
        if (view == null || view.getTag() == null || (Integer) view.getTag() != layout) {
            view = LayoutInflater.from(mContext).inflate(layout, parent, false);
            view.setTag(layout);
        }
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(mDate.get(position).LoveTypeName);
        return view;
    }
}
