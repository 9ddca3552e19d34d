package com.meldavel.common.presenter;

/**
 * IBottom and IHeader both extend this, so every presenter has start().
 */
public interface IBasePresenter {
    /**
     * Called before presenter work.
     */
    void start();
}
