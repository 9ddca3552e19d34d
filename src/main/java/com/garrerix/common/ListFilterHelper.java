/*
 * Shows a popup list of time-filter choices, loaded from a string-array resource, anchored to a
 * given view and optionally writing into a TextView. Both public showFilter overloads build a
 * DialogPop and hand it to one private overload that shows it, fills the items and forwards a
 * chosen position to the caller's listener before closing the popup.
 */
package com.garrerix.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;

import java.util.ArrayList;
import java.util.Arrays;

public class ListFilterHelper {
    private static ListFilterHelper instance = null;

    public static ListFilterHelper getInstance() {
        if (instance == null) {
            synchronized (ListFilterHelper.class) {
                if (instance == null) {
                    instance = new ListFilterHelper();
                }
            }
        }

        return instance;
    }


    private ListFilterHelper() {

    }

    /**
     * 展示筛选，无内容变化的弹出框
     *
     * @param contex  上下文
     * @param animView 要进行动画的视图
     * @param listener 条目选中监听
     */
    public void showFilter(Context contex, View animView, final IListFilterListener listener) {
        // A new popup is built on each call; nothing is reused between calls.
        final DialogPop dialog = getPopup(contex, animView);
        showFilter(contex, dialog, listener);
    }

    /**
     * 设置背景变化termAnimView和内容变化的tvView的弹窗
     *
     * @param contex
     * @param animView  弹窗的锚点
     * @param tvView    内容被赋值的视图
     * @param listener  各item点击时被调用
     */
    public void showFilter(Context contex, View animView, TextView tvView, final IListFilterListener listener) {
        DialogPop dialog = getPopup(contex, animView, tvView);
        // 列表数据是统一的
        showFilter(contex, dialog, listener);
    }

    private void showFilter(Context contex, final DialogPop dialog, final IListFilterListener listener) {
        String[] stringArray = contex.getResources().getStringArray(R.array.filter_time_type);
        // The popup is shown before its data is set; the items are passed as a new ArrayList
        // holding the resource array's entries.
        dialog.show();
        dialog.setDate(new ArrayList<>(Arrays.asList(stringArray)));
        dialog.setOnItemClickListener(new DialogItemClickListener() {
            @Override
            public void onClick(int position) {
                // A null listener is allowed; the popup still closes on selection.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                dialog.dismiss();
            }

            @Override
            public void onClickCancle() {
                // Cancel only closes the popup and never reaches the listener.
                dialog.dismiss();
            }
        });
    }

    private DialogPop getPopup(Context contex, View animView, TextView tvView) {
        DialogPop dialog = new DialogPop(contex, animView, tvView);
        return dialog;
    }

    private DialogPop getPopup(Context contex, View animView) {
        DialogPop dialog = new DialogPop(contex, animView);
        return dialog;
    }

    /**
     * 列表的筛选item点击监听器
     */
    public interface IListFilterListener {
        /**
         * Receives the index of the chosen entry within the filter_time_type array.
         */
        void onItemClick(int position);
    }
}
