/*
 * Shows one shared confirm/cancel dialog whose title, message, button texts, colors, cancelability
 * and dimming are set through chained setters before show. newInstance keeps one instance in a
 * static field until its window detaches. onCreate inflates the layout and wires both buttons, and
 * onStart copies the stored texts and colors into the views on every show. Each button dismisses
 * the dialog and then tells the listener whether confirm was pressed.
 */
package com.garrerix.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrerix.R;

public class GlobalDialog extends Dialog {

    private String mContent;
    private String title;
    private String cancel;
    private String confirm;
    /**
     * This shared instance is what newInstance and every setter return; it is cleared on detach,
     * so the next newInstance builds a new dialog for the context it is given.
     */
    private static GlobalDialog mDialog;
    private TextView globalBtnCancel;
    private TextView globatContent;
    private TextView globalBtnConmite;
    private OnClickListenerDog mOnclickListener;
    private TextView globalTitle;

    private int titleTextColor = Color.WHITE;
    private int cancelTextColor = Color.WHITE;
    private int  confirmTextColor = Color.WHITE;
    private int contentTextColor = Color.WHITE;
    private boolean outCancelable;
    private boolean transparent;

    private View bottomSeperator;
    private boolean confirmOnly;

    /**
     * 单例模式，回收资源
     *
     * @param context
     * @return
     */
    public static GlobalDialog newInstance(Context context) {
        // The lock stops two threads from each creating an instance while the field is still null.
        synchronized (GlobalDialog.class) {
            if (mDialog == null) {
                mDialog = new GlobalDialog(context);
            }
        }
        return mDialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the static reference makes the next newInstance start fresh instead of reusing
        // a detached dialog and its old context.
        mDialog = null;
    }

    public interface OnClickListenerDog {
        void click(boolean confirm);
    }

    private GlobalDialog(@NonNull Context context) {
        this(context, 0);
    }

    private GlobalDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.global_dialog);
        // outCancelable is read only here, and a dialog runs onCreate once, so setOutCancelable
        // has to be called before the first show.
        setCancelable(outCancelable);
        globatContent = (TextView) findViewById(R.id.globatContent);
        globalTitle = (TextView) findViewById(R.id.globalTitle);
        bottomSeperator = findViewById(R.id.bottomSeperator);
        globalBtnCancel = (TextView) findViewById(R.id.globalBtnCancle);
        globalBtnConmite = (TextView) findViewById(R.id.globalBtnConmite);

        globalBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mOnclickListener) {
                    mOnclickListener.click(false);
                }
            }
        });
        globalBtnConmite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mOnclickListener) {
                    mOnclickListener.click(true);
                }
            }
        });
    }

    /**
     * Sets the dim amount to 0 and clears the dim and blur flags, so the screen behind the dialog
     * stays uncovered.
     */
    private void transparent() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    private void noTransparent() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dimAmount of 1 fully darkens the area behind the dialog while the dim flag is set.
        lp.dimAmount = 1;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置显示传入的数据
     *
     * @param text
     * @return
     */
    public GlobalDialog setText(String text) {
        mContent = text;
        return mDialog;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public GlobalDialog setTitle(String title) {
        this.title = title;
        return mDialog;
    }

    public GlobalDialog setCancelText(String cancelText) {
        cancel = cancelText;
        return mDialog;
    }

    public GlobalDialog setConfirmText(String confirmText) {
        confirm = confirmText;
        return mDialog;
    }

    /**
     * Uses views assigned in onCreate, so call it only after the dialog has been created. Passing
     * false does not bring the cancel button back.
     */
    public void setConfirmOnly(boolean only)  {
        confirmOnly = only;
        if (only) {
            bottomSeperator.setVisibility(View.GONE);
            globalBtnCancel.setVisibility(View.GONE);
        }
    }



    /**
     * 设置confirm字体颜色
     *
     * @param ConfirmTextColor
     * @return
     */
    public GlobalDialog setConfirmTextColor(int ConfirmTextColor) {
        this.confirmTextColor = ConfirmTextColor;
        return mDialog;
    }

    /**
     * 设置cancal字体颜色
     *
     * @param CancalTextColor
     * @return
     */
    public GlobalDialog setCancalTextColor(int CancalTextColor) {
        this.cancelTextColor = CancalTextColor;
        return mDialog;
    }

    /**
     * 设置内容字体颜色
     *
     * @param ContentTextColor
     * @return
     */
    public GlobalDialog setContentTextColor(int ContentTextColor) {
        this.contentTextColor = ContentTextColor;
        return mDialog;
    }

    /**
     * 设置标题字体颜色
     *
     * @param TitleTextColor
     * @return
     */
    public GlobalDialog setTitleTextColor(int TitleTextColor) {
        this.titleTextColor = TitleTextColor;
        return mDialog;
    }

    /**
     * 设置是否在dialog之外点击取消dialog
     *
     * @param OutCancelable
     * @return
     */
    public GlobalDialog setOutCancelable(boolean OutCancelable) {
        this.outCancelable = OutCancelable;
        return mDialog;
    }

    /**
     * 设置是否透明
     *
     * @param flag
     * @return
     */
    public GlobalDialog setTransparent(boolean flag) {
        this.transparent = flag;
        return mDialog;
    }

    @Override
    public void show() {
        // 判断是否showing
        if (isShowing()) {
            // Closing a visible dialog first makes the following show run onStart again, so new
            // texts and colors reach the views.
            dismiss();
        }
        // 判断是否透明
        if(transparent){
            transparent();
            // Transparency lasts for one show; the next show dims again unless
            // setTransparent(true) is called again.
            transparent = false;
        }else {
            noTransparent();
        }
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty title, confirm or cancel text leaves the view as it is, and the title becomes
        // visible only once a title is set.
        globatContent.setText(mContent);
        if (!TextUtils.isEmpty(confirm)) {
            globalBtnConmite.setText(confirm);
        }

        if (!TextUtils.isEmpty(title)) {
            globalTitle.setVisibility(View.VISIBLE);
            globalTitle.setText(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            globalBtnCancel.setText(cancel);
        }

        // -1 is the int value of Color.WHITE, the default, so a white color is skipped here and
        // the layout's own color stays; any other color is applied.
        if (cancelTextColor != -1) {
            globalBtnCancel.setTextColor(cancelTextColor);
        }
        if (confirmTextColor != -1) {
            globalBtnConmite.setTextColor(confirmTextColor);
        }
        if (contentTextColor != -1) {
            globatContent.setTextColor(contentTextColor);
        }
        if (titleTextColor != -1) {
            globalTitle.setTextColor(titleTextColor);
        }

    }

    /**
     * 仅在显示时关闭
     */
    @Override
    public void dismiss() {
        // Guarding on isShowing lets the button handlers and show call dismiss without checking
        // state first.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public GlobalDialog setOnclickListener(OnClickListenerDog onclickListener) {
        this.mOnclickListener = onclickListener;
        return mDialog;

    }
}
