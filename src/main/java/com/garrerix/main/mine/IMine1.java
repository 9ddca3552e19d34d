/*
 * Smaller presenter contract whose view asks it to refresh or to open a tapped tile.
 */
package com.garrerix.main.mine;

import com.meldavel.common.presenter.IBasePresenter;

public interface IMine1 extends IBasePresenter {

    public void update();

    public void enterFunc(MineFuncItem mineItemFunc);
}
