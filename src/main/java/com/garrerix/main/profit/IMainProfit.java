/*
 * Presenter contract: reload profits from the first page, or fetch the next page.
 */
package com.garrerix.main.profit;

import com.meldavel.common.presenter.IBasePresenter;

public interface IMainProfit extends IBasePresenter {
    void refreshList();

    void addMore();
}
