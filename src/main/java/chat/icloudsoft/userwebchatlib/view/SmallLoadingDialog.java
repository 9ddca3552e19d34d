/*
 * Title-less dialog showing the small loading layout on a transparent window background; tapping
 * outside does not dismiss it.
 */
package chat.icloudsoft.userwebchatlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import chat.icloudsoft.userwebchatlib.R;

/**
 * A small spinner shown while something loads.
 */
public class SmallLoadingDialog extends Dialog {
    public SmallLoadingDialog(Context context) {
        super(context);
        // Must run before any content is set, since a window feature cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_dialog_small_loading);
        // Clears the default dialog frame so only the layout's own drawing shows.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are blocked; the back key can still cancel, because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
    }
}
