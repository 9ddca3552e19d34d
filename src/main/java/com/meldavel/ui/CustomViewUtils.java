/*
 * Sets a GridView's layout height to its row count times the measured height of its first item, so
 * the grid's height covers all rows.
 */
package com.meldavel.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class CustomViewUtils {

    public static void setGridViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // if adapter is null GridView doesn't need to set layout params
            return;
        }
        int col = listView.getNumColumns();
        // Rounds up so a partial last row counts: 7 items in 3 columns give ceil(2.33) = 3 rows.
        int rows = (int) Math.ceil((double) listAdapter.getCount() / (double) col);//计算行数,GridView每行N列
        //获取GridView的每行的item的view
        int totalHeight = 0;
        if (rows > 0) {
            View listItem = listAdapter.getView(0, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs for the item's natural size; every row is
            // taken to be this height.
            listItem.measure(0, 0);

            //获取每一行的item的高度
            totalHeight = listItem.getMeasuredHeight() * rows;
        }

        // An empty adapter gives 0 rows and a height of 0.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}
