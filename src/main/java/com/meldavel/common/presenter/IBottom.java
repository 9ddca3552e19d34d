/*
 * Presenter for a bottom bar that tells listeners the new and previous selected positions.
 */
package com.meldavel.common.presenter;

public interface IBottom extends IBasePresenter {
    void addBottomItemListener(IBottomItemListener itemListener);

    interface IBottomItemListener {
        void onItemSwitched(int newItemPos, int oldItemPos);
    }
}
