/*
 * Shows one fixed-size window of a shared category list in a grid by adding the page offset to
 * each local cell position. getCount clips the window at the end of the list, and getItem and
 * getItemId use the same offset. getView reuses inflated cells through the holder stored in the
 * view tag.
 */
package com.garrerix.main.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrerix.R;

import java.util.List;

/**
 * One page of the merchant category grid: the slice [pageIndex*pageSize, (pageIndex+1)*pageSize)
 * of the whole category list. Each cell shows the industry name and its icon, a drawable for the
 * built-in "all" entry or the picture URL sent by the server.
 */
public class IndustryGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MerchantIndustry> mAll;
    private int mPageIndex;
    private int mPageSize;

    public IndustryGridViewAdapter(Context context, List<MerchantIndustry> all, int pageIndex, int pageSize) {
        mContext = context;
        mAll = all;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        int start = mPageIndex * mPageSize;
        // The last page may be short. With 10 items and page size 8, page 1 starts at 8 and shows
        // min(8, 2) = 2 cells. A page starting past the end gives 0, not a negative count.
        return Math.max(0, Math.min(mPageSize, mAll.size() - start));
    }

    @Override
    public Object getItem(int position) {
        return mAll.get(position + mPageIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's index in the whole list, so ids stay distinct across pages built
        // from the same list.
        return position + mPageIndex * mPageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_industry_grid, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.industry_icon);
            holder.name = (TextView) convertView.findViewById(R.id.industry_name);
            convertView.setTag(holder);
        } else {
            // A recycled cell keeps its old holder, so the lookups by id run only once per
            // inflated cell.
            holder = (ViewHolder) convertView.getTag();
        }
        MerchantIndustry industry = (MerchantIndustry) getItem(position);
        holder.name.setText(industry.getIndustryName());
        String picture = industry.getMerchantPicture();
        // A non-empty URL takes priority over the local resource. An icon resource of 0 counts as
        // none and gets the default image. Every branch sets an image, so a reused cell does not
        // keep the previous industry's resource.
        if (!TextUtils.isEmpty(picture)) {
            Glide.with(mContext).load(picture).into(holder.icon);
        } else if (industry.getIconRes() != 0) {
            holder.icon.setImageResource(industry.getIconRes());
        } else {
            holder.icon.setImageResource(R.drawable.img_default);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
