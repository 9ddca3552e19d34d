package chat.icloudsoft.userwebchatlib.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the attachment panel. The fragments are added into the pager itself by the activity, so
 * a page is the view of its fragment.
 */
public class SessionDetailAttachAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<Fragment> mFragments;

    public SessionDetailAttachAdapter(Context context, List<Fragment> fragments) {
        mContext = context;
        mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment.getView() == null && mContext instanceof Activity) {
            ((Activity) mContext).getFragmentManager().executePendingTransactions();
        }
        View v = fragment.getView();
        if (v == null) {
            v = new View(mContext);
        }
        if (v.getParent() == null) container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // the fragment owns its view
    }
}
