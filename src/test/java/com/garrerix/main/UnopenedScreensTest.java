/*
 * Starts screens that the app's navigation never reaches by hand, after logging in as a messenger:
 * two legacy fragments and HomePageLoveActivity. Each fragment is added to a bare
 * AppCompatActivity, given its presenter, set active and resumed by hand. Its views are then
 * polled until the stub server's data shows. Expected values are read from server state under its
 * lock.
 */
package com.garrerix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.main.homepagedetail.HomePageLoveActivity;
import com.garrerix.main.main.Main;
import com.garrerix.main.main.MainFragment;
import com.garrerix.main.mine.Mine;
import com.garrerix.main.mine.MineFragment_re;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;
import com.garrerix.user.YdCustomerAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import stub.server.State;

/** Screens nothing opens (MainFragment, MineFragment_re, HomePageLoveActivity) work when started directly. */
@RunWith(AppTestRunner.class)
public class UnopenedScreensTest {

    @Test
    public void unopenedScreensWorkWhenStartedDirectly() throws Exception {
        State st = AppTestRunner.server.state;
        MainActivity main = Screens.startAs("Messenger", "13800000001", "123456");

        // the legacy Mine page with its presenter: figures and function grid
        MineFragment_re mine = new MineFragment_re();
        // The fragment is attached before its presenter is made, so its view exists when the
        // presenter gets it.
        AppCompatActivity host = host(mine);
        // The presenter gets the host, the logged-in account's role and the fragment.
        Mine presenter = new Mine(host, YdCustomerAccount.getInstance().getRole(), mine);
        mine.setPresenter(presenter);
        mine.setActive(true);
        // onResume is called by hand after setActive; the figures are then awaited, not read at
        // once.
        mine.onResume();
        String beans;
        synchronized (st) {
            // Here the expected text uses fromFloat with 2 as the digit argument, matched against
            // the normalBeans view.
            beans = com.meldavel.util.StringUtils.fromFloat((float) st.beanSum(st.byUid("100001").userId, 0, -1), 2);
        }
        AppTestRunner.waitFor("the figures", () -> beans.equals(text(mine.getView().findViewById(R.id.normalBeans))));
        assertEquals("100001", text(mine.getView().findViewById(R.id.roleId)));

        // the legacy home page: statistics through its presenter; a rank card opens HomePageLoveActivity
        MainFragment home = new MainFragment();
        AppCompatActivity homeHost = host(home);
        home.setPresenter(new Main(homeHost, home, YdCustomerAccount.getInstance().getRole()));
        home.setActive(true);
        home.onResume();
        String merchants = main.getString(R.string.unit_merchant, st.merchants.size());
        android.support.v4.view.ViewPager gallery = (android.support.v4.view.ViewPager) home.getView().findViewById(R.id.hicvp);
        // Polls until the pager has an adapter, then jumps to page 4 without animation so its
        // totalMerchant view is attached and can be compared.
        AppTestRunner.waitFor("the statistics", () -> {
            if (gallery.getAdapter() == null) return false;
            gallery.setCurrentItem(4, false); // the consumption card: partners, members, merchants
            View total = gallery.findViewById(R.id.totalMerchant);
            return total != null && merchants.equals(text(total));
        });

        // rankType "unit" must give the country honor rank title.
        Activity rank = Screens.open(new Intent(main, HomePageLoveActivity.class).putExtra("rankType", "unit"));
        assertEquals(main.getString(R.string.main_country_honor_rank), text(rank.findViewById(R.id.tv_myactivity_title)));
        Set<Long> donors = new HashSet<>();
        // The expected row count is the number of distinct users with a donate record, capped at
        // 10.
        synchronized (st) {
            for (State.BeanRec b : st.beans) if (b.type == State.BEAN_DONATE) donors.add(b.userId);
        }
        RecyclerView list = (RecyclerView) rank.findViewById(R.id.recycler_view);
        AppTestRunner.waitFor("the ranking", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == Math.min(10, donors.size()));
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
