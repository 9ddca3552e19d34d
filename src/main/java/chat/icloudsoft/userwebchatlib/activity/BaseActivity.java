package chat.icloudsoft.userwebchatlib.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import chat.icloudsoft.userwebchatlib.utils.ActivityManager;
import chat.icloudsoft.userwebchatlib.utils.KeyboardChangeListener;

/**
 * Base of the chat module's screens: registers the screen with the module's ActivityManager,
 * toasts, hides the soft keyboard and reports when it opens.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.pushActivity(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Hides the soft keyboard of et. */
    public void HideJanPan(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && et != null) imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /** listener.showInputKey(true) when the soft keyboard opens, (false) when it closes. */
    public void setOnKeyInputListener(final OnKeyInputListener listener) {
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (listener != null) listener.showInputKey(isShow);
            }
        });
    }

    public interface OnKeyInputListener {
        void showInputKey(boolean flag);
    }
}
