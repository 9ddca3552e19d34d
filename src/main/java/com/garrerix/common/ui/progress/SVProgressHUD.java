package com.garrerix.common.ui.progress;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Modal progress overlay over the content of an Activity. There is one HUD at a time: show needs
 * an Activity (or a context wrapping one) and does nothing while one is already showing on it;
 * dismiss and isShowing act on the HUD that is showing when given its Activity or a Context of no
 * Activity (some network callbacks pass the application context), and on none for another
 * Activity, whose late answer must not close the next screen's HUD. Call from the main thread;
 * dismiss from another thread is posted to it.
 */
public class SVProgressHUD {

    /**
     * Told when the HUD's out animation has ended and the overlay is gone.
     */
    public interface IProgressListener {
        void onOutAnmationEnd();
    }

    private static final int GRAVITY = Gravity.CENTER;
    private static final long DEFAULT_OUT_DURATION = 200;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static View sOverlay;
    private static Activity sActivity;
    private static View sBox;
    private static IProgressListener sListener;
    private static boolean sDismissing;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, IProgressListener listener) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        if (sOverlay != null && !sDismissing && sOverlay.getParent() == parent) {
            if (listener != null) {
                sListener = listener;
            }
            return;
        }
        removeNow(false);

        Context ctx = activity;
        FrameLayout overlay = new FrameLayout(ctx);
        // Takes every touch, so the screen below can't be used while the HUD shows.
        overlay.setClickable(true);
        overlay.setFocusable(true);

        FrameLayout box = new FrameLayout(ctx);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(ctx, 8));
        box.setBackgroundDrawable(bg);
        int pad = (int) dp(ctx, 20);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(ctx), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITY));
        parent.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        sOverlay = overlay;
        sActivity = activity;
        sBox = box;
        sListener = listener;
        sDismissing = false;
        Animation in = loadAnimation(ctx, true);
        if (in != null) {
            box.startAnimation(in);
        }
    }

    /**
     * Closes the HUD that is showing (with its out animation), unless the context is another Activity.
     */
    public static void dismiss(final Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss(context);
                }
            });
            return;
        }
        if (sOverlay == null || sDismissing || !isOf(context)) {
            return;
        }
        sDismissing = true;
        long duration = 0;
        Animation out = loadAnimation(sBox.getContext(), false);
        if (out != null) {
            out.setFillAfter(true);
            sBox.startAnimation(out);
            duration = out.getDuration() > 0 ? out.getDuration() : DEFAULT_OUT_DURATION;
        }
        // Removal is timed rather than tied to the animation callback, which never comes for a
        // window that isn't drawn.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeNow(true);
            }
        }, duration);
    }

    /**
     * True while a HUD is showing and not being dismissed, on the context's Activity if it has one.
     */
    public static boolean isShowing(Context context) {
        if (sOverlay != null && (sActivity.isFinishing() || sActivity.isDestroyed())) {
            // The screen went away without closing its HUD.
            removeNow(false);
        }
        return sOverlay != null && !sDismissing && isOf(context);
    }

    private static boolean isOf(Context context) {
        Activity activity = findActivity(context);
        return activity == null || activity == sActivity;
    }

    private static void removeNow(boolean notify) {
        View overlay = sOverlay;
        IProgressListener listener = sListener;
        sOverlay = null;
        sActivity = null;
        sBox = null;
        sListener = null;
        sDismissing = false;
        sHandler.removeCallbacksAndMessages(null);
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            overlay.clearAnimation();
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        if (notify && overlay != null && listener != null) {
            listener.onOutAnmationEnd();
        }
    }

    private static Animation loadAnimation(Context context, boolean isIn) {
        int res = SVProgressHUDAnimateUtil.getAnimationResource(GRAVITY, isIn);
        if (res == -1) {
            return null;
        }
        try {
            return AnimationUtils.loadAnimation(context, res);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static float dp(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
