/*
 * Runs MainActivity through logins as each role. It checks the tab pager, the push alias and tags,
 * leaving by a double back press, the popup notice on start, the city list load and the generated
 * QR images. relogin logs out through the Mine tab and settings, waits for the old main screen to
 * finish and the push alias to clear, then logs in and returns the new main screen for assertTabs
 * to inspect. Server seed data is read from, or added to, AppTestRunner.server.state, so expected
 * values come from the same records the server answers with.
 */
package com.garrerix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.GlobalDialogForExplainForHome;
import com.garrerix.main.notice.NoticeTipActivity;
import com.garrerix.main.loveconsume.LoveConsumeFragment;
import com.garrerix.main.merchant.MainMerchantFragment;
import com.garrerix.main.mine.MineFragment;
import com.garrerix.main.profit.ProfitFragment;
import com.garrerix.main.serviceprovider.businessman.SalesmanlistFragment;
import com.garrerix.main.serviceprovider.merchant.BusinessFragment;
import com.garrerix.main.turnover.fragment.TurnoverFragment;
import com.garrerix.settings.SettingActivty;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import com.garrerix.base.city.CityManager;
import com.garrerix.common.QrcodeHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import cn.jpush.android.api.PushDelivery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.time.LocalDate;
import java.util.List;

import stub.server.State;

/** The main screen: role tabs, their rebuild on a role change, and leaving with back. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsFollowTheRoleAcrossLogoutAndLogin() throws Exception {
        // the guest's launcher screen is the one singleTask instance that login brings back and rebuilds
        MainActivity launcher = launcher();
        Activity login = Screens.next(launcher);
        // As a guest the pager has no pages; after the messenger login the same launcher instance
        // fills to three, hence the wait on its adapter.
        assertEquals(0, pager(launcher).getAdapter().getCount());
        Screens.fillLogin(login, "Messenger", "13800000001", "123456");
        login.findViewById(R.id.btn_login).performClick();
        AppTestRunner.waitFor("the tabs", () -> pager(launcher).getAdapter().getCount() == 3);
        Intent toMain;
        do { // skips other screens started meanwhile (a tab's permission request)
            toMain = shadowOf(login).getNextStartedActivity();
        } while (toMain.getComponent() == null);
        // The intent that returns to main must target a singleTask activity, which is why the
        // launcher instance itself gets the tabs.
        ActivityInfo info = login.getPackageManager().getActivityInfo(toMain.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertTabs(launcher, "爱心消费", LoveConsumeFragment.class, MainMerchantFragment.class);

        // logout from the settings, then in again as a merchant and as a service provider
        MainActivity main = relogin(launcher, "Merchant", "13800000002");
        assertTabs(main, "营业额", TurnoverFragment.class, ProfitFragment.class);
        // The merchant login sets alias 200001 with exactly the tag 2.
        assertPush("200001", "2");
        main = relogin(main, "ServiceProvicer", "13800000003");
        assertTabs(main, "商户", BusinessFragment.class, SalesmanlistFragment.class);
        // only merchants subscribe to the merchant tag; the logout dropped it
        assertPush("300001");

        // back twice within EXIT_TIME leaves; the first press only warns
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_des), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startShowsTheCurrentPopupNoticeAndItsPage() throws Exception {
        // besides the seed's (one current popup, one without popup): one ended today, one starting tomorrow
        State st = AppTestRunner.server.state;
        // Added under the state's lock, as the other edits to the shared state are.
        synchronized (st) {
            st.notices.add(notice("已结束", LocalDate.now().minusDays(5), LocalDate.now()));
            st.notices.add(notice("未开始", LocalDate.now().plusDays(1), LocalDate.now().plusDays(9)));
        }
        MainActivity launcher = launcher();
        assertTrue(Screens.next(launcher) instanceof com.garrerix.loginReg.LoginActivity);
        // Of the three popup notices, only the seed's current one is shown: one ended today and
        // one starts tomorrow, so exactly one dialog appears.
        AppTestRunner.waitFor("the notice", () -> !ShadowDialog.getShownDialogs().isEmpty());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(1, shown.size());
        Dialog dialog = shown.get(0);
        assertTrue(dialog instanceof GlobalDialogForExplainForHome);
        assertEquals("平台公告", ((TextView) dialog.findViewById(R.id.DialogExplainTitle)).getText().toString());
        MineTabTest.drainStarted();
        dialog.findViewById(R.id.tv_look).performClick();
        assertFalse(dialog.isShowing());
        Activity tip = Screens.next(launcher);
        assertTrue(tip instanceof NoticeTipActivity);
        assertEquals("平台公告", ((TextView) tip.findViewById(R.id.tv_tip_title)).getText().toString());
        // The seed notice's date is yesterday, in the yyyy-MM-dd form that LocalDate.toString
        // gives.
        assertEquals(LocalDate.now().minusDays(1).toString(), ((TextView) tip.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("欢迎使用爱心消费平台，消费即可获得爱心值。", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString().trim());
    }

    /**
     * Builds a popup notice whose content wraps the title in a paragraph tag. Start and end are
     * stored as LocalDate.toString text.
     */
    private static State.Notice notice(String title, LocalDate start, LocalDate end) {
        State.Notice n = new State.Notice();
        n.title = title;
        n.content = "<p>" + title + "</p>";
        n.popup = 1;
        n.startDate = start.toString();
        n.endDate = end.toString();
        return n;
    }

    @Test
    public void startLoadsCitiesAndLoginMakesTheQrImages() throws Exception {
        MainActivity main = Screens.startAs("ServiceProvicer", "13800000003", "123456");
        // Waits until the city manager holds as many provinces as the server state. The current
        // city then defaults to the first city of the first province.
        AppTestRunner.waitFor("the city list", () -> CityManager.getInstance().getProvinceList().size()
                == AppTestRunner.server.state.provinces.size());
        assertEquals(CityManager.getInstance().getProvinceList().get(0).getCityList().get(0), CityManager.getInstance().getCurCity());
        QrcodeHelper qr = QrcodeHelper.getInstance();
        // Both images appear only after some delay, so the wait checks that each file has content;
        // length() is 0 for a file that does not exist yet.
        AppTestRunner.waitFor("the QR images", () -> new File(qr.getPersonalInfoQrcodePath("300001")).length() > 0
                && new File(qr.getPromotionQrcodePath("300001")).length() > 0);
        assertEquals("300001", decode(qr.getPersonalInfoQrcodePath("300001")));
        String promotion = decode(qr.getPromotionQrcodePath("300001"));
        // The promotion code is a register link on the server URL that ends with recommend set to
        // the user's internal userId, not the uID 300001.
        assertTrue(promotion, promotion.startsWith(AppTestRunner.server.url) && promotion.contains("register?")
                && promotion.endsWith("&recommend=" + AppTestRunner.server.state.byUid("300001").userId));
    }

    /**
     * Reads the PNG with ImageIO, copies its ARGB pixels into a luminance source and lets the
     * reader try every supported barcode format; decode throws if none matches.
     */
    private static String decode(String png) throws Exception {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(png));
        int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), rgb)))).getText();
    }

    /**
     * Waits until the alias matches and the tag set equals the given tags exactly, so an extra tag
     * fails. assertPush("") therefore expects an empty alias and no tags.
     */
    private static void assertPush(String alias, String... tags) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppTestRunner.waitFor("alias " + alias, () -> alias.equals(PushDelivery.aliasOf(app))
                && new HashSet<>(Arrays.asList(tags)).equals(PushDelivery.tagsOf(app)));
    }

    /**
     * Opens the activity named by the package's launch intent, the same entry point a tap on the
     * launcher icon uses.
     */
    private static MainActivity launcher() throws Exception {
        return (MainActivity) Screens.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private static ViewPager pager(Activity main) {
        return (ViewPager) main.findViewById(R.id.vp);
    }

    /**
     * Logs out through the Mine tab and settings, confirms the dialog, and waits for the old main
     * screen to finish and for the push alias and tags to clear. It then logs in from the login
     * screen opened after settings and returns the new MainActivity.
     */
    private static MainActivity relogin(MainActivity main, String role, String account) throws Exception {
        ((RadioButton) main.findViewById(R.id.mine)).performClick();
        MineTabTest.drainStarted();
        main.findViewById(R.id.mineSettingClick).performClick();
        Activity settings = Screens.next(main);
        assertTrue(settings instanceof SettingActivty);
        settings.findViewById(R.id.btn_exit_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.globalBtnConmite).performClick();
        AppTestRunner.waitFor("the logout", () -> main.isFinishing());
        assertPush("");
        Activity login = Screens.next(settings, com.garrerix.loginReg.LoginActivity.class);
        MineTabTest.drainStarted();
        return Screens.login(login, role, account, "123456");
    }

    /** First tab title and the pages: the two role tabs and Mine; the bottom bar switches pages. */
    private static void assertTabs(MainActivity main, String firstTitle, Class<?> first, Class<?> second) {
        // Expects exactly three pages: the two role pages and Mine.
        PagerAdapter adapter = pager(main).getAdapter();
        assertEquals(3, adapter.getCount());
        ViewPager vp = pager(main);
        assertEquals(firstTitle, ((RadioButton) main.findViewById(R.id.second)).getText().toString());
        assertEquals("我的", ((RadioButton) main.findViewById(R.id.mine)).getText().toString());
        // Before any bar button is pressed, the pager stands on index 2, the Mine page.
        assertEquals(2, vp.getCurrentItem());
        ((RadioButton) main.findViewById(R.id.second)).performClick();
        // The second bar button maps to page 0 and the third to page 1, one less than their names
        // suggest.
        assertEquals(0, vp.getCurrentItem());
        assertTrue(first.isInstance(item(main, 0)));
        ((RadioButton) main.findViewById(R.id.third)).performClick();
        assertEquals(1, vp.getCurrentItem());
        assertTrue(second.isInstance(item(main, 1)));
        assertTrue(item(main, 2) instanceof MineFragment);
    }

    /**
     * The cast is needed because getItem belongs to the fragment adapter class, not to
     * PagerAdapter.
     */
    private static Object item(MainActivity main, int i) {
        return ((com.garrerix.main.view.MainFragmentPagerAdapter) pager(main).getAdapter()).getItem(i);
    }
}
