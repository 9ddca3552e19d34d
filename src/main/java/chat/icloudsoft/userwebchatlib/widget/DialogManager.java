/*
 * Builds and shows AlertDialogs and routes their buttons to a DialogEventCallBack; a null callback
 * just leaves the buttons with no action besides closing.
 */
package chat.icloudsoft.userwebchatlib.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs of the chat module.
 */
public class DialogManager {

    /** An OK / cancel question. */
    public static Dialog TwoDialog(Context context, String message, final DialogEventCallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // This question dialog has no input, so content is always null.
                        // AlertDialog closes itself after either button.
                        if (callBack != null) callBack.eventOk((Dialog) d, null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) callBack.eventCancel((Dialog) d);
                    }
                })
                .create();
        // Shown before it is returned, so the caller gets a visible dialog it can also dismiss
        // itself.
        dialog.show();
        return dialog;
    }
}
