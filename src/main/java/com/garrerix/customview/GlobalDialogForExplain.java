/*
 * Shows one shared, cancelable dialog with a title and styled content text over a transparent
 * window background. setTitleAndContent stores the text, and onStart copies it into the two views
 * each time the dialog is shown, so the text must be set before show. newInstance keeps the
 * instance in a static field that is cleared when the window detaches.
 */
package com.garrerix.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Spanned;
import android.view.Window;
import android.widget.TextView;

import com.garrerix.R;

public class GlobalDialogForExplain extends Dialog {
    private static GlobalDialogForExplain mDialog;
    private String mTitle;
    /**
     * Kept as Spanned, so spans such as colors or bold carry through into the content view.
     */
    private Spanned mContent;
    private TextView DialogExplainTitle;
    private TextView DialogExplainContent;
    public static GlobalDialogForExplain newInstance(Context context) {
        synchronized (GlobalDialogForExplain.class) {
            if (mDialog == null) {
                mDialog = new GlobalDialogForExplain(context);
            }
        }
        return mDialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field lets the next newInstance create a dialog for the new context.
        mDialog = null;
    }

    public GlobalDialogForExplain(@NonNull Context context) {
        this(context, 0);
    }

    private GlobalDialogForExplain(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.tranparat); // make the window background transparent
        setContentView(R.layout.global_dialog_explain);
        setCancelable(true);

        DialogExplainTitle=findViewById(R.id.DialogExplainTitle);
        DialogExplainContent=findViewById(R.id.DialogExplainContent);

    }


    public GlobalDialogForExplain setTitleAndContent(String title,Spanned content){
        mTitle=title;
        mContent=content;
        return mDialog;
    }


    @Override
    public void show() {
        // 判断是否showing
        if (isShowing()) {
            // Closing a visible dialog first makes onStart run again with the latest stored text.
            dismiss();
        }
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DialogExplainTitle.setText(mTitle);
        DialogExplainContent.setText(mContent);

    }

    @Override
    public void dismiss() {
        // Skips super.dismiss when nothing is on screen, so repeated calls do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

}
