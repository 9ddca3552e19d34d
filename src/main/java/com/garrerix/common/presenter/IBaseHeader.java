/*
 * Header presenter contract that adds title display and back navigation to IHeader.
 */
package com.garrerix.common.presenter;

import com.meldavel.common.presenter.IHeader;

public interface IBaseHeader extends IHeader {
    void loadTitle();

    void goBack();
}
