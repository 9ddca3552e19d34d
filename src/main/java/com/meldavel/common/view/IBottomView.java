/*
 * Bottom bar view contract, typed to accept any IBasePresenter.
 */
package com.meldavel.common.view;

import com.meldavel.common.presenter.IBasePresenter;

public interface IBottomView extends IBaseView<IBasePresenter> {

}
