/*
 * A bottom popup with two image choices. The camera image reports 1 to the callback and the
 * picture image reports 2, and each then closes the popup. showPop anchors the popup to the window
 * of the given image view.
 */
package com.garrerix.common.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garrerix.R;

/**
 * 选择图片pop
 */
public class ChoosePop {
    private Activity activity;
    private PopupWindow pop;
    private ImageView iv;

    public ChoosePop(Activity activity, ImageView iv, final SelectPopCallback callbakc) {
        this.activity = activity;
        this.iv = iv;

        View popView = LayoutInflater.from(activity).inflate(R.layout.choose_picture_pop, null);
        ImageView camera = (ImageView) popView.findViewById(R.id.pop_camera);
        ImageView picture = (ImageView) popView.findViewById(R.id.pop_picture);

        // The fourth argument makes the popup focusable from the moment it is constructed, and its
        // height wraps the inflated layout.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the code before the popup closes.
                callbakc.onItemClick(1);
                pop.dismiss();
            }
        });
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbakc.onItemClick(2);
                pop.dismiss();
            }
        });
    }

    /**
     * 显示popWindow 页面
     */
    public void showPop() {
        // A fully transparent background drawable is set before the popup is shown.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.showAtLocation(iv, Gravity.BOTTOM, 0, 0);
        pop.setAnimationStyle(R.style.bottom_pop_style);
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        // The popup asks for input method interaction and resizes for the soft keyboard. update()
        // applies these settings and the ones above to the window that is showing.
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.update();
    }

}
