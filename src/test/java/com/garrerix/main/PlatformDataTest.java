/*
 * Opens the platform data, user rules, notice and bad-credit screens from the Mine tab's lists and
 * compares them with stub server state. open lays out a list, taps a row and returns the started
 * activity. badCredit counts the merchants the server should report for a city, with 0 or less
 * meaning all cities. waitRows polls the adapter's data size.
 */
package com.garrerix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.base.city.CityManager;
import com.garrerix.main.main.PlatformData;
import com.garrerix.main.merchant.BadCredit.activity.MerchantCreditActivity;
import com.garrerix.main.merchant.detail.MerchantDetailActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;

/** Platform data, user rules, operation notices and bad-credit merchants, from the Mine tab's lists. */
@RunWith(AppTestRunner.class)
public class PlatformDataTest {

    @Test
    public void platformScreensShowTheServersData() throws Exception {
        State st = AppTestRunner.server.state;
        int notices;
        synchronized (st) {
            // Ten more notices, on top of any already present, put more than one page on the
            // server.
            for (int i = 0; i < 10; i++) {
                State.OpNotice n = new State.OpNotice();
                n.content = "<p>公告" + i + "</p>";
                n.at = State.at(5, null);
                st.operationNotices.add(n);
            }
            notices = st.operationNotices.size();
        }
        MainActivity main = Screens.startAs("Messenger", "13800000005", "123456");

        Activity platform = open(main, R.id.rv_other, 1);
        assertTrue(platform instanceof PlatformData);
        // The platform screen must show the unit_merchant string formatted with the server's
        // merchant count.
        String merchants = main.getString(R.string.unit_merchant, st.merchants.size());
        AppTestRunner.waitFor("the statistics", () -> platform.findViewById(R.id.root).getVisibility() == View.VISIBLE
                && merchants.equals(((TextView) platform.findViewById(R.id.totalMerchant)).getText().toString()));

        Activity rules = open(main, R.id.rv_help, 0);
        assertEquals("file:///android_asset/user_rules.html",
                shadowOf((WebView) rules.findViewById(R.id.wvContent)).getLastLoadedUrl());
        // read returns -1 on an empty file, so this checks that the asset exists and its first
        // byte is above 0.
        assertTrue(rules.getAssets().open("user_rules.html").read() > 0);

        // notices: 10 a page, the rest when the list is scrolled to its end
        Activity notice = open(main, R.id.rv_help, 1);
        RecyclerView noticeList = (RecyclerView) notice.findViewById(R.id.recycler_view);
        waitRows(noticeList, 10);
        // Each poll lays the list out 50000 px high so the load-more row binds and asks for the
        // next page until all notices are there.
        AppTestRunner.waitFor("all notices", () -> {
            MineTabTest.layOut(noticeList, 50000);
            return ((BaseQuickAdapter<?, ?>) noticeList.getAdapter()).getData().size() == notices;
        });

        Screens.leaveWhileLoading(new Intent(main, MerchantCreditActivity.class)); // left before its first page arrives
        // bad-credit merchants: all cities (a count row first), then one city; a row opens the merchant
        Activity credit = open(main, R.id.rv_help, 2);
        RecyclerView creditList = (RecyclerView) credit.findViewById(R.id.recycler_view);
        // The all-city list is one count row plus one row for each merchant whose credit list is
        // not empty.
        waitRows(creditList, 1 + badCredit(st, 0));
        synchronized (st) { // the server answers neither search before both are asked: the city's replaces the first
            credit.findViewById(R.id.btn_seacher).performClick();
            credit.findViewById(R.id.rl_activity_merchantcredit).performClick();
            // The wheel dialog's ensure button confirms its current city; searches before and
            // after it put two requests in flight under the lock.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_wheelview_ensure).performClick();
            credit.findViewById(R.id.btn_seacher).performClick();
        }
        // The first province's first city is the city the dialog is taken to have chosen.
        long city = CityManager.getInstance().getProvinceList().get(0).getCityList().get(0).getId();
        int inCity = badCredit(st, city);
        // A city with no bad-credit merchants gives no rows at all, not even the count row, and
        // then there is no row left to open.
        waitRows(creditList, inCity == 0 ? 0 : 1 + inCity);
        if (inCity == 0) return;
        // 3000 px makes room for row 1, the first merchant after the count row.
        MineTabTest.layOut(creditList, 3000);
        MineTabTest.drainStarted();
        creditList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_merchantcreadit_click).performClick();
        Intent detail = shadowOf(credit).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The merchantId extra must equal that of data item 1, the first merchant after the count
        // row.
        long first = ((com.garrerix.main.merchant.BadCredit.bean.MerchantCreditBodyBean)
                ((BaseQuickAdapter<?, ?>) creditList.getAdapter()).getData().get(1)).getMerchantId();
        assertEquals(first, detail.getLongExtra("merchantId", 0));
        assertTrue(Screens.open(detail) instanceof MerchantDetailActivity);
    }

    private static Activity open(MainActivity main, int list, int item) throws Exception {
        RecyclerView rv = (RecyclerView) main.findViewById(list);
        MineTabTest.layOut(rv, 300);
        MineTabTest.drainStarted();
        rv.findViewHolderForAdapterPosition(item).itemView.performClick();
        return Screens.next(main);
    }

    private static int badCredit(State st, long cityId) {
        int n = 0;
        synchronized (st) {
            // A cityId of 0 or less counts every merchant with a non-empty credit list.
            for (State.Merchant m : st.merchants) if (!m.credit.isEmpty() && (cityId <= 0 || m.cityId == cityId)) n++;
        }
        return n;
    }

    private static void waitRows(RecyclerView rv, int rows) throws Exception {
        AppTestRunner.waitFor(rows + " rows", () -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == rows);
    }
}
