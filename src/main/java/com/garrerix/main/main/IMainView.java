/*
 * View contract: render the main statistics and show the screen header.
 */
package com.garrerix.main.main;

import com.meldavel.common.view.IBaseView;

public interface IMainView extends IBaseView<IMain> {
	void show(MainStatistics mainStatistics);
    void showHeader();
}
