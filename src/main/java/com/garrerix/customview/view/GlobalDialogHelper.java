/*
 * Helper for app-wide prompts. It opens a notice activity and wraps GlobalDialog's builder in
 * static show overloads; each overload sets the text, listener and optional labels, title,
 * transparency or colours before showing. Most show overloads, and dismiss, first test the context
 * with checkContextInvalid and return quietly if it is not a live Activity. The helper object
 * itself is a lazily created singleton that finish releases.
 */
package com.garrerix.customview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.garrerix.customview.GlobalDialog;

/**
 * 全局对话框帮助类
 */

public class GlobalDialogHelper {

    private static GlobalDialogHelper mGlobalDialogHelper;

    private GlobalDialogHelper() {
    }

    /**
     * Created on the first call and reused until finish clears the static field; the next call
     * then builds a new one.
     */
    public static GlobalDialogHelper newInstance() {
        if (mGlobalDialogHelper == null) {
            mGlobalDialogHelper = new GlobalDialogHelper();
        }
        return mGlobalDialogHelper;
    }


    /**
     * 打开失效界面
     *
     * @param current 当前活动界面
     * @param distans 跳转到系统提示界面
     */
    public void openGlobalTokenInvalidActivity(Context current, Class<? extends AppCompatActivity> distans) {
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when current is not an Activity, such as
        // an application context.
        Intent intent = new Intent(current, distans);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        current.startActivity(intent);
    }

    public void finish() {
        mGlobalDialogHelper = null;
    }

//---------------------GlobalDialog--------------

    public static void show(Context context, String text, GlobalDialog
            .OnClickListenerDog dog) {
        if (checkContextInvalid(context)) return;
        GlobalDialog
                .newInstance(context)
                .setText(text)
                .setOnclickListener(dog)
                .show();
    }

    /**
     * Shows through the three-argument overload first, then applies setConfirmOnly on
     * GlobalDialog.newInstance(context), so the flag is set after show has run.
     */
    public static void show(Context context, String text, boolean showConfirmOnly, GlobalDialog
            .OnClickListenerDog dog) {
        show(context, text, dog);
        GlobalDialog
                .newInstance(context)
                .setConfirmOnly(showConfirmOnly);
    }

    public static void show(Context context, String text, String cancelText, String confirmText,
                            GlobalDialog
                                    .OnClickListenerDog dog) {
        if (checkContextInvalid(context)) return;
        GlobalDialog
                .newInstance(context)
                .setText(text)
                .setOnclickListener(dog)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .show();
    }

    public static void show(Context context, String text, String cancelText, String confirmText,
                            String title, GlobalDialog
                                    .OnClickListenerDog dog) {
        if (checkContextInvalid(context)) return;
        GlobalDialog
                .newInstance(context)
                .setText(text)
                .setOnclickListener(dog)
                .setTitle(title)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .show();
    }
    
    public static void show(Context context, String text, String cancelText, String confirmText,
            boolean transparent, String title, GlobalDialog
                    .OnClickListenerDog dog) {
    	    if (checkContextInvalid(context)) return;
    	    GlobalDialog
    	            .newInstance(context)
    	            .setText(text)
    	            .setOnclickListener(dog)
    	            .setCancelText(cancelText)
    	            .setTitle(title)
    	            .setConfirmText(confirmText)
    	            .setTransparent(transparent)
    	            .show();
    	}

    public static void show(Context context, String text, String cancelText, String confirmText,
            boolean transparent, GlobalDialog
                    .OnClickListenerDog dog) {
    	    if (checkContextInvalid(context)) return;
    	    GlobalDialog
    	            .newInstance(context)
    	            .setText(text)
    	            .setOnclickListener(dog)
    	            .setCancelText(cancelText)
    	            .setConfirmText(confirmText)
    	            .setTransparent(transparent)
    	            .show();
    	}
    
    /**
     * Colours are ints passed straight to GlobalDialog's colour setters, one each for the title,
     * content, cancel and confirm text.
     */
    public static void show(Context context, String title, String text, String cancelText, String confirmText,
            int titleTextColor,int contentTextColor,int cancalTextColor,int confirmTextColor,
            GlobalDialog
            .OnClickListenerDog dog) {
    	if (checkContextInvalid(context)) return;
    	GlobalDialog
    			.newInstance(context)
    			.setText(text)
    			.setOnclickListener(dog)
    			.setCancelText(cancelText)
    			.setConfirmText(confirmText)
    			.setTitle(title)
    			.setContentTextColor(contentTextColor)
    			.setConfirmTextColor(confirmTextColor)
    			.setCancalTextColor(cancalTextColor)
    			.setTitleTextColor(titleTextColor)
    			.show();
    }


    /**
     * Uses the same context test as show, so a non-Activity or finishing context leaves any dialog
     * as it is.
     */
    public static void dismiss(Context context) {
        if (checkContextInvalid(context)) {
            return;
        }
        GlobalDialog
                .newInstance(context)
                .dismiss();
    }

    /**
     * context invalid check
     *
     * @param context
     * @return true invalid.
     */
    private static boolean checkContextInvalid(Context context) {
        // Returns true (invalid) for any non-Activity context, for example an application context,
        // and for an Activity whose isFinishing() is true. The cast runs only after the instanceof
        // test has passed.
        return !isActivityContext(context) || ((Activity) context).isFinishing();
    }

    private static boolean isActivityContext(Context context) {
        return context instanceof Activity;
    }
}
