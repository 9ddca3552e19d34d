/*
 * Bottom-sheet dialog listing bank entries with a cancel button, reporting taps through a
 * DialogItemClickListener. The list and adapter exist only after onCreate, so entries given to
 * setDate are held aside and copied in on the next show. When built with a view, that view plays
 * one animation as the dialog opens and the reverse one as it closes. Neither item taps nor cancel
 * dismiss the dialog here; the listener decides.
 */
package com.garrerix.customview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.main.mine.buyback.adapter.DialogCheckedBankAdapter;
import com.garrerix.main.mine.buyback.bean.DialogCheckedBankBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  弹窗
 */
public class DialogCheckedBank extends Dialog implements AdapterView.OnItemClickListener {
    private MaxHeightListView mListView;
    private List<DialogCheckedBankBean> mDialogBeen;
    private DialogCheckedBankAdapter mAdapter;
    private DialogItemClickListener mDialogItemClickListener;
    private TextView mTvBtnCancle;
    private View mView;
    private Animation mLoadAnimationBack;
    private Animation mLoadAnimationIn;

    public DialogCheckedBank(@NonNull Context context, View view) {
        // Theme 0 gives the default dialog theme. Both animations are loaded once and reused on
        // every show and dismiss.
        this(context, 0);
        this.mView=view;
        //加载动画
        mLoadAnimationBack = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating_back);
        mLoadAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating);
    }

    public DialogCheckedBank(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_pop_checkedbank);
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
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // 设置从底部显示出来
        attributes.gravity = Gravity.BOTTOM;
        mTvBtnCancle = (TextView) findViewById(R.id.tvBtn_cancle);
        mListView = (MaxHeightListView) findViewById(R.id.view_dialog_listview);

        // The adapter is bound to this very list, so setDate never touches it directly; entries go
        // through inputDate instead.
        mDialogBeen = new ArrayList<>();
        mAdapter = new DialogCheckedBankAdapter(getContext(), mDialogBeen);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mTvBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogItemClickListener != null) {
                    mDialogItemClickListener.onClickCancle();
                }

            }
        });


    }

    /**
     * The same listener receives row taps with their position and cancel taps. With none set, both
     * do nothing.
     */
    public void setOnItemClickListener(DialogItemClickListener dialogItemClickListener) {
        this.mDialogItemClickListener = dialogItemClickListener;

    }

    /**
     * Pending entries for the next show. The field is cleared once they are copied, so a later
     * show without a new setDate adds nothing.
     */
    private List<DialogCheckedBankBean> inputDate;

    /**
     * Keeps the caller's list reference without copying it; the list is read on the next show.
     */
    public void setDate(List<DialogCheckedBankBean> list) {
        this.inputDate = list;
    }

    /**
     * mListView is assigned in onCreate, so the divider setters work only after the dialog has
     * been shown once.
     */
    public void setDivideColor(Drawable color) {
        mListView.setDivider(color);
    }

    public void setDivideHeight(int height) {
        mListView.setDividerHeight(height);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDialogItemClickListener != null) {
            // position is the row index in the adapter's list, which holds every entry added so
            // far in the order given.
            mDialogItemClickListener.onClick(position);
        }
    }

    @Override
    public void show() {
        super.show();

        // Each show appends the pending entries to those already listed. For example, showing with
        // two entries, then setting three more and showing again, leaves five rows, with the new
        // ones at positions 2 to 4.
        if (inputDate != null && mDialogBeen != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mDialogBeen.addAll(inputDate);
            inputDate = null;
            mAdapter.notifyDataSetChanged();
        }

        if (mView != null) {
            mView.startAnimation(mLoadAnimationIn);
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The closing animation runs on every dismiss call, after the dialog itself is dismissed.
        if (mView!=null){
            mView.startAnimation(mLoadAnimationBack);
            
        }
    }
}
