/*
 * Binds three radio buttons of the bottom bar to data and to the selection. The constructor looks
 * up the buttons once. show fills each button's text and top icon by position, and setPresenter
 * registers a listener so the presenter's item switches move the checked state.
 */
package com.garrerix.main.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.meldavel.common.presenter.IBottom;
import com.garrerix.R;
import com.garrerix.common.model.BottomItem;
import com.garrerix.main.presenter.IMainBottom;

import java.util.ArrayList;
import java.util.List;

public class MainBottomView implements IMainBottomView {
    private Context context;
    private IMainBottom presenter;

    private List<RadioButton> itemViewList;
    /**
     * Order matters: index i here matches item i of the list passed to show and position i in
     * switch callbacks.
     */
    private int[] radioBtnId = new int[]{R.id.second, R.id.third, R.id.mine};

    public MainBottomView(Context context, View bottomRootView) {
        this.context = context;

        itemViewList = new ArrayList<>();
        RadioButton radioButton;
        for (int id : radioBtnId) {
            radioButton = (RadioButton)bottomRootView.findViewById(id);
            itemViewList.add(radioButton);
        }
    }

    @Override
    public void show(List<BottomItem> bottomItemList) {
        BottomItem bottomItem;
        RadioButton radioButton;
        // The loop runs over the item list, not the buttons. A list longer than three makes
        // itemViewList.get throw IndexOutOfBoundsException, and a shorter list leaves the later
        // buttons unchanged.
        for (int i = 0, len = bottomItemList.size(); i < len; i++) {
            bottomItem = bottomItemList.get(i);
            radioButton = itemViewList.get(i);
            radioButton.setText(bottomItem.getTitle());
            // Drawable slots are left, top, right and bottom, and 0 means none. Only the top icon
            // is set, at its intrinsic size.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, bottomItem.getIconRes(), 0, 0);
        }
    }

    @Override
    public void setPresenter(IMainBottom presenter) {
        this.presenter = presenter;
        presenter.addBottomItemListener(new IBottom.IBottomItemListener() {
            @Override
            public void onItemSwitched(int lastPos, int newPos) {
                // lastPos is unchecked before newPos is checked, so when both are equal the button
                // ends up checked.
                itemViewList.get(lastPos).setChecked(false);
                itemViewList.get(newPos).setChecked(true);
            }
        });
    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public boolean isActive() {
        return true;
    }
}
