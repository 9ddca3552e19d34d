/*
 * Shows one shared notice dialog with a title and a styled body, plus a button that opens the full
 * notice screen and one that closes the dialog. newInstance hands out a single static instance
 * until the dialog leaves its window; onDetachedFromWindow then clears it, so the next call builds
 * a new dialog. Callers set the texts with setTitleAndContent before show. onStart copies those
 * fields into the views each time the dialog starts, so texts set while it is hidden appear on the
 * next show.
 */
package com.garrerix.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.main.notice.NoticeTipActivity;

    public class GlobalDialogForExplainForHome extends Dialog {

        private  static  GlobalDialogForExplainForHome mDialog;
        private TextView DialogExplainTitle;
        private TextView DialogExplainContent;
        private  String mTitle;
        private  Spanned mContent;
        private Context context;

        private String time;

        /**
         * Locking on the class stops two threads from each creating an instance. While an instance
         * exists, the context passed on later calls is ignored.
         */
        public static GlobalDialogForExplainForHome newInstance(Context context)
        {
            synchronized (GlobalDialogForExplainForHome.class)
            {
                if (mDialog==null)
                {
                    mDialog = new GlobalDialogForExplainForHome(context);
                }
                return mDialog;
            }
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Clearing the static reference makes the next newInstance build a dialog for a fresh
            // context instead of reusing one whose window is gone.
            mDialog = null;
        }

        public GlobalDialogForExplainForHome(@NonNull Context context) {
            // Theme 0 makes Dialog use the context's default dialog theme.
            this(context,0);
            // The context is kept because the look button's listener starts an activity with it
            // and casts it to Activity for the transition.
            this.context=context;
        }

        private GlobalDialogForExplainForHome(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, so it comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(R.drawable.tranparat);
            setContentView(R.layout.global_dialog_explain_forhome);
            setCancelable(true);
            DialogExplainTitle = (TextView) findViewById(R.id.DialogExplainTitle);
            DialogExplainContent = (TextView) findViewById(R.id.DialogExplainContent);
            findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title, styled content and time go in as extras so the notice screen
                    // shows the same notice. The cast below needs this context to be an Activity.
                    if(context!=null){
                        Intent intent=new Intent(context, NoticeTipActivity.class);
                        intent.putExtra("title",mTitle);
                        intent.putExtra("content",mContent);
                        intent.putExtra("time",time);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in_pre,R.anim.out_pre);
                        dismiss();
                    }
                }
            });
            findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


        }

        public GlobalDialogForExplainForHome setTitleAndContent(String title, Spanned content,String time)
        {
            mTitle = title;
            mContent =content;
            this.time=time;
            return mDialog;
        }

        @Override
        public void show() {
            // Dismissing first means a show while already visible restarts the dialog. onStart
            // then runs again and applies any newly set title and content.
            if(isShowing()){
                dismiss();
            }
            super.show();
        }

        @Override
        protected void onStart() {
            super.onStart();
            // The text is set here and not in onCreate because onCreate runs once per dialog,
            // while onStart runs on every show.
            DialogExplainTitle.setText(mTitle);
            DialogExplainContent.setText(mContent);
        }

        @Override
        public void dismiss() {
            // The isShowing guard makes dismiss do nothing on a hidden dialog, so the buttons and
            // show can call it without checking.
            if(isShowing()){
                super.dismiss();
            }
        }
    }
