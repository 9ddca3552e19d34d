/*
 * Presenter for the bottom bar that holds the items and the selected position. It attaches itself
 * to the view on construction, shows all items on start, and tells registered listeners when the
 * selection moves.
 */
package com.garrerix.main.presenter;

import com.meldavel.common.presenter.IBottom;
import com.garrerix.common.model.BottomItem;
import com.garrerix.main.view.IMainBottomView;

import java.util.ArrayList;
import java.util.List;

public class MainBottom implements IMainBottom {
    private List<IBottom.IBottomItemListener> listenerList;
    private IMainBottomView bottomView;
    private int curPos;
    private List<BottomItem> itemList;

    public MainBottom(List<BottomItem> itemList, IMainBottomView bottomView, int defaultPos) {
        this.itemList = itemList;
        this.bottomView = bottomView;
        this.curPos = defaultPos;
        listenerList = new ArrayList<>();

        bottomView.setPresenter(this);
    }

    @Override
    public void loadBottom(boolean forceUpdate) {
        bottomView.show(itemList);
    }

    /**
     * Listeners fire only on a real change, with the old position first and then the new one; e.g.
     * at 0, switching to 2 reports (0, 2), and switching to 2 again reports nothing. Null
     * listeners are skipped.
     */
    @Override
    public void switchBottomItem(int position) {
        int lastPos = curPos;
        if (lastPos != position) {
            curPos = position;
            for (IBottomItemListener listener : listenerList) {
                if (listener != null) {
                    listener.onItemSwitched(lastPos, position);
                }
            }
        }
    }

    @Override
    public void changeRole() {
    }

    @Override
    public void start() {
        loadBottom(false);
    }

    @Override
    public void addBottomItemListener(IBottomItemListener listener) {
        listenerList.add(listener);
    }
}
