/*
 * Pages the caller's bitmap list, building a new ImageView each time a page is instantiated. That
 * view is also the page key, which isViewFromObject compares by identity.
 */
package com.garrerix.main.merchant.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One full-screen picture per bitmap of the caller's list. The list grows while pictures arrive,
 * so every page is rebuilt on notifyDataSetChanged.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<Bitmap> mDate;
    private Context mContext;

    public PhotoPagerAdapter(List<Bitmap> date, Context context) {
        mDate = date;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDate.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The bitmap is read only when the page is created, so a page already on screen keeps its
        // old picture until it is rebuilt.
        imageView.setImageBitmap(mDate.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create
        // all live pages, which rereads the list. Without it, built pages would keep their old
        // bitmaps and new entries might not line up.
        return POSITION_NONE;
    }
}
