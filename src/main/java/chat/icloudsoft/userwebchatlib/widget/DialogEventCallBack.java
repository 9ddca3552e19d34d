package chat.icloudsoft.userwebchatlib.widget;

import android.app.Dialog;

/**
 * Buttons of a dialog made by {@link DialogManager}; the callee dismisses the dialog.
 */
public interface DialogEventCallBack {
    void eventOk(Dialog dialog, String content);

    void eventCancel(Dialog dialog);
}
