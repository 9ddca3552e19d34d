/*
 * Header presenter type that adds nothing beyond start().
 */
package com.meldavel.common.presenter;

public interface IHeader extends IBasePresenter {
}
