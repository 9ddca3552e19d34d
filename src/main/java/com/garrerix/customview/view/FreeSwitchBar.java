/*
 * Two-option toggle bar built from two TextViews, whose selected flags are the only record of the
 * current choice. setItemPosition sets the choice silently, a tap sets it and reports the side to
 * the listener, and getCurrentPosition reads it back from the views.
 */
package com.garrerix.customview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrerix.R;

/**
 * 自定义可选择bar
 */
public class FreeSwitchBar extends LinearLayout implements View.OnClickListener {

    /**
     * Position codes passed to setItemPosition, returned by getCurrentPosition and reported to the
     * listener.
     */
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;

    private TextView tvChooseViewLeft;
    private TextView tvChooseViewRight;
    private onChooseViewItemSelectListener onItemChoosePosition;

    public interface onChooseViewItemSelectListener {
        void selectItemPosision(int position);
    }

    public FreeSwitchBar(Context context) {
        this(context, null);
    }

    public FreeSwitchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeSwitchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates straight into this LinearLayout, so both TextViews become children of the bar.
        View inflate = LayoutInflater.from(context).inflate(R.layout.free_switch_bar, this);
        tvChooseViewLeft = (TextView) inflate.findViewById(R.id.tvChooseViewLeft);
        tvChooseViewRight = (TextView) inflate.findViewById(R.id.tvChooseViewRight);
        tvChooseViewLeft.setOnClickListener(this);
        tvChooseViewRight.setOnClickListener(this);
    }

    public void setText(String left, String right) {
        tvChooseViewLeft.setText(left);
        tvChooseViewRight.setText(right);
    }

    //通过外部设置预选择状态
    public void setItemPosition(int type) {
        if (type == TYPE_LEFT) {
            tvChooseViewLeft.setSelected(true);
            tvChooseViewRight.setSelected(false);
        } else if (type == TYPE_RIGHT) {
            tvChooseViewLeft.setSelected(false);
            tvChooseViewRight.setSelected(true);
        }

    }

    //通过bar选择自行获取当前状态
    public int getCurrentPosition() {
        // Only the right view is checked, so when neither side is selected, as before any choice,
        // the result is TYPE_LEFT.
        if (tvChooseViewRight.isSelected()) {
            return TYPE_RIGHT;
        } else {
            return TYPE_LEFT;
        }
    }

    @Override
    public void onClick(View v) {

        // With no listener set, taps change nothing, not even the selection shown.
        if (onItemChoosePosition != null) {
            switch (v.getId()) {
                //左
                case R.id.tvChooseViewLeft:
                    tvChooseViewLeft.setSelected(true);
                    tvChooseViewRight.setSelected(false);
                    onItemChoosePosition.selectItemPosision(TYPE_LEFT);
                    break;
                //右
                case R.id.tvChooseViewRight:
                    tvChooseViewLeft.setSelected(false);
                    tvChooseViewRight.setSelected(true);
                    onItemChoosePosition.selectItemPosision(TYPE_RIGHT);
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnItemChoosePosition(onChooseViewItemSelectListener onItemChoosePosition) {  //把自定义监听器设置进来
        this.onItemChoosePosition = onItemChoosePosition;
    }

}
