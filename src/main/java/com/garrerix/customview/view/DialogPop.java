/*
 * Shows a bottom-anchored, full-width list dialog whose rows come from a list of strings, and
 * reports row and cancel clicks to a DialogItemClickListener. The views, the adapter and both
 * backing lists are built in onCreate, so data can only be added once the dialog has been created.
 * A row click can also write the chosen string into an optional title TextView. Show and dismiss
 * start forward and back rotation animations on an optional anchor view.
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
import android.widget.ListView;
import android.widget.TextView;

import com.garrerix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义列表对话框
 */

public class DialogPop extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Raw strings kept in step with mDialogBeen, so a list position maps to the same text in both
     * lists; onItemClick reads the label from here.
     */
    private List<String> mInputDate;
    private ListView mListView;
    private DialogAdapter mAdapter;
    /**
     * Backing list handed to the adapter; setDate appends to it in place and then notifies the
     * adapter.
     */
    private List<DialogBean> mDialogBeen;
    private TextView mTvBtnCancle;
    //对话框点击事件监听
    private DialogItemClickListener mDialogItemClickListener;
    private Animation mLoadAnimationIn;
    private Animation mLoadAnimationBack;
    private TextView title;
    private View mView;

    /**
     * The first two constructors pass theme 0, which makes Dialog use the default dialog theme.
     * They then keep the anchor view and preload its forward and back rotation animations.
     */
    public DialogPop(@NonNull Context context, View view)
    {
    	this(context, 0);
        mView = view;
        mLoadAnimationBack = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating_back);
        mLoadAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating);
    }
    
    public DialogPop(@NonNull Context context, View view, TextView title) {
        this(context, 0);
        mView = view;
        this.title = title;
        mLoadAnimationBack = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating_back);
        mLoadAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating);
       
    }

    /**
     * Leaves mView null and loads no animations, so show and dismiss start no animation.
     */
    public DialogPop(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.view_dialog_pop);

        // On API 19 and below, the platform title divider is found by its resource name and made
        // transparent.
        if (Build.VERSION.SDK_INT <= 19) {
            //找到标题分割线
            int divierId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            findViewById(divierId).setBackgroundColor(Color.TRANSPARENT); //设置为透明
        }

        //自定义lp，使对话框与布局适配
        //添加透明背景，位置设置为底部
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_style_transparent_shape);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setWindowAnimations(R.style.AnimBottom);
        //宽度与屏幕同宽
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;

        mTvBtnCancle = (TextView) findViewById(R.id.tvBtn_cancle);
        mListView = (ListView) findViewById(R.id.view_dialog_listview);
        mInputDate = new ArrayList<>();
        mDialogBeen = new ArrayList<>();
        mAdapter = new DialogAdapter(getContext(), mDialogBeen);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        //取消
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
     * 列表项点击回调
     *
     * @param mDialogItemClickListener 接口
     */
    public void setOnItemClickListener(DialogItemClickListener mDialogItemClickListener) {
        this.mDialogItemClickListener = mDialogItemClickListener;
    }

    /**
     * 添加数据
     */
    public void setDate(List<String> list) {
        mInputDate.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            //执行封装
            mDialogBeen.add(new DialogBean(list.get(i)));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置分割线颜色
     */
    public void setDivideColor(Drawable drawable) {
        mListView.setDivider(drawable);
    }

    /**
     * 设置分割线高度
     */
    public void setDivideHeight(int pixel) {
        mListView.setDividerHeight(pixel);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the click is ignored entirely, including the title update.
        if (mDialogItemClickListener != null) {
        	if(title!=null)
        		title.setText(mInputDate.get(position));
            mDialogItemClickListener.onClick(position);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mView != null) {
            mView.startAnimation(mLoadAnimationIn);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mView != null) {
            mView.startAnimation(mLoadAnimationBack);
        }
    }
}
