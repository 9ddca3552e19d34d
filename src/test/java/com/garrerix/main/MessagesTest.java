/*
 * Seeds a messenger's messages in the server state and opens My messages from the main screen. It
 * checks that each of the four tabs loads a page of its type, that scrolling to the end loads the
 * next page, and that the time filter narrows every tab. count recomputes from the same state with
 * State.inQueryDate, so the expected row counts follow the server's own date rule.
 */
package com.garrerix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.main.mine.infomation.activity.MyinformationActivity;
import com.garrerix.main.mine.infomation.fragment.MyInfomationBodyFragment;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.server.State;

/** My messages: four tabs paging user/message by type, and the time filter. */
@RunWith(AppTestRunner.class)
public class MessagesTest {

    @Test
    public void fourTabsPageByTypeAndTheTimeFilterNarrowsThem() throws Exception {
        State st = AppTestRunner.server.state;
        // Messages are addressed by the internal userId of uID 100004.
        long me = st.byUid("100004").userId;
        synchronized (st) {
            // Twelve buy-back messages from today are more than one page of 10, so that tab needs
            // a second load.
            for (int i = 0; i < 12; i++) msg(st, me, 3, 0, "回购" + i);
            msg(st, me, 1, 1, "购物");
            msg(st, me, 6, 20, "公告");
        }
        MainActivity main = Screens.startAs("Messenger", "13800000006", "123456");
        MineTabTest.drainStarted();
        main.findViewById(R.id.iv_myactivity_back).performClick();
        // The back icon opens My messages for a result with request code 20.
        assertEquals(20, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        Activity messages = Screens.next(main);
        assertTrue(messages instanceof MyinformationActivity);

        // all | shopping (type 1 for a Messenger) | buy-back (3) | platform (6); 10 a page
        List<Fragment> tabs = body(messages).getChildFragmentManager().getFragments();
        assertEquals(4, tabs.size());
        int[] types = {0, 1, 3, 6};
        // Each tab's first page shows at most 10 rows; for example, the buy-back tab shows 10 of
        // its 12.
        for (int i = 0; i < 4; i++) waitRows(tabs.get(i), Math.min(10, count(st, me, types[i], 0)));
        // Laying the list out to a height of 20000 reaches its end and brings the next page. The
        // all tab then holds up to 20 rows, and the buy-back tab all 12.
        MineTabTest.layOut(list(tabs.get(0)), 20000);
        waitRows(tabs.get(0), Math.min(20, count(st, me, 0, 0)));
        MineTabTest.layOut(list(tabs.get(2)), 20000);
        waitRows(tabs.get(2), count(st, me, 3, 0));

        // time filter "today": the platform notice of 20 days ago and yesterday's shopping message drop out
        messages.findViewById(R.id.container_shaixuan).performClick();
        ListView filters = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview);
        // Position 1 in the filter list is the "today" entry.
        filters.performItemClick(null, 1, 1);
        for (int i = 0; i < 4; i++) waitRows(tabs.get(i), Math.min(10, count(st, me, types[i], 1)));
        // Confirms the filter really dropped rows from the platform and shopping tabs, so the
        // per-tab checks above differ from the unfiltered ones.
        assertTrue(count(st, me, 6, 1) < count(st, me, 6, 0) && count(st, me, 1, 1) < count(st, me, 1, 0));
    }

    /**
     * Counts one user's messages of a type, where type 0 matches every type, that fall within the
     * given query date code.
     */
    private static int count(State st, long userId, int type, int queryDate) {
        int n = 0;
        synchronized (st) {
            for (State.Msg m : st.messages)
                if (m.userId == userId && (type == 0 || m.type == type) && State.inQueryDate(m.at, queryDate)) n++;
        }
        return n;
    }

    /**
     * State.at(daysAgo, null) dates the message that many days back, and the id is taken from
     * newId.
     */
    private static void msg(State st, long userId, int type, int daysAgo, String content) {
        State.Msg m = new State.Msg();
        m.id = st.newId();
        m.userId = userId;
        m.type = type;
        m.content = content;
        m.at = State.at(daysAgo, null);
        st.messages.add(m);
    }

    /**
     * Finds the message body among the activity's fragments; its child fragment manager holds the
     * four tabs.
     */
    private static MyInfomationBodyFragment body(Activity a) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyInfomationBodyFragment) return (MyInfomationBodyFragment) f;
        }
        throw new AssertionError("no message body");
    }

    private static RecyclerView list(Fragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
    }

    private static void waitRows(Fragment tab, int rows) throws Exception {
        // Waits until the tab's adapter holds exactly that many rows, so too many rows fail as
        // well as too few.
        AppTestRunner.waitFor(rows + " rows", () -> ((BaseQuickAdapter<?, ?>) list(tab).getAdapter()).getData().size() == rows);
    }

}
