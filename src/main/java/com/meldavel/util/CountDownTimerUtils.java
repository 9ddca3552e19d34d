/*
 * Runs a countdown on a TextView, in the manner of a verification-code button. Each tick shows the
 * remaining whole seconds, makes the view unclickable and applies the "lose" background. Finishing
 * shows the retry text, makes the view clickable again and restores the normal background.
 * isRunning is true from the first tick until a finish, and cancelTimer stops the timer and
 * applies the finish state at once.
 */
package com.meldavel.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private int loseDrawble, normalDrawble;
    private String text;
    /**
     * 是否开始工作
     */
    private boolean running;

    /**
     * @param textView                    显示倒计时的控件
     * @param millisInFuture      持续时间
     * @param countDownInterval 每秒更新点击获取验证码文字
     * @param textNormal           textView显示的默认文字
     * @param losedDripble       textView不可点击的背景颜色
     * @param normalDrawble  textView可点击的背景颜色
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, String textNormal, int losedDripble, int normalDrawble) {
        super(millisInFuture, countDownInterval);
        this.text = textNormal;
        this.mTextView = textView;
        this.loseDrawble = losedDripble;
        this.normalDrawble = normalDrawble;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The flag is set on ticks, not on start(), so it stays false until the first tick
        // arrives.
        running = true;
        mTextView.setClickable(false);
        // Integer division truncates, so 59,400 ms remaining shows "59S".
        mTextView.setText(millisUntilFinished / 1000 + "S");
        mTextView.setBackgroundResource(loseDrawble);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(normalDrawble);
        running = false;
    }

    public boolean isRunning(){
        return running;
    }
    /**
     * 取消计时器
     */
    public void cancelTimer(){
        // cancel() alone does not call onFinish, so it is called here to restore the text,
        // clickability and background and to clear the running flag.
        cancel();//直接取消此计时器
        onFinish();
    }
}
