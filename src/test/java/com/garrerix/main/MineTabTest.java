/*
 * Drives the main screen's Mine tab for three roles, logging in through the login screen each
 * time. It checks the header, the bean total against the stub server's own sum, and which activity
 * each icon and function-list row starts. The helpers are shared with the other tests of the
 * package: login hands back the ActivityController so a test can drive pause, stop and restart
 * itself; drainStarted must run before each tap so the next started intent is the tap's; layOut
 * measures a RecyclerView so view holders exist before findViewHolderForAdapterPosition is asked.
 * Server state is read and changed only while holding the lock on AppTestRunner.server.state.
 */
package com.garrerix.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.account.ConsumeCodeActivity;
import com.garrerix.main.main.PlatformData;
import com.garrerix.main.merchant.BadCredit.activity.MerchantCreditActivity;
import com.garrerix.main.mine.buyback.activity.BuyBackActivity;
import com.garrerix.main.mine.directdonation.activity.DirectDonationActivity;
import com.garrerix.main.mine.give.activity.GiveGiftActivity;
import com.garrerix.main.mine.recommend.activity.PromotionActivity;
import com.garrerix.main.notice.OperationNoticeActivity;
import com.garrerix.main.rule.UserRuleActivity;
import com.garrerix.myfunc.bean.MyBonusPointActivity;
import com.garrerix.myfunc.consumelogin.ConsumeLoginActivity;
import com.garrerix.myfunc.dailysettle.DailySettleActivity;
import com.garrerix.myfunc.love.newlove.MyLoveAvtivityV2;
import com.garrerix.myfunc.ordermanager.OrderManageActivity;
import com.garrerix.myfunc.transformbean.TransformBeanActivity;
import com.garrerix.myfunc.transformbean.TransformBeanActivity1;
import com.garrerix.myfunc.turnover.MerchantTurnoverActivity;
import com.garrerix.settings.SettingActivty;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.server.State;

/** The Mine tab: header and figures from user/personalFortune, its icons and function list per role. */
@RunWith(AppTestRunner.class)
public class MineTabTest {

    @Test
    public void messengerSeesOwnFiguresOpensScreensAndRefreshesAfterATransaction() throws Exception {
        // The controller is kept, not just the activity, because this test later pauses, stops,
        // restarts and destroys the screen itself.
        ActivityController<MainActivity> c = login("Messenger", "13800000001");
        MainActivity main = c.get();
        State.Account me = AppTestRunner.server.state.byUid("100001");
        assertHeader(main, "张三", "ID: 100001", R.string.role_messenger);
        // Polls until the shown total equals the server's sum, so the taps below never race the
        // tab's first load.
        waitForBeans(main, me);

        assertOpens(main, R.id.llMineIconItemContainer1, BuyBackActivity.class);
        assertOpens(main, R.id.llMineIconItemContainer2, TransformBeanActivity.class);
        assertOpens(main, R.id.llMineIconItemContainer3, ConsumeCodeActivity.class);
        assertOpens(main, R.id.tvMineLoveDetail, MyLoveAvtivityV2.class);
        assertOpens(main, R.id.tvMineCoreDetail, MyBonusPointActivity.class);
        assertOpens(main, R.id.mineSettingClick, SettingActivty.class);
        // Classes are matched by adapter position, the first to row 0 and so on; rows past the
        // last class given are not checked.
        assertList(main, R.id.rv_jy, BuyBackActivity.class, TransformBeanActivity.class, DirectDonationActivity.class, GiveGiftActivity.class);
        assertList(main, R.id.rv_other, PromotionActivity.class, PlatformData.class);
        assertList(main, R.id.rv_help, UserRuleActivity.class, OperationNoticeActivity.class, MerchantCreditActivity.class);

        // a transaction screen credits beans and returns result 10: the figures follow
        drainStarted();
        main.findViewById(R.id.llMineIconItemContainer1).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        // The tab is paused and stopped before the server changes, as when the user is on the
        // transaction screen; the record is added under the state lock so the stub server never
        // reads the bean list mid-change.
        c.pause().stop();
        State.BeanRec rec;
        synchronized (AppTestRunner.server.state) {
            // The new 12.5-bean record changes the server's sum, so the waitForBeans below only
            // passes once the tab has reloaded after result code 10.
            rec = AppTestRunner.server.state.addBean(me.userId, State.BEAN_RECEIVE, State.POOL_NORMAL, 12.5, 0);
        }
        try {
            shadowOf(main).receiveResult(sent.intent, 10, new Intent());
            c.restart().resume();
            waitForBeans(main, me);
        } finally {
            synchronized (AppTestRunner.server.state) {
                AppTestRunner.server.state.beans.remove(rec);
            }
        }
        // the tab left while its figures load again takes their late answer quietly
        c.pause().stop();
        // While the lock is held the stub server cannot answer, so the reload started by restart
        // can only arrive after destroy; settle then lets that late answer run, and the test fails
        // if it throws.
        synchronized (AppTestRunner.server.state) {
            c.restart().resume().pause().stop().destroy();
        }
        AppTestRunner.settle();
    }

    @Test
    public void merchantIconsAndListOpenMerchantScreens() throws Exception {
        MainActivity main = login("Merchant", "13800000002").get();
        assertHeader(main, "深圳康宁大药房有限公司", "ID: 200001", R.string.role_merchant);
        waitForBeans(main, AppTestRunner.server.state.byUid("200001"));
        assertOpens(main, R.id.llMineIconItemContainer2, ConsumeLoginActivity.class);
        assertOpens(main, R.id.llMineIconItemContainer3, DailySettleActivity.class);
        assertList(main, R.id.rv_jmerchant, OrderManageActivity.class, DailySettleActivity.class);
        assertList(main, R.id.rv_other, PlatformData.class);

        // the eye hides the amounts, and the choice stays for this account on the next start
        main.findViewById(R.id.llMineEye).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.tvMineCoreTotalContainer).getVisibility());
        // A second MainActivity, built without the login intent, must start with the amounts
        // hidden, so the eye's choice has to be stored for the account rather than kept in the
        // first activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's views are added after setup returns, so the container is polled for before its
        // visibility is read.
        AppTestRunner.waitFor("the Mine tab", () -> again.findViewById(R.id.tvMineCoreTotalContainer) != null);
        assertEquals(View.GONE, again.findViewById(R.id.tvMineCoreTotalContainer).getVisibility());
        again.findViewById(R.id.llMineEye).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvMineCoreTotalContainer).getVisibility());
    }

    @Test
    public void serviceProviderIconsOpenAgentScreens() throws Exception {
        MainActivity main = login("ServiceProvicer", "13800000003").get();
        assertHeader(main, "王强", "ID: 300001", R.string.role_service_provider);
        waitForBeans(main, AppTestRunner.server.state.byUid("300001"));
        // entityType 0: conversion against receipts
        assertOpens(main, R.id.llMineIconItemContainer2, TransformBeanActivity1.class);
        assertOpens(main, R.id.llMineIconItemContainer3, MerchantTurnoverActivity.class);
        // For this role only two rows of the trade list are checked: buyback first, then the
        // receipt-based conversion screen.
        assertList(main, R.id.rv_jy, BuyBackActivity.class, TransformBeanActivity1.class);
    }

    /** Logs in from the start and keeps the main screen's controller (its lifecycle is driven here). */
    static ActivityController<MainActivity> login(String role, String account) throws Exception {
        // Screens.start gives the first screen; fillLogin enters the role, the account and the
        // password used by all these tests.
        Activity login = Screens.start();
        Screens.fillLogin(login, role, account, "123456");
        // Drained before the login tap so the intent polled for below can only be the one the
        // login starts.
        drainStarted();
        login.findViewById(R.id.btn_login).performClick();
        // The login goes through the stub server asynchronously, so the test polls for
        // MainActivity's intent instead of reading the queue at once.
        AppTestRunner.waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Building from the login's intent passes its extras to MainActivity; setup runs create,
        // start and resume.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        // The Mine tab is polled for because its views may not exist yet when setup returns.
        AppTestRunner.waitFor("the Mine tab", () -> c.get().findViewById(R.id.tvMineUserName) != null);
        return c;
    }

    private static void assertHeader(MainActivity main, String name, String id, int role) {
        assertEquals(name, text(main, R.id.tvMineUserName));
        assertEquals(id, text(main, R.id.tvMineUserId));
        assertEquals(main.getString(role), text(main, R.id.tvMineUserType));
    }

    /**
     * The expected text is the server's beanSum for the user (with the arguments 0 and -1 as the
     * store takes them), cast to float and formatted by StringUtils.fromDouble with 2 as its
     * second argument. The sum is read under the lock, but the wait runs outside it so the server
     * can answer the tab's request.
     */
    private static void waitForBeans(MainActivity main, State.Account who) throws Exception {
        String beans;
        synchronized (AppTestRunner.server.state) {
            beans = com.meldavel.util.StringUtils.fromDouble((float) AppTestRunner.server.state.beanSum(who.userId, 0, -1), 2);
        }
        AppTestRunner.waitFor("beans " + beans, () -> beans.equals(text(main, R.id.tvMineCoreTotal)));
    }

    /**
     * Every icon and detail link must start its screen for a result with request code 20; a screen
     * started another way fails the requestCode check.
     */
    private static void assertOpens(MainActivity main, int id, Class<?> screen) {
        drainStarted();
        main.findViewById(id).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(20, next.requestCode);
    }

    /** Taps the first items of a function list; each opens its screen. */
    private static void assertList(MainActivity main, int list, Class<?>... screens) {
        RecyclerView rv = (RecyclerView) main.findViewById(list);
        // Laid out 2000 px wide and 300 px high: only rows that fit in that box get view holders,
        // so a position further down would come back null.
        layOut(rv, 300);
        for (int i = 0; i < screens.length; i++) {
            drainStarted();
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Rows are read with getNextStartedActivity, so a row may start its screen with or
            // without a request code.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    /** Drops screens started earlier (e.g. a permission request of a tab), so the next one is the tap's. */
    static void drainStarted() {
        // Each poll removes one queued intent from the application's shadow; the loop ends at the
        // first null.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Lays a list out at the given height, so its rows (and a load-more row that asks for the next page) are bound. */
    static void layOut(RecyclerView rv, int height) {
        // Both dimensions are measured EXACTLY, so the list takes this size no matter what its
        // layout params ask.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Layout after measure is what places and binds the child rows; measuring alone creates no
        // view holders.
        rv.layout(0, 0, 2000, height);
    }

    private static String text(Activity a, int id) {
        // The view under that id must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
