/*
 * A full-screen bottom popup that lists strings in an AbsListView. Picking a row records its
 * index, highlights it through the adapter, reports it to the callback and closes the popup. On
 * each dismissal, the anchor's rotate animation is reversed and the text view shows the last
 * picked string. The string list is indexed with the adapter position, so the two must line up.
 * showPop plays the forward animation and shows the window anchored to clickCtr.
 */
package com.garrerix.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrerix.R;

import java.util.List;

public class BottomPop {
    private Activity activity;
    private PopupWindow pop;
    /**
     * -1 means nothing has been picked yet. The value persists across later shows, so cancelling
     * after a pick writes that earlier pick into the text view again.
     */
    private int selectIndex = -1;
    private View clickCtr;
    private boolean needAnim;
    private InputMethodManager imm;

    public BottomPop(final Activity activity, int layout, final YdPopAdapter adapter, final List<String> list, boolean needAnim, View clickCtr, final TextView tv, final SelectPopCallback callbakc){
        this.activity = activity;
        this.clickCtr = clickCtr;
        this.needAnim = needAnim;

        // Any layout id above 0 replaces the default layout, but it must still contain the
        // itemList and pop_cancal views that are looked up below.
        int realLayoutRes = layout > 0 ? layout : R.layout.bottom_pop;
        View popView = View.inflate(activity, realLayoutRes, null);
        final AbsListView lv = (AbsListView) popView.findViewById(R.id.itemList);
        final TextView cancel = (TextView) popView.findViewById(R.id.pop_cancal);
        //防穿透
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // v is popView, the view that owns this listener. Only touches that reach it
                // directly, such as on the empty area around the list, dismiss the popup on
                // ACTION_DOWN. Returning false leaves the event unconsumed.
                int id = v.getId();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (id != lv.getId() && id != cancel.getId()) {
                        pop.dismiss();
                    }
                }
                return false;
            }
        });
        lv.setAdapter(adapter);
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectIndex is set before dismiss because the dismiss listener reads it to
                // update the text view.
                selectIndex = position;
                adapter.setSelectIndex(selectIndex);
                adapter.notifyDataSetChanged();
                callbakc.onItemClick(selectIndex);
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation mLoadAnimationBack = AnimationUtils.loadAnimation(activity, R.anim.title_rotating_back);
                if (BottomPop.this.clickCtr != null && BottomPop.this.needAnim) {
                    BottomPop.this.clickCtr.startAnimation(mLoadAnimationBack);
                }
                if (tv != null && selectIndex != -1) {
                    tv.setText(list.get(selectIndex));
                }
            }
        });
        // The input method manager is fetched once here for hideSoftKeyboard to use.
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideSoftKeyboard(View view) {
        //隐藏软键盘, 防止逝者的时候,软件键盘未隐藏的问题
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示popWindow 页面
     */
    public void showPop() {
        Animation mLoadAnimation = AnimationUtils.loadAnimation(activity, R.anim.title_rotating);
        if (clickCtr != null && needAnim) {
            clickCtr.startAnimation(mLoadAnimation);
        }
        pop.showAtLocation(clickCtr, Gravity.BOTTOM, 0, 0);
        // These settings come after showAtLocation, and update() applies them to the window that
        // is already showing.
        pop.setAnimationStyle(R.style.bottom_pop_style);
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.update();
    }
}
