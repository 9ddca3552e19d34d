/*
 * Shows one shared dialog with a text field that asks for a whole number and passes it to a
 * listener. newInstance caches the instance in a static field until its window detaches. onCreate
 * inflates the layout over a transparent window background and wires both buttons. Cancel just
 * closes the dialog, while confirm parses the trimmed input and calls the listener only when
 * parsing succeeds.
 */
package com.garrerix.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.garrerix.R;

public class GlobalDialogForEditText extends Dialog {
    private static GlobalDialogForEditText mDialog;
    private View globalBtnCancle;
    private View globalBtnConmite;
    private OnClickListenerDog mOnclickListener;
    private String mTitle;
    private Spanned mContent;
    private TextView DialogExplainTitle;
    private TextView DialogExplainContent;
    private EditText inputEditText;
    public static GlobalDialogForEditText newInstance(Context context) {
        synchronized (GlobalDialogForEditText.class) {
            if (mDialog == null) {
                mDialog = new GlobalDialogForEditText(context);
            }
        }
        return mDialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the next newInstance build a fresh dialog instead of returning one whose window is
        // gone.
        mDialog = null;
    }

    public interface OnClickListenerDog {
        void click(int num);
    }

    public GlobalDialogForEditText(@NonNull Context context) {
        this(context, 0);
    }

    private GlobalDialogForEditText(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.tranparat); // make the window background transparent
        setContentView(R.layout.global_dialog_edittext);
        setCancelable(true);

        globalBtnCancle = findViewById(R.id.globalBtnCancle);
        inputEditText=findViewById(R.id.inputEditText);
        globalBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        globalBtnConmite = findViewById(R.id.globalBtnConmite);
        globalBtnConmite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int num = 0;
                String s=inputEditText.getText().toString().trim();
                boolean parsed = false;
                // Trimmed input of "  42 " gives 42. Empty text, "4.2" or a number beyond int
                // range throws instead and leaves parsed false, so the listener is skipped.
                try{
                  num=Integer.parseInt(s);
                  parsed = true;
                }catch (NumberFormatException e){}
                if (parsed && null != mOnclickListener) {
                    mOnclickListener.click(num);
                }
                // Runs whether or not parsing worked, so bad input closes the dialog without a
                // callback.
                dismiss();

            }
        });


    }

    @Override
    public void show() {
        // 判断是否showing
        if (isShowing()) {
            // A dialog that is already on screen is closed before it is shown again.
            dismiss();
        }
        super.show();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void dismiss() {
        // Skips super.dismiss when nothing is on screen, so a cancel tap and a confirm tap never
        // dismiss twice.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public GlobalDialogForEditText setOnclickListener(OnClickListenerDog onclickListener) {
        this.mOnclickListener = onclickListener;
        return mDialog;

    }
}
