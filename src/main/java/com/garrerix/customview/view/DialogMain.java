/*
 * Bottom-sheet dialog offering three fixed choices and a cancel button, reporting a choice by
 * index 0, 1 or 2 to a DialogItemClickListener. setDate relabels the three choices from a list of
 * strings. Every click closes the dialog, and cancel closes it without notifying the listener.
 * When built with a view, that view plays one animation on show and the reverse on dismiss, as in
 * the bank list dialog.
 */
package com.garrerix.customview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

/**
 *  弹窗
 */
public class DialogMain extends Dialog implements View.OnClickListener {
    private DialogItemClickListener mListener;
    private TextView mTvText_Messenger;
    private TextView mTvText_Merchant;
    private TextView mTvText_ServiceProvicer;
    private TextView mTvText_cancle;
    private View mView;

    public DialogMain(@NonNull Context context, View view) {
        // Theme 0 gives the default dialog theme. Both animations are loaded once and reused on
        // every show and dismiss.
        this(context, 0);
        this.mView = view;
        //加载动画
        mLoadAnimationBack = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating_back);
        mLoadAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating);

    }

    public DialogMain(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_main);
        // 低版本系统上把标题分割线设为透明
        if (Build.VERSION.SDK_INT <= 19) {
            int divierId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(divierId);
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        // 透明背景
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_style_transparent_shape);
        // 获取窗体的属性
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //设置动画
        getWindow().setWindowAnimations(R.style.AnimBottom);
        // 设置宽度为屏幕宽度
        attributes.width = SystemUtils.getWindowsWidth();
        // 设置从底部显示出来
        attributes.gravity = Gravity.BOTTOM;


        mTvText_Messenger = (TextView) findViewById(R.id.tvBtn_viewdialogmain_Messenger);
        mTvText_Merchant = (TextView) findViewById(R.id.tvBtn_viewdialogmain_Merchant);
        mTvText_ServiceProvicer = (TextView) findViewById(R.id.tvBtn_viewdialogmain_ServiceProvicer);
        mTvText_cancle = (TextView) findViewById(R.id.tvBtn_viewdialogpoppic_cancle);

        mTvText_Messenger.setOnClickListener(this);
        mTvText_Merchant.setOnClickListener(this);
        mTvText_ServiceProvicer.setOnClickListener(this);
        mTvText_cancle.setOnClickListener(this);
    }

    public void setOnItemSelectListener(DialogItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The text views are found in onCreate, so this must run after the first show. Only the first
     * three strings are used: a list of two relabels the first two choices and leaves the third as
     * laid out, and an empty list changes nothing.
     */
    public void setDate(List<String> list) {
        int len = list.size();
        for(int i = 0;i<len;i++){
            if(i==0){
                mTvText_Messenger.setText(list.get(0));
            }else if(i==1){
                mTvText_Merchant.setText(list.get(1));
            }
            if(i==2){
                mTvText_ServiceProvicer.setText(list.get(2));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBtn_viewdialogpoppic_cancle:
                // Cancel only closes the dialog; onClickCancle is never called from this dialog.
                dismiss();
                break;
            case R.id.tvBtn_viewdialogmain_Messenger:
                if (mListener != null) {
                    // The indices follow the button order in the layout: 0, 1 and 2 for the three
                    // choices.
                    mListener.onClick(0);
                }
                break;
            case R.id.tvBtn_viewdialogmain_Merchant:
                if (mListener != null) {
                    mListener.onClick(1);
                }
                break;
            case R.id.tvBtn_viewdialogmain_ServiceProvicer:
                if (mListener != null) {
                    mListener.onClick(2);
                }
                break;
        }
        // This runs after the listener, so a choice closes the dialog once the callback returns.
        // Clicks on any view wired to this listener end here.
        dismiss();
    }


    /**
     * These stay null when the dialog is built with only a theme, but mView is null then too, so
     * they are never started.
     */
    private Animation mLoadAnimationBack;
    private Animation mLoadAnimationIn;

    @Override
    public void show() {
        // The dialog is shown first, then the opening animation starts on the given view.
        super.show();
        if (mView != null) {
            mView.startAnimation(mLoadAnimationIn);
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The closing animation runs on every dismiss call, including the second one that a cancel
        // click makes.
        if (mView != null) {
            mView.startAnimation(mLoadAnimationBack);

        }
    }
}
