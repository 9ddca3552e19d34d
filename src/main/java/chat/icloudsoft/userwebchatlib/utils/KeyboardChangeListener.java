/*
 * Watches the activity's content view after every global layout and treats the keyboard as shown
 * when the area hidden below the visible frame exceeds a quarter of the root height. The listener
 * is called only when that shown or hidden state flips, not on each layout. Constructing the
 * object starts listening, and setKeyBoardListener can be called later.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible frame and tells when the soft keyboard opens or closes.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mContentView;
    private KeyBoardListener mListener;
    private boolean mShowing = false;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView != null) mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContentView.getRootView().getHeight();
        // Height of the root view hidden below the visible frame, for example a root of 1920 with
        // r.bottom 1200 gives 720.
        int keyboardHeight = screenHeight - r.bottom;
        // The threshold here is 1920 / 4 = 480, and 720 exceeds it, so the keyboard counts as
        // shown. A root height of 0 before the first real layout gives hidden.
        boolean showing = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (showing != mShowing) {
            mShowing = showing;
            if (mListener != null) mListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
