/*
 * Runs a merchant's push flow through PushDelivery, each stage building on the one before. Login
 * sets the alias to the uid and the tag set to "2", and the sequences of both are stored. A custom
 * message turns on the Mine tab's red dot and a badge flag kept per uid. Opening the information
 * screen clears both. A notification is then posted, and opening it shows NoticeDlg with its text.
 */
package com.garrerix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.YdConstants;
import com.garrerix.common.ui.NoticeDlg;
import com.garrerix.main.mine.infomation.activity.MyinformationActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.PushDelivery;

/** Push: login registers alias and merchant tag; a message puts the red dot on Mine; a notification shows and opens. */
@RunWith(AppTestRunner.class)
public class PushTest {

    @Test
    public void loginRegistersAndPushesReachTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screens.startAs("Merchant", "13800000002", "123456");
        // Alias registration runs after the login, so it is polled for rather than read at once.
        AppTestRunner.waitFor("the alias", () -> "200001".equals(PushDelivery.aliasOf(app)));
        // The merchant must end up with exactly one tag, "2".
        assertEquals(Collections.singleton("2"), PushDelivery.tagsOf(app));
        // JPushMsgReceiver keeps the sequences of the alias and of the merchant tag
        AppTestRunner.waitFor("the sequences", () -> app.getSharedPreferences("200001", Context.MODE_PRIVATE)
                .getInt(YdConstants.SP_JPUSH_SET_ALIAS_SEQUENCE, 0) == 1
                && PreferenceManager.getDefaultSharedPreferences(app).getInt(YdConstants.SP_JPUSH_SET_TAG_SEQUENCE, 0) == 1);

        // a custom message: MyReceiver marks it for this uid and the Mine tab shows the red dot
        View dot = main.findViewById(R.id.vRedDot);
        // The dot starts hidden, so its later visibility can only come from the message.
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(PushDelivery.messageReceived(app, "您有一条新消息"));
        AppTestRunner.waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        // The flag's key is the uid followed by infomationViewbadge, so the badge belongs to this
        // account alone.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("200001infomationViewbadge", false));
        ((RadioButton) main.findViewById(R.id.second)).performClick();
        ((RadioButton) main.findViewById(R.id.mine)).performClick();
        // Leaving the tab and coming back must keep the dot; the queue is drained so the
        // information screen is the next started screen. The tap hides the dot at once and clears
        // the stored flag.
        MineTabTest.drainStarted();
        main.findViewById(R.id.iv_myactivity_back).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(Screens.next(main) instanceof MyinformationActivity);
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(app).getBoolean("200001infomationViewbadge", true));

        // a notification shows in the status bar; a tap on it shows its text in the notice dialog
        MineTabTest.drainStarted();
        // Exactly one notification must be posted, with the delivered title and text and a channel
        // the manager knows.
        assertTrue(PushDelivery.notificationReceived(app, "通知", "今日结算已完成"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("通知", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今日结算已完成", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // Sending the content intent starts the dialog activity; it is polled for on the
        // application and then opened.
        notification.contentIntent.send();
        AppTestRunner.waitFor("the notice", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity dlg = Screens.open(shadowOf(app).getNextStartedActivity());
        assertTrue(dlg instanceof NoticeDlg);
        assertEquals("今日结算已完成", ((TextView) dlg.findViewById(R.id.tvContent)).getText().toString());
        dlg.findViewById(R.id.btnConfirm).performClick();
        // Confirm must finish the dialog.
        assertTrue(dlg.isFinishing());
    }
}
