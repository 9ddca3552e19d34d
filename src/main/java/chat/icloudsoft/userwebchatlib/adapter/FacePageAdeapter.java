/*
 * Feeds a fixed list of prebuilt page views to a JazzyViewPager. Each page is added to the
 * container when the pager asks for it and removed when the pager drops it. It is also registered
 * with the pager under its position so the pager can look it up later.
 */
package chat.icloudsoft.userwebchatlib.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages (emoji grids) of the emoji panel.
 */
public class FacePageAdeapter extends PagerAdapter {
    private final List<View> mViews;
    private final JazzyViewPager mPager;

    public FacePageAdeapter(List<View> views, JazzyViewPager pager) {
        mViews = views;
        mPager = pager;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mViews.get(position);
        container.addView(v);
        // Registers the page so that findObjectForPosition(position) on the pager returns this
        // same view.
        mPager.setObjectForPosition(v, position);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in mViews, and instantiateItem adds the same instance
        // again when the page comes back.
        container.removeView((View) object);
    }
}
