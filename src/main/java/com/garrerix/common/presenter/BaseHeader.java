/*
 * Title bar presenter: start shows the stored title on the header view. goBack finishes the host
 * when its Context is an Activity and does nothing otherwise.
 */
package com.garrerix.common.presenter;

import android.app.Activity;
import android.content.Context;

import com.garrerix.common.view.IBaseHeaderView;

public class BaseHeader implements IBaseHeader {
    protected Context context;
    protected String title;
    /**
     * Neither constructor sets this field, so it must be assigned before start or loadTitle is
     * called.
     */
    public IBaseHeaderView headerView;

    public BaseHeader(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public BaseHeader(Context context, int titleRes) {
        this.context = context;
        this.title = context.getString(titleRes);
    }

    @Override
    public void loadTitle() {
        headerView.show(title);
    }

    @Override
    public void goBack() {
        if(context instanceof Activity) {
            ((Activity)context).finish();
        }
    }

    @Override
    public void start() {
        loadTitle();
    }
}
