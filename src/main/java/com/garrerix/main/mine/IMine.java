/*
 * Presenter contract for the mine screen: each show method opens one destination, enterFunc
 * handles a tapped tile, and requeryData reloads what is shown.
 */
package com.garrerix.main.mine;

import com.meldavel.common.presenter.IBasePresenter;

public interface IMine extends IBasePresenter {

    public void showLastDayEncourage();

    public void showMineConsumeCode();

    public void showOnlineCustomer();

    public void showSettings();

    public void showPersonalInfo();

    public void enterFunc(MineFuncItem mineItemFunc);

    public void showPop();

    public void requeryData();
}
