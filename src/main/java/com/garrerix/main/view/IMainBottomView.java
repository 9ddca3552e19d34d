/*
 * Contract for the bottom navigation bar view. It gets its presenter through IBaseView and renders
 * a list of bottom items.
 */
package com.garrerix.main.view;

import com.meldavel.common.view.IBaseView;
import com.garrerix.common.model.BottomItem;
import com.garrerix.main.presenter.IMainBottom;

import java.util.List;

public interface IMainBottomView extends IBaseView<IMainBottom> {
    void show(List<BottomItem> bottomItemList);
}
