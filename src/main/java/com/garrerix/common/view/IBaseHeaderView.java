/*
 * Contract for a header view: it takes a presenter, reports whether it is active and shows a
 * title.
 */
package com.garrerix.common.view;

import com.meldavel.common.presenter.IHeader;

public interface IBaseHeaderView {

	void setPresenter(IHeader presenter);
	
    /**
     * 是否Active
     * @return
     */
    boolean isActive();
    
    void show(String title);
}
