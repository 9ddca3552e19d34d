/*
 * Reports a chosen item by its index, or a cancel tap.
 */
package com.garrerix.customview.view;

public  interface  DialogItemClickListener {
    void onClick(int position);

    void onClickCancle();
}
