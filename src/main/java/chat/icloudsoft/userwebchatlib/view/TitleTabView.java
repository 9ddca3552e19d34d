/*
 * Fills a horizontal row with one equally wide TextView per string of an array resource. Taps
 * select the page, and page selections from the pager highlight the title. Both paths go through
 * setTitleItem, which recolors every child. No title is highlighted until a page is selected or
 * setTitleItem is called directly.
 */
package chat.icloudsoft.userwebchatlib.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles bound to a ViewPager: tapping a title shows its page, the title of the page
 * shown is highlighted.
 */
public class TitleTabView extends LinearLayout {
    private ViewPager mViewPager;

    public TitleTabView(Context context) {
        this(context, null);
    }

    public TitleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(int arrayRes) {
        // Replaces any earlier titles, so the child indexes always match the array's indexes.
        removeAllViews();
        String[] titles = getResources().getStringArray(arrayRes);
        // 10dp of vertical padding, converted to pixels.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            // A final copy of i, so each click listener keeps its own index.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights at once; the pager's onPageSelected then repeats this only if the
                    // page actually changes.
                    setTitleItem(index);
                    if (mViewPager != null) mViewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row equally among the titles.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Adds a listener each time it is called; clicks use whichever pager was set last.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitleItem(position);
            }
        });
    }

    /**
     * An index outside 0..childCount-1 leaves every title unhighlighted.
     */
    public void setTitleItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a TextView, which setTitles ensures.
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(i == index ? Color.parseColor("#E53935") : Color.parseColor("#555555"));
            tv.setBackgroundColor(i == index ? Color.parseColor("#FFEBEE") : Color.TRANSPARENT);
        }
    }
}
