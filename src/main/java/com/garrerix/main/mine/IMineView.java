/*
 * View bound to an IMine presenter; show receives the tile list and the fortune figures together
 * in one MineData.
 */
package com.garrerix.main.mine;

import com.meldavel.common.view.IBaseView;

public interface IMineView extends IBaseView<IMine> {
    public void show(MineData data);
}
