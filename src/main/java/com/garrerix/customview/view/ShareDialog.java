/*
 * Bottom-anchored share sheet with two share targets and a cancel button. Taps on the targets pass
 * index 0 or 1 to a DialogItemClickListener, and every tap then closes the dialog. The window
 * styling matches DialogPop's: transparent background, bottom gravity and the AnimBottom window
 * animation.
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
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

	private DialogItemClickListener mListener;
	private TextView wechat;
	private TextView wechantments;
	private TextView mTvText_cancle;
	/**
	 * Passes theme 0, so Dialog falls back to the default dialog theme.
	 */
	public ShareDialog(@NonNull Context context) {
		this(context, 0);
		AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating_back);
		AnimationUtils.loadAnimation(getContext(), R.anim.title_rotating);
	}
	public ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		setContentView(R.layout.share_dialog);
		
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
		attributes.width = SystemUtils.getWindowsWidth();
		attributes.gravity = Gravity.BOTTOM;
		
		wechat = (TextView) findViewById(R.id.tv_wechat);
		wechantments = (TextView) findViewById(R.id.tv_wechantments);
		mTvText_cancle = (TextView) findViewById(R.id.tvBtn_viewdialogpoppic_cancle);
		wechat.setOnClickListener(this);
		wechantments.setOnClickListener(this);
		mTvText_cancle.setOnClickListener(this);
	}
	
	/*设置分享项点击监听器*/
	public void setOnItemSelectListener(DialogItemClickListener listener){
		this.mListener = listener;
	}
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Target indexes are 0 for the tv_wechat view and 1 for tv_wechantments. The listener, if
		// set, is called before the dialog closes.
		switch (v.getId()) {
		case R.id.tv_wechat: //微信好友
			if (null != mListener) {
				mListener.onClick(0);
			}
			break;
			
		case R.id.tv_wechantments: //微信朋友圈
			if (null != mListener) {
				mListener.onClick(1);
			}
			break;

		case R.id.tvBtn_viewdialogpoppic_cancle: //取消按钮
			ShareDialog.this.dismiss();
			break;
		}
		// Runs after every branch, so a share tap closes the sheet even when no listener is set.
		ShareDialog.this.dismiss();
	}
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
