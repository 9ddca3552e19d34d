/*
 * Toggle whose look follows its checked state. Each setChecked swaps the background between the on
 * and off images and moves a white knob drawable between the left and right sides. Instances start
 * checked.
 */
package com.garrerix.customview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.garrerix.R;

public class CustomToggleButton extends CompoundButton {
    public CustomToggleButton(Context context) {
        this(context, null);

    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor has already set checked, so this call only repeats the
        // same state and redraw.
        this.setChecked(true);
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setChecked(true);
    }


    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws with the bounds already on the drawable. Here they are its minimum size.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (checked) {
            setCompoundDrawables(null, null, drawable, null);
            setBackgroundResource(R.drawable.on);
        } else {
            setCompoundDrawables(drawable, null, null, null);
            setBackgroundResource(R.drawable.off);
        }
        invalidate();
    }
}
