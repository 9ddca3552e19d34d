/*
 * Checks the rules beneath the Messenger's merchant tab: the header and toast when no position is
 * found and a later fix, how choosing a city other than the located one resets the industry tabs
 * and blocks navigation on the map, city wheels when the server's first province lists no cities,
 * and a detail closed while locating. It reuses MemberJobsTest's static helpers and the same
 * garrerix.location property. Tests that change server data do so under a lock on
 * AppTestRunner.server.state and undo the change in a finally block.
 */
package com.garrerix.member;

import static com.garrerix.member.MemberJobsTest.byDescription;
import static com.garrerix.member.MemberJobsTest.chooseCity;
import static com.garrerix.member.MemberJobsTest.clickRow;
import static com.garrerix.member.MemberJobsTest.find;
import static com.garrerix.member.MemberJobsTest.fragment;
import static com.garrerix.member.MemberJobsTest.merchantsTab;
import static com.garrerix.member.MemberJobsTest.root;
import static com.garrerix.member.MemberJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.base.city.CityManager;
import com.garrerix.main.MainActivity;
import com.garrerix.main.merchant.MainMerchantFragment;
import com.garrerix.main.merchant.detail.MerchantDetailActivity;
import com.garrerix.main.merchant.map.MerchantNavigationActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.State;

/** The rules the Messenger's merchant jobs rest on: failed locating, and a city other than the located one. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MemberRulesTest {

    @After
    public void forgetThePosition() {
        System.clearProperty("garrerix.location");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void withoutAFixTheHeaderSaysSoAChosenCityStillListsAndALaterFixLocates() throws Exception {
        // A null location leaves the property unset, so locating fails from the start.
        MainActivity main = merchantsTab(null);
        View tab = fragment(main, MainMerchantFragment.class).getView();
        TextView city = (TextView) tab.findViewById(R.id.city);
        AppTestRunner.waitFor("the failure", () -> "定位失败".equals(city.getText().toString()));
        // The failure shows both as the city header and as a toast.
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        // the first city of the list is the app's current city: the list is asked without a position
        chooseCity(tab, 0);
        ViewPager pager = (ViewPager) tab.findViewById(R.id.vpMerchant);
        AppTestRunner.waitFor("Shenzhen", () -> texts(pager).contains("共7家商家"));
        assertEquals("深圳市", city.getText().toString());
        // locating goes on after failed attempts: the next fix (in Beijing) locates the tab
        System.setProperty("garrerix.location", "39.9087,116.3975");
        // Idling the main looper lets a retry scheduled within two seconds run and read the newly
        // set property.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestRunner.waitFor("the fix", () -> "北京市".equals(city.getText().toString())
                && texts(pager).contains("同仁药店(东城店)"));
    }

    @Test
    public void anotherCityStartsAtItsFirstIndustryAndOffersNoRouteOnTheMap() throws Exception {
        MainActivity main = merchantsTab(MemberJobsTest.SHENZHEN);
        View tab = fragment(main, MainMerchantFragment.class).getView();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.vpMerchant);
        AppTestRunner.waitFor("the merchants", () -> texts(pager).contains("共7家商家"));
        TabLayout tabs = (TabLayout) tab.findViewById(R.id.tlIndustry);
        tabs.getTabAt(1).select();
        AppTestRunner.waitFor("household", () -> texts(pager).contains("共5家商家"));

        chooseCity(tab, 1); // 北京市, chosen while the household tab shows
        // Only the pager's first child is checked, since the pager may hold views of other pages.
        AppTestRunner.waitFor("Beijing", () -> texts(pager.getChildAt(0)).contains("同仁药店(东城店)"));
        assertEquals(0, pager.getCurrentItem());
        // Both the pager and the industry tabs are back at index 0 after the city change.
        assertEquals(0, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        AppTestRunner.waitFor("Beijing household", () -> texts(pager).contains("京华家纺"));
        tabs.getTabAt(0).select();
        // After switching tabs away and back the row appears exactly once, so no page adds its
        // rows twice.
        assertEquals(1, texts(pager).stream().filter(t -> t.equals("同仁药店(东城店)")).count());
        assertFalse(texts(pager.getChildAt(0)).contains("京华家纺"));

        // the map centres on the first merchant and cannot navigate from Shenzhen
        tab.findViewById(R.id.location).performClick();
        Activity map = Screens.next(main);
        // The marker click, then a click on the shown info's parent, asks for a route.
        byDescription(root(map), "同仁药店(东城店)").performClick();
        ((View) find(root(map), "同仁药店(东城店)").getParent()).performClick();
        assertEquals("无法导航到该商家", ShadowToast.getTextOfLatestToast());
        // Drains every intent the map started and checks none opens navigation; the loop ends when
        // the shadow returns null.
        for (Intent i; (i = shadowOf(map).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(i.getComponent()).contains("MerchantNavigationActivity"));

        // the list's navigate button warns but still routes from the located position
        clickRow(tab, "同仁药店(东城店)", R.id.llNav);
        assertEquals("该商家不在当前城市", ShadowToast.getTextOfLatestToast());
        // Despite the toast, navigation opens from the list.
        assertTrue(Screens.next(main) instanceof MerchantNavigationActivity);
    }

    @Test
    public void aCityIsPickedOnItsWheelAlsoWhenTheFirstProvinceHasNone() throws Exception {
        // A province with only a name and no cities is put first in the server's list.
        State.Province none = new State.Province();
        none.name = "香港特别行政区";
        synchronized (AppTestRunner.server.state) {
            AppTestRunner.server.state.provinces.add(0, none);
        }
        // The finally block removes the province even when the test fails, so later tests get the
        // server's usual list.
        try {
            MainActivity main = merchantsTab(MemberJobsTest.SHENZHEN);
            View tab = fragment(main, MainMerchantFragment.class).getView();
            TextView city = (TextView) tab.findViewById(R.id.city);
            ViewPager pager = (ViewPager) tab.findViewById(R.id.vpMerchant);
            AppTestRunner.waitFor("the located merchants", () -> texts(pager).contains("共7家商家"));
            // the cities asked for as the app started may predate the change: with none, the tab asks again
            CityManager.getInstance().getProvinceList().clear();
            tab.findViewById(R.id.city).performClick();
            // Clicking the header with an empty list makes the tab fetch the provinces again; the
            // wait ends when the refetched list has its four entries.
            AppTestRunner.waitFor("the cities", () -> CityManager.getInstance().getProvinceList().size() == 4);
            chooseCity(tab, 1, 1); // 广东省, its second city
            AppTestRunner.waitFor("Guangzhou", () -> "广州市".equals(city.getText().toString()));
        } finally {
            synchronized (AppTestRunner.server.state) {
                AppTestRunner.server.state.provinces.remove(none);
            }
        }
    }

    @Test
    public void aDetailLeftWhileLocatingOpensNoRouteAtALaterFix() throws Exception {
        MainActivity main = merchantsTab(null);
        View tab = fragment(main, MainMerchantFragment.class).getView();
        // With no fix the chosen city still lists its merchants.
        chooseCity(tab, 1); // 北京市
        ViewPager pager = (ViewPager) tab.findViewById(R.id.vpMerchant);
        AppTestRunner.waitFor("Beijing", () -> texts(pager).contains("同仁药店(东城店)"));
        clickRow(pager, "同仁药店(东城店)", R.id.merchant_list_items);
        Intent toDetail;
        // The loop skips intents that are not the detail, such as the tab's permission requests.
        do { // passes over the tab's permission requests
            toDetail = shadowOf(main).getNextStartedActivity();
        } while (!String.valueOf(toDetail.getComponent()).contains("MerchantDetailActivity"));
        // The detail is built from the captured intent with its own controller, so the test can
        // drive its lifecycle directly.
        ActivityController<MerchantDetailActivity> detail = Robolectric.buildActivity(MerchantDetailActivity.class, toDetail).setup();
        AppTestRunner.waitFor("the detail", () -> texts(root(detail.get())).contains("同仁药店(东城店)"));
        detail.get().findViewById(R.id.merchant_detail_location).performClick(); // no fix: it goes on locating
        // The detail is torn down while its locating is still in progress.
        detail.pause().stop().destroy();
        System.setProperty("garrerix.location", MemberJobsTest.SHENZHEN);
        // The fix arrives only after the detail is destroyed; idling gives any pending locating
        // callback two seconds to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // None of the intents started by the destroyed detail may open navigation.
        for (Intent i; (i = shadowOf(detail.get()).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(i.getComponent()).contains("MerchantNavigationActivity"));
    }
}
