/*
 * Shows the progress HUD on a BaseActivity and closes it from NetDataListener callbacks. A
 * listener built on a different activity leaves it up, while one built on the application closes
 * it. After one second of looper time, the HUD's view is gone from the content frame and the
 * out-animation listener has run exactly once.
 */
package com.garrerix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The progress HUD a screen shows is closed by the network callback, which holds only the
 * application context.
 */
@RunWith(AppTestRunner.class)
public class ProgressHudTest {

    @Test
    public void hudShownByAScreenIsClosedByTheNetworkCallback() {
        Application app = RuntimeEnvironment.getApplication();
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        int before = content.getChildCount();
        final int[] ended = new int[1];

        SVProgressHUD.show(screen, new SVProgressHUD.IProgressListener() {
            @Override
            public void onOutAnmationEnd() {
                ended[0]++;
            }
        });
        // The second show adds no second view, as the child-count check of before + 1 below
        // confirms.
        SVProgressHUD.show(screen);
        assertTrue(SVProgressHUD.isShowing(app));
        assertEquals(before + 1, content.getChildCount());

        // a late answer to the screen left behind leaves this screen's HUD up
        new NetDataListener<Object>(Robolectric.buildActivity(BaseActivity.class).setup().get()).onSuccess(null);
        assertTrue(SVProgressHUD.isShowing(screen));
        new NetDataListener<Object>(app).onSuccess(null);
        assertFalse(SVProgressHUD.isShowing(screen));
        // Advancing the clock by one second lets the out animation finish before the view count
        // and the callback are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, content.getChildCount());
        assertEquals(1, ended[0]);
    }
}
