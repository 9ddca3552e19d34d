/*
 * Covers a service provider's Business tab, Salesmen tab and merchant turnover screen against
 * fixed stub data, plus paging, refresh and location handling before navigation. locatedAt grants
 * the location permission and sets the location as a system property, which the @After method
 * clears after each test. row lays the list out at 480 by 2000 px on every call so holders exist;
 * waitRows, text, hasRow and distinctRows build on it. click clears queued intents, taps and
 * returns the screen Screens.next opens.
 */
package com.garrerix.main.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.base.location.CustomLocation;
import com.garrerix.main.MainActivity;
import com.garrerix.main.merchant.detail.MerchantDetailActivity;
import com.garrerix.main.merchant.map.MerchantNavigationActivity;
import com.garrerix.main.serviceprovider.businessman.SalesManActivity;
import com.garrerix.main.serviceprovider.businessman.SalesmanlistFragment;
import com.garrerix.main.serviceprovider.merchant.BusinessBean;
import com.garrerix.main.serviceprovider.merchant.BusinessFragment;
import com.garrerix.myfunc.turnover.MerchantTurnoverActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stub.server.State;

/** A ServiceProvider's jobs from the start: its merchants, its salesmen, its merchants' turnover. */
@RunWith(AppTestRunner.class)
public class ServiceProviderTest {

    @Test
    public void businessTabListsBothMerchantPagesAndOpensDetailAndNavigation() throws Exception {
        MainActivity main = Screens.startAs("ServiceProvicer", "13800000003", "123456");
        main.findViewById(R.id.second).performClick();
        // The Business tab is found among the main screen's fragments by type; its two child pages
        // are told apart by their flag argument.
        Fragment business = fragment(main.getSupportFragmentManager().getFragments(), BusinessFragment.class);
        RecyclerView own = page(business, false), viaSalesmen = page(business, true);
        // Four rows on each page: the total row at position 0 and three merchants.
        waitRows(own, 4);
        waitRows(viaSalesmen, 4);
        assertEquals("商家合计：3", text(own, 0, R.id.left_title));
        assertEquals("康宁大药房(福田店)", text(own, 1, R.id.title));
        // Rows on the own page hide the salesman line that the salesmen page shows.
        assertEquals(View.GONE, row(own, 1).findViewById(R.id.text_business_people).getVisibility());
        assertEquals("安心口腔门诊", text(viaSalesmen, 1, R.id.title));
        assertEquals("业务员：陈晓", text(viaSalesmen, 1, R.id.text_business_people));

        MerchantDetailActivity detail = (MerchantDetailActivity) click(main, row(own, 1));
        AppTestRunner.waitFor("the merchant's detail", () -> "康宁大药房(福田店)".equals(
                ((TextView) detail.findViewById(R.id.merchant_detail_titleName)).getText().toString()));

        // The location is set before the tap, so the navigation screen gets it as curLocation;
        // desLocation is the merchant's own place.
        MerchantNavigationActivity nav = (MerchantNavigationActivity) click(main, locatedAt(22.5431, 114.0579,
                row(viaSalesmen, 1).findViewById(R.id.llNav)));
        assertLocation(22.5431, 114.0579, nav.getIntent().getSerializableExtra("curLocation"));
        assertLocation(22.5480, 114.0850, nav.getIntent().getSerializableExtra("desLocation"));
    }

    @Test
    public void salesmenTabOpensASalesmansMerchantsWithDetailAndNavigation() throws Exception {
        MainActivity main = Screens.startAs("ServiceProvicer", "13800000003", "123456");
        main.findViewById(R.id.third).performClick();
        RecyclerView salesmen = list(fragment(main.getSupportFragmentManager().getFragments(), SalesmanlistFragment.class).getView());
        // Three rows: the total row and two salesmen.
        waitRows(salesmen, 3);
        assertEquals("业务员合计：2", text(salesmen, 0, R.id.left_title));
        assertEquals("陈晓", text(salesmen, 1, R.id.saleman_name));

        SalesManActivity merchants = (SalesManActivity) click(main, row(salesmen, 1));
        RecyclerView rows = list(merchants.getWindow().getDecorView());
        waitRows(rows, 3);
        assertEquals("业务员：陈晓", text(rows, 0, R.id.item_business_title));
        assertEquals("健民大药房(宝安店)", text(rows, 2, R.id.title));
        MerchantDetailActivity detail = (MerchantDetailActivity) click(merchants, row(rows, 2));
        // The detail screen gets the merchantId of the tapped row as its extra.
        assertEquals(5L, detail.getIntent().getLongExtra("merchantId", 0));
        MerchantNavigationActivity nav = (MerchantNavigationActivity) click(merchants, locatedAt(22.60, 113.90,
                row(rows, 2).findViewById(R.id.llNav)));
        assertLocation(22.60, 113.90, nav.getIntent().getSerializableExtra("curLocation"));
        assertLocation(22.5550, 113.8840, nav.getIntent().getSerializableExtra("desLocation"));
    }

    @Test
    public void merchantsTurnoverFromMineShowsBothTabsAndFollowsTheTimeFilter() throws Exception {
        MainActivity main = Screens.startAs("ServiceProvicer", "13800000003", "123456");
        // For this role the third Mine icon opens the turnover screen.
        MerchantTurnoverActivity turnover = (MerchantTurnoverActivity) click(main, main.findViewById(R.id.llMineIconItemContainer3));
        ViewPager tabs = (ViewPager) turnover.findViewById(R.id.vpContainer);
        assertEquals("业务员商户", tabs.getAdapter().getPageTitle(1));
        RecyclerView own = list(((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0).getView());
        RecyclerView viaSalesmen = list(((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1).getView());
        waitRows(own, 3);
        waitRows(viaSalesmen, 1);
        // The own rows are counted before filtering, so one fewer afterwards means exactly one row
        // was dropped, the one dated 15 days ago.
        int ownRows = ((BaseQuickAdapter) own.getAdapter()).getData().size();
        // LocalDate prints ISO yyyy-MM-dd, which hasRow looks for inside each row's time text.
        String fifteenDaysAgo = LocalDate.now().minusDays(15).toString();
        assertTrue(hasRow(own, fifteenDaysAgo));
        assertEquals("美家家具城", text(viaSalesmen, 0, R.id.tvMerchantName));
        assertEquals("2680.00", text(viaSalesmen, 0, R.id.tvMoney));

        turnover.findViewById(R.id.llFilter).performClick();
        ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview);
        // Item 2 of the time dialog is the last-7-days choice, as the tvFilter text checked below
        // confirms.
        times.performItemClick(times.getAdapter().getView(2, null, times), 2, 2);
        // hasRow with "-" is false only when no row shows a date, so the salesmen page must be
        // empty after the filter.
        AppTestRunner.waitFor("the last 7 days", () -> !hasRow(own, fifteenDaysAgo) && !hasRow(viaSalesmen, "-"));
        assertEquals("最近7天", ((TextView) turnover.findViewById(R.id.tvFilter)).getText().toString());
        assertEquals(ownRows - 1, ((BaseQuickAdapter) own.getAdapter()).getData().size());
        // The total header sits two parents above the list.
        TextView total = (TextView) ((View) viaSalesmen.getParent().getParent()).findViewById(R.id.merchantHeader);
        assertEquals("总营业额：¥0.00", total.getText().toString());
        Screens.leaveWhileLoading(new Intent(main, MerchantTurnoverActivity.class)); // left before its pages arrive
    }

    @Test
    public void merchantPagesLoadTenAtATimeAndARefreshStartsAgain() throws Exception {
        // Eight merchants under agent 3 bring the own total to 11: page one gives the total row
        // and ten merchants, page two the last one, 12 rows in all.
        List<State.Merchant> added = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            State.Merchant m = new State.Merchant();
            m.merchantId = 9100 + i;
            m.agentId = 3;
            m.merchantUid = "M91" + i;
            m.name = "分页商户" + i;
            added.add(m);
        }
        synchronized (AppTestRunner.server.state) {
            AppTestRunner.server.state.merchants.addAll(added);
        }
        try {
            MainActivity main = Screens.startAs("ServiceProvicer", "13800000003", "123456");
            main.findViewById(R.id.second).performClick();
            RecyclerView own = page(fragment(main.getSupportFragmentManager().getFragments(), BusinessFragment.class), false);
            // 11 merchants: the header and page one, then page two when the list end shows
            waitRows(own, 12);
            assertEquals("商家合计：11", text(own, 0, R.id.left_title));
            // 12 distinct rows means no merchant was listed twice across the two pages.
            assertEquals(12, distinctRows(own));

            SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((View) own.getParent()).findViewById(R.id.swip_refresh);
            // The listener is read from SwipeRefreshLayout's private mListener field and called as
            // a pull would; 12 distinct rows afterwards means the list was replaced, not appended
            // to.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            waitRows(own, 12);
            assertEquals(12, distinctRows(own));
            assertEquals("商家合计：11", text(own, 0, R.id.left_title));
        } finally {
            // The added merchants are removed in finally so other tests see the original count.
            synchronized (AppTestRunner.server.state) {
                AppTestRunner.server.state.merchants.removeAll(added);
            }
        }
    }

    @Test
    public void navigationNeedsThePermissionAndARealFix() throws Exception {
        MainActivity main = Screens.startAs("ServiceProvicer", "13800000003", "123456");
        main.findViewById(R.id.second).performClick();
        RecyclerView own = page(fragment(main.getSupportFragmentManager().getFragments(), BusinessFragment.class), false);
        waitRows(own, 2);
        // a fix at 0,0 is no fix: the business page waits for the next one
        shadowOf(main).clearNextStartedActivities();
        locatedAt(0, 0, row(own, 1).findViewById(R.id.llNav)).performClick();
        AppTestRunner.waitFor("the 0,0 fix", () -> true);
        assertNull(shadowOf(main).peekNextStartedActivity());
        // A null button only sets the new location; idling the looper 3 s lets the waiting page
        // read it and start navigation.
        locatedAt(22.55, 114.10, null);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Activity nav = Screens.next(main);
        assertLocation(22.55, 114.10, nav.getIntent().getSerializableExtra("curLocation"));

        main.findViewById(R.id.third).performClick();
        RecyclerView salesmen = list(fragment(main.getSupportFragmentManager().getFragments(), SalesmanlistFragment.class).getView());
        waitRows(salesmen, 3);
        SalesManActivity merchants = (SalesManActivity) click(main, row(salesmen, 2));
        RecyclerView rows = list(merchants.getWindow().getDecorView());
        waitRows(rows, 2);
        assertEquals("美家家具城", text(rows, 1, R.id.title));
        // denied: the app's system settings page and a hint
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        row(rows, 1).findViewById(R.id.llNav).performClick();
        merchants.onRequestPermissionsResult(shadowOf(merchants).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial must open the app's details settings page for this package and show a toast.
        Intent settings = shadowOf(merchants).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + merchants.getPackageName(), settings.getDataString());
        assertEquals("请在设置中打开相应权限", ShadowToast.getTextOfLatestToast());
        // granted but located at 0,0: located failed, no navigation
        shadowOf(merchants).clearNextStartedActivities();
        // locatedAt grants the permission again; a 0,0 location must give the failure toast and
        // start nothing.
        locatedAt(0, 0, row(rows, 1).findViewById(R.id.llNav)).performClick();
        AppTestRunner.waitFor("the failure", () -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(merchants).peekNextStartedActivity());
    }

    /**
     * Header rows all count under one key, the rest by merchantId; the size is returned only when
     * no key repeats, otherwise -1.
     */
    static int distinctRows(RecyclerView list) {
        Set<Object> rows = new HashSet<>();
        for (Object row : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            BusinessBean bean = (BusinessBean) row;
            rows.add(bean.getItemType() == BusinessBean.TYPE_TIME ? "header" : bean.merchantId);
        }
        return rows.size() == ((BaseQuickAdapter) list.getAdapter()).getData().size() ? rows.size() : -1;
    }

    /** True when a row of the turnover list shows a date containing the text. */
    static boolean hasRow(RecyclerView list, String date) {
        // The loop stops at the first position with no holder, so only rows fitting in row's 2000
        // px layout are searched.
        for (int i = 0; row(list, i) != null; i++) {
            TextView time = (TextView) row(list, i).findViewById(R.id.tvTime);
            if (time != null && time.getText().toString().contains(date)) {
                return true;
            }
        }
        return false;
    }

    /** The device (AMap location) is at the given place, with location permission granted. */
    static View locatedAt(double latitude, double longitude, View button) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The value is the two doubles joined by a comma, e.g. 22.55 and 114.10 give
        // "22.55,114.1".
        System.setProperty("garrerix.location", latitude + "," + longitude);
        return button;
    }

    @After
    public void noLocation() {
        // Runs after each test so one test's location never carries over into the next.
        System.clearProperty("garrerix.location");
    }

    static void assertLocation(double latitude, double longitude, Object location) {
        // Coordinates must match within 1e-6 degrees.
        assertEquals(latitude, ((CustomLocation) location).getLatitude(), 1e-6);
        assertEquals(longitude, ((CustomLocation) location).getLongitude(), 1e-6);
    }

    /** Clicks the view and opens the screen that the activity starts on it. */
    static Activity click(Activity from, View view) throws Exception {
        // Clearing first lets Screens.next see only the activity this tap starts.
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        return Screens.next(from);
    }

    static <T> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // No match fails the test with the missing type's name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list of the Business tab's page with that "flag" (true: merchants signed by salesmen). */
    static RecyclerView page(Fragment business, boolean viaSalesmen) {
        for (Fragment f : business.getChildFragmentManager().getFragments()) {
            // Every child page is taken to have arguments; the first whose flag matches is used.
            if (f.getArguments().getBoolean("flag") == viaSalesmen) {
                return list(f.getView());
            }
        }
        throw new AssertionError("no page " + viaSalesmen);
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recycler_view);
    }

    static void waitRows(final RecyclerView list, final int rows) throws Exception {
        // Waits until the last expected row has a holder and the data holds at least that many
        // items, so extra rows still pass.
        AppTestRunner.waitFor(rows + " rows", () -> list.getAdapter() != null && row(list, rows - 1) != null
                && ((BaseQuickAdapter) list.getAdapter()).getData().size() >= rows);
    }

    public static View row(RecyclerView list, int position) {
        // The list is measured and laid out again on every call, so holders follow the latest
        // data; positions below 2000 px give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        // The row must be bound and hold a TextView under that id, or this throws.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
