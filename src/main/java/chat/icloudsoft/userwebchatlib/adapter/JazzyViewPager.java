package chat.icloudsoft.userwebchatlib.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The pager of the emoji panel: pages fade and shrink a little while they are swiped. Its adapter
 * registers each page with {@link #setObjectForPosition}.
 */
public class JazzyViewPager extends ViewPager {
    private final Map<Integer, Object> mObjects = new HashMap<>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float f = Math.max(0f, 1f - Math.abs(position));
                page.setAlpha(0.4f + 0.6f * f);
                page.setScaleX(0.9f + 0.1f * f);
                page.setScaleY(0.9f + 0.1f * f);
            }
        });
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjects.put(position, obj);
    }

    public Object findObjectForPosition(int position) {
        return mObjects.get(position);
    }
}
