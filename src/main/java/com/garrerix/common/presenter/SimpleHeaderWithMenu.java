/*
 * Title bar presenter like BaseHeader, but it receives its view in the constructor. start shows
 * the title, and goBack finishes the host only when its Context is an Activity.
 */
package com.garrerix.common.presenter;

import android.app.Activity;
import android.content.Context;

import com.garrerix.common.model.MenuItem;
import com.garrerix.common.view.IBaseHeaderView;

import java.util.List;

public class SimpleHeaderWithMenu implements ISimpleHeaderWithMenu {
    protected Context context;
    protected String title;
    public IBaseHeaderView headerView;

    public SimpleHeaderWithMenu(Context context, String title, IBaseHeaderView headerView) {
        this.context = context;
        this.title = title;
        this.headerView = headerView;
        // Registers this presenter with the view during construction, so the view can call back
        // and start works right away. headerView must not be null here.
        headerView.setPresenter(this);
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

    @Override
    public void showMenu(List<MenuItem> subMenuList, boolean cancelable, boolean showCancelBtn) {

    }
}
