/*
 * Logs in through the app's screens, has the chat server queue a desk reply for the account's UID,
 * then taps the Mine tab's right icon and checks the chat screen that opens. The wait covers the
 * history, which arrives asynchronously. The asserts then check the custId extra, the text of the
 * first list row after a manual layout, and that the list has as many entries as the rows stored
 * locally for that UID.
 */
package chat.icloudsoft.userwebchatlib.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;

import com.garrerix.R;
import com.garrerix.main.MainActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;
import com.garrerix.user.YdCustomerAccount;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The service chat opened from the Mine tab as a logged-in member shows the stored conversation. */
@RunWith(AppTestRunner.class)
public class ChatFromMineTest {

    @Test
    public void mineOpensTheChatWithItsHistory() throws Exception {
        MainActivity main = Screens.startAs("Messenger", "13800000005", "123456");
        String uid = YdCustomerAccount.getInstance().getAccountInfo().getUID();
        // The reply is queued before the screen opens, so the first item of mList is expected to
        // be this reply.
        AppTestRunner.chat.deskReply("1708", uid, "上次的回复");
        main.findViewById(R.id.myLoveV2RightIcon).performClick();
        final SessionDetailsActivity screen = (SessionDetailsActivity) Screens.next(main);
        AppTestRunner.waitFor("the history", () -> screen.mList.size() >= 1
                && "上次的回复".equals(screen.mList.get(0).getImcc().getRequest().getMessage().getContent()));
        assertEquals(uid, screen.getIntent().getStringExtra("custId"));
        // shown in the first bubble and kept in the local store
        RecyclerView list = (RecyclerView) screen.findViewById(chat.icloudsoft.userwebchatlib.R.id.session_detail_list_view);
        // A fixed 720x1200 measure and layout make the RecyclerView create its rows, because no
        // window lays it out in this test.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        TextView first = (TextView) list.getChildAt(0).findViewById(chat.icloudsoft.userwebchatlib.R.id.chat_item_content_tv);
        assertEquals("上次的回复", first.getText().toString());
        assertEquals(screen.mList.size(), DbMessTransUtils.QueryCustIdData(uid).size());
    }
}
