/*
 * Checks the operation notice screen while the stub server's notice route throws. A failed first
 * page shows the thrown message, and a failed later page leaves a load-more row that reloads only
 * when tapped. fail swaps the route for one that throws Fail, restore remounts HomeApi over it,
 * and the finally restores the route for later tests.
 */
package com.garrerix.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.main.notice.OperationNoticeActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.Fail;
import stub.server.HomeApi;
import stub.server.Req;
import stub.server.State;
import stub.server.StubServer;

/** Operation notices when the server fails: the error shows, and a tap on the load-more row retries the page. */
@RunWith(AppTestRunner.class)
public class NoticeErrorsTest {

    @Test
    public void aFailedPageShowsTheErrorAndIsRetriedByATap() throws Exception {
        StubServer server = AppTestRunner.server;
        State st = server.state;
        int notices;
        synchronized (st) {
            // The loop only tops up to 13, keeping notices already in the state, so there is
            // always a second page after the first ten; notices holds the total expected once
            // every page has loaded.
            while (st.operationNotices.size() < 13) {
                State.OpNotice n = new State.OpNotice();
                n.content = "<p>公告</p>";
                n.at = State.at(6, null);
                st.operationNotices.add(n);
            }
            notices = st.operationNotices.size();
        }
        MainActivity main = Screens.startAs("Messenger", "13800000004", "123456");
        Intent open = new Intent(main, OperationNoticeActivity.class);
        try {
            fail(server);
            Activity first = Screens.open(open);
            // With the first page failing, the route's thrown message is expected on the
            // item_retry view.
            AppTestRunner.waitFor("the error", () -> "公告服务暂不可用".equals(
                    ((TextView) first.findViewById(R.id.item_retry)).getText().toString()));
            restore(server);

            Activity screen = Screens.open(open);
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            AppTestRunner.waitFor("the first page", () -> adapter.getData().size() == 10);
            // The route fails before layOut binds the load-more row, which is what asks for the
            // next page.
            fail(server);
            MineTabTest.layOut(list, 20000);
            AppTestRunner.waitFor("the failed page", () -> {
                // Each poll lays the list out again so position 10, the load-more row, is rebound
                // after the failed answer.
                MineTabTest.layOut(list, 20000);
                return "Loading failed, tap to retry".equals(
                        ((TextView) list.findViewHolderForAdapterPosition(10).itemView).getText().toString());
            });
            restore(server);
            MineTabTest.layOut(list, 20000);
            // The pause and the always-true wait give pending work time to run; the data still
            // holding 10 rows shows the restored route was not asked again without a tap.
            Thread.sleep(500);
            AppTestRunner.waitFor("no reload without a tap", () -> true);
            assertEquals(10, adapter.getData().size());
            list.findViewHolderForAdapterPosition(10).itemView.performClick();
            AppTestRunner.waitFor("the retried pages", () -> {
                // After the tap, each poll lays the list out 50000 px high so load-more keeps
                // binding until every notice has arrived.
                MineTabTest.layOut(list, 50000);
                return adapter.getData().size() == notices;
            });
        } finally {
            restore(server);
        }
    }

    private static void fail(StubServer server) {
        // The failing handler is registered for the same path HomeApi serves, so each notice
        // request throws Fail with that message.
        server.route("main/operationNotice", new StubServer.Api() {
            public Object call(Req r) {
                throw new Fail("公告服务暂不可用");
            }
        });
    }

    private static void restore(StubServer server) {
        new HomeApi(server.state).mount(server);
    }
}
