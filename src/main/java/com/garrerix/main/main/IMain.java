/*
 * Presenter contract for the main screen: switch role and reload data.
 */
package com.garrerix.main.main;

import com.meldavel.account.IRole;
import com.meldavel.common.presenter.IBasePresenter;

public interface IMain extends IBasePresenter{
	void changeRole(IRole role);
    void reflash();
}
