/*
 * Keeps one checked id for RadioButtons found at any depth in the views added to this layout.
 * addView hooks each button to one shared listener, and both check and that listener go through
 * setCheckedId, which unchecks the previous button and notifies. mProtectFromCheckedChange stops
 * the group's own setChecked calls from re-entering the listener.
 */
package com.meldavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit at any depth inside it (e.g. each next to an indicator
 * view in its own layout). One button at most is checked; the listener hears every change of the
 * checked id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    /**
     * Set only while setButtonChecked changes a button, so the child listener ignores changes the
     * group makes itself.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, because the group clears the old button itself when another
            // one is checked.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the views inside child at this moment are scanned, and this happens before the
        // child is attached.
        hookButtons(child);
        super.addView(child, index, params);
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A generated id lets findViewById and mCheckedId refer to a button that was declared
            // without one.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // A button that arrives already checked becomes the group's selection.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with the id (unchecking the others); View.NO_ID clears the selection.
     */
    public void check(int id) {
        if (id == mCheckedId) {
            return;
        }
        // NO_ID only clears: setCheckedId then unchecks the previous button and reports NO_ID to
        // the listener.
        if (id != View.NO_ID) {
            setButtonChecked(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        if (id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setButtonChecked(mCheckedId, false);
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setButtonChecked(int id, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; an id that matches
        // no RadioButton does nothing.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
