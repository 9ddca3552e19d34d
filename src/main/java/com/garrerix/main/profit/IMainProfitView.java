/*
 * Renders profit data, which is null after a failed load; isAdd marks an appended page.
 */
package com.garrerix.main.profit;

import com.meldavel.common.view.IBaseView;

public interface IMainProfitView extends IBaseView<IMainProfit> {
    void show(ProfitBo profitBo, boolean isAdd);
}
