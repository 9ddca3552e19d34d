/*
 * Presenter contract for the main bottom bar: switching items, loading them, and changing role.
 */
package com.garrerix.main.presenter;

import com.meldavel.common.presenter.IBottom;

public interface IMainBottom extends IBottom {
    void switchBottomItem(int position);

    void loadBottom(boolean forceUpdate);

    void changeRole();
}
