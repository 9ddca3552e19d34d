/*
 * Drives the Messenger account's member screens end to end under Robolectric: each test signs in
 * through Screens.startAs, clicks into a tab or screen, waits with AppTestRunner.waitFor until the
 * server's data shows, then asserts on visible text and on the activities or intents started next.
 * The static helpers at the bottom do the view work: texts flattens visible strings in layout
 * order, find and byDescription search the tree depth first, clickRow climbs from a text to its
 * row, and pickFilter and chooseCity drive the dialog and wheel popups. merchantsTab writes the
 * garrerix.location property and grants three permissions, and the @After method undoes both. The
 * helpers are package-visible so MemberRulesTest reuses them.
 */
package com.garrerix.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.ui.popup.WheelView;
import com.garrerix.main.MainActivity;
import com.garrerix.main.merchant.MainMerchantFragment;
import com.garrerix.main.merchant.detail.PhotoViewActivity;
import com.garrerix.main.merchant.map.MerchantNavigationActivity;
import com.garrerix.myfunc.love.MyLoveActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Messenger's jobs, from the app's start through the real screens against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MemberJobsTest {
    /**
     * A "latitude,longitude" value in the form merchantsTab writes into garrerix.location;
     * MemberRulesTest uses it too.
     */
    static final String SHENZHEN = "22.5431,114.0579";

    /** The device's position is a JVM-wide setting: no other test class gets it. */
    @After
    public void forgetThePosition() {
        // Undoes both halves of merchantsTab: clears the property and denies exactly the three
        // permissions it grants.
        System.clearProperty("garrerix.location");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void loveConsumptionPagesByIndustryAndTimeAndOpensTheDetails() throws Exception {
        MainActivity main = Screens.startAs("Messenger", "13800000001", "123456");
        main.findViewById(R.id.second).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainLoveViewpager);
        // The pager's adapter fills asynchronously, so the titles are read only after it reports
        // two pages.
        AppTestRunner.waitFor("the industry tabs", () -> pager.getAdapter().getCount() == 2);
        assertEquals("医药", pager.getAdapter().getPageTitle(0));
        assertEquals("家居", pager.getAdapter().getPageTitle(1));
        // each page to its end ("N条记录")
        AppTestRunner.waitFor("both pages", () -> texts(pager).stream().filter(t -> t.endsWith("条记录")).count() == 2);
        assertTrue(texts(pager).containsAll(Arrays.asList("仁心中医诊所", "康宁大药房(福田店)", "美家家具城")));

        pickFilter(main, main.findViewById(R.id.container_shaixuan), 2); // last 7 days
        // The condition needs a row to vanish and another to remain, so it cannot pass on the
        // unfiltered list or on an emptied one.
        AppTestRunner.waitFor("the last 7 days", () -> !texts(pager).contains("美家家具城")
                && texts(pager).contains("仁心中医诊所"));

        clickRow(pager, "仁心中医诊所", R.id.mainlove_item_click);
        // Screens.next returns the activity that the click just started from main.
        Activity detail = Screens.next(main);
        AppTestRunner.waitFor("the products", () -> texts(root(detail)).contains("针灸理疗(次)"));
        assertTrue(texts(root(detail)).containsAll(Arrays.asList("消费总额：300.00", "让利：36.00", "未结算")));
        detail.findViewById(R.id.tv_myactivity_title_right).performClick();
        Activity goods = Screens.next(detail);
        AppTestRunner.waitFor("the order", () -> texts(root(goods)).contains("仁心中医诊所"));
        assertTrue(texts(root(goods)).containsAll(Arrays.asList("深圳仁心医疗有限公司", "300.00", "36.00", "待审核")));
        // A second click on the same row starts another detail, and its intent is taken from
        // main's shadow, so the test ends by leaving that screen while its load is still pending.
        clickRow(pager, "仁心中医诊所", R.id.mainlove_item_click);
        Screens.leaveWhileLoading(shadowOf(main).getNextStartedActivity()); // left before its products arrive
    }

    @Test
    public void merchantsAreLocatedSearchedByCityAndOpenTheDetail() throws Exception {
        MainActivity main = merchantsTab(SHENZHEN);
        View tab = fragment(main, MainMerchantFragment.class).getView();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.vpMerchant);
        // The count header appears only once the located merchant list has loaded.
        AppTestRunner.waitFor("the merchants", () -> texts(pager).contains("共7家商家"));
        assertEquals("深圳市", ((TextView) tab.findViewById(R.id.city)).getText().toString());
        // nearest first
        assertEquals("康宁大药房(福田店)", texts(pager).get(0));
        TabLayout tabs = (TabLayout) tab.findViewById(R.id.tlIndustry);
        assertEquals(2, tabs.getTabCount());
        // Selecting the second industry tab reloads the pager, shown by the count header changing.
        tabs.getTabAt(1).select();
        AppTestRunner.waitFor("household", () -> texts(pager).contains("共5家商家"));

        TextView keywords = (TextView) tab.findViewById(R.id.keywords);
        keywords.requestFocus();
        // Focus is set both on the view and on the activity's shadow before the editor action
        // fires the search.
        shadowOf(main).setCurrentFocus(keywords);
        keywords.setText("床垫");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Requiring both the new count and the absence of a household-wide row keeps the wait from
        // passing on the pre-search page.
        AppTestRunner.waitFor("the search", () -> texts(pager).contains("共1家商家") && !texts(pager).contains("美家家具城"));
        assertTrue(texts(pager).contains("舒眠床垫馆"));

        chooseCity(tab, 1); // 北京市
        AppTestRunner.waitFor("Beijing", () -> texts(pager).contains("同仁药店(东城店)"));
        assertEquals("北京市", ((TextView) tab.findViewById(R.id.city)).getText().toString());
        // Choosing another city moves the pager back to its first page.
        assertEquals(0, pager.getCurrentItem());

        clickRow(pager, "同仁药店(东城店)", R.id.merchant_list_items);
        Activity detail = Screens.next(main);
        AppTestRunner.waitFor("the detail", () -> texts(root(detail)).contains("同仁药店(东城店)"));
        View pictures = detail.findViewById(R.id.merchant_detail_recyclerview);
        // The picture list fills asynchronously; clicking before a child exists would fail on
        // getChildAt(0).
        AppTestRunner.waitFor("the pictures", () -> ((ViewGroup) pictures).getChildCount() > 0);
        ((ViewGroup) pictures).getChildAt(0).findViewById(R.id.iv_merchant_picture).performClick();
        Activity photos = Screens.next(detail);
        assertTrue(photos instanceof PhotoViewActivity);
        AppTestRunner.waitFor("the photo", () -> texts(root(photos)).contains("1/1"));

        detail.findViewById(R.id.merchant_detail_telephone).performClick();
        // The dial intent is read straight from the shadow's started intents and checked only by
        // action and tel: data.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
        // the address: from the current position in Shenzhen to the merchant in Beijing
        detail.findViewById(R.id.merchant_detail_location).performClick();
        Activity nav = Screens.next(detail);
        assertTrue(nav instanceof MerchantNavigationActivity);
        // toString of the list lets contains match a fragment of one entry, such as the start of a
        // longer route line.
        AppTestRunner.waitFor("the route", () -> texts(root(nav)).toString().contains("Drive 19"));
    }

    @Test
    public void theMapShowsTheMerchantsAndNavigatesToOne() throws Exception {
        MainActivity main = merchantsTab(SHENZHEN);
        View tab = fragment(main, MainMerchantFragment.class).getView();
        AppTestRunner.waitFor("the merchants", () -> texts(tab).contains("共7家商家"));
        tab.findViewById(R.id.location).performClick();
        Activity map = Screens.next(main);
        // The map's merchant markers are found by content description, not by text.
        byDescription(root(map), "同济堂药店").performClick();
        View info = find(root(map), "中药饮片、滋补品");
        ((View) info.getParent()).performClick();
        Activity nav = Screens.next(map);
        AppTestRunner.waitFor("the route", () -> texts(root(nav)).toString().contains("Drive 3.3 km"));
        // Switching the mode to walking recomputes the route, seen in the changed prefix.
        nav.findViewById(R.id.rbWalk).performClick();
        AppTestRunner.waitFor("the walk", () -> texts(root(nav)).toString().contains("Walk 3.3 km"));

        // The list row's own navigate button (llNav) opens a route from the tab as well.
        clickRow(tab, "同济堂药店", R.id.llNav);
        Activity fromList = Screens.next(main);
        AppTestRunner.waitFor("the route", () -> texts(root(fromList)).toString().contains("Drive 3.3 km"));
    }

    @Test
    public void myLoveShowsTotalsAndHistoryPerIndustry() throws Exception {
        MainActivity main = Screens.startAs("Messenger", "13800000001", "123456");
        main.findViewById(R.id.tvMineLoveDetail).performClick();
        Activity love = Screens.next(main);
        View root = root(love);
        TextView balance = (TextView) love.findViewById(R.id.tvTotalLastLove);
        // Both conditions are needed: the industry name and the balance view fill separately.
        AppTestRunner.waitFor("the totals", () -> texts(root).contains("医药") && balance.getText().length() > 0);
        // the header's love count of the industry is its balance in the totals
        assertEquals(((TextView) love.findViewById(R.id.MyLoveTotal)).getText().toString(), balance.getText().toString());

        // Clicking the "明细" text switches the screen to its history list.
        find(root, "明细").performClick();
        AppTestRunner.waitFor("the history", () -> texts(root).contains("受赠"));
        assertTrue(texts(root).containsAll(Arrays.asList("+10", "消费获得", "激励完成")));

        // Row 1 of the opener's picker narrows the history to the household industry, where the
        // "受赠" entries no longer show.
        pickFilter(love, love.findViewById(R.id.myLoveV2RightIcon), 1);
        AppTestRunner.waitFor("household", () -> texts(root).contains("家居") && texts(root).contains("消费获得"));
        assertFalse(texts(root).contains("受赠"));
    }

    @Test
    public void theOldLoveScreenWorksWhenStartedDirectly() throws Exception {
        MainActivity main = Screens.startAs("Messenger", "13800000001", "123456");
        // Screens.open starts the screen from an explicit intent rather than through a click in
        // main.
        Activity love = Screens.open(new Intent(main, MyLoveActivity.class));
        View root = root(love);
        // both pages to their end, so no page load is in flight when the filter is picked
        AppTestRunner.waitFor("both pages", () -> texts(root).stream().filter(t -> t.equals("No more data")).count() == 2);
        assertTrue(texts(root).containsAll(Arrays.asList("2680.00", "314.00")));
        assertTrue(texts(root).containsAll(Arrays.asList("医药", "家居")));
        // Row 2 of the llFilter picker narrows both pages to the last 7 days.
        pickFilter(love, love.findViewById(R.id.llFilter), 2);
        AppTestRunner.waitFor("the last 7 days", () -> !texts(root).contains("314.00") && texts(root).contains("300.00"));
    }

    // ---- helpers ----

    static MainActivity merchantsTab(String location) throws Exception {
        // A null location clears the property, so the app starts with no position available;
        // MemberRulesTest uses this for failed locating.
        if (location == null) System.clearProperty("garrerix.location");
        else System.setProperty("garrerix.location", location);
        MainActivity main = Screens.startAs("Messenger", "13800000001", "123456");
        // R.id.third opens the merchants tab before the permissions are answered.
        main.findViewById(R.id.third).performClick();
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        // No system dialog answers under Robolectric: the shadow grants the permissions and the
        // result is delivered by hand with 0 (PackageManager.PERMISSION_GRANTED) for each of the
        // three.
        shadowOf(main.getApplication()).grantPermissions(perms);
        main.onRequestPermissionsResult(0, perms, new int[]{0, 0, 0});
        return main;
    }

    /** Opens the time/industry picker with the view and picks the row. */
    static void pickFilter(Activity activity, View opener, int row) {
        opener.performClick();
        // The opener must have shown its dialog by the time the click returns, because the latest
        // dialog is read at once.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview);
        // The row index serves as both position and id; no row view is passed.
        list.performItemClick(null, row, row);
    }

    /** The city picker of the merchants tab: turns the province wheel to the row, keeps its first city. */
    static void chooseCity(View tab, int province) throws Exception {
        // City row 0 is the province's first city.
        chooseCity(tab, province, 0);
    }

    /** Picks the province's city (rows from 0) on the tab's city wheels and confirms. */
    static void chooseCity(View tab, int province, int city) throws Exception {
        tab.findViewById(R.id.city).performClick();
        // The wheel popup is a separate window, found as the most recently added one.
        View pop = lastWindow();
        // Each pair is a wheel id and the row to reach; the province wheel turns first because the
        // city wheel lists the chosen province's cities.
        for (int[] pick : new int[][]{{R.id.wheel_view_province, province}, {R.id.wheel_view_city, city}}) {
            WheelView wheel = (WheelView) pop.findViewById(pick[0]);
            // Until the wheel is laid out its rows have zero height and the scroll offset below
            // would be 0.
            AppTestRunner.waitFor("the city wheel", () -> wheel.getHeight() > 0);
            // The offset is one row's height times the index: with 40 px rows, row 2 scrolls to 80
            // px.
            wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight() * pick[1]);
            // A touch-up ends the gesture so the wheel settles on the row under the offset.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            // Idling the main looper lets the wheel's delayed settling finish before the next
            // wheel or the confirm.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        pop.findViewById(R.id.tv_wheelview_ensure).performClick();
    }

    static View root(Activity activity) {
        // The decor view covers the whole activity window, so texts and find see every view in it.
        return activity.getWindow().getDecorView();
    }

    static Fragment fragment(FragmentActivity activity, Class<?> type) {
        // The first fragment of the given type wins; with none the test fails with an
        // AssertionError naming the class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The window added last (a popup). */
    @SuppressWarnings("unchecked")
    static View lastWindow() throws Exception {
        // WindowManagerGlobal's mViews holds the root view of every added window in order, read
        // here by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> list = (List<View>) views.get(instance);
        // The last entry is the newest window, which after a popup opens is that popup.
        return list.get(list.size() - 1);
    }

    /** Clicks the view with the id inside the shown row that holds the text. */
    static void clickRow(View root, String text, int id) {
        // Starts from the first view whose whole text matches and climbs parents until one
        // contains the id: from a title inside a list item up to the item that holds
        // mainlove_item_click.
        View row = find(root, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        row.findViewById(id).performClick();
    }

    static View find(View v, String text) {
        // Only a whole-text match counts; the search is depth first and the first match wins,
        // hidden views included, unlike texts.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        // Null when no view matches, which makes clickRow fail when it climbs.
        return null;
    }

    static View byDescription(View v, String text) {
        // The description is a CharSequence, so contentEquals compares its characters rather than
        // the object.
        if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byDescription(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The texts of the visible text views under the view, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view drops its whole subtree, so rows on views not shown are not
        // counted.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so counts such as the two "条记录" footers cover only filled
        // views.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
