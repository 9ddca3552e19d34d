/*
 * Runs the chat module under Robolectric against a ChatServer that stores uploads in a temporary
 * folder. The server's root URL is passed to AppUtil.init in three forms. Each test opens
 * SessionDetailsActivity and drives the input, send, clear, picture and file controls. It then
 * checks what the server's desk received, the sendStatus of the last list item and the rows in
 * DbMessTransUtils. Background work is awaited by polling while the main looper is idled, so
 * posted callbacks run between the checks.
 */
package chat.icloudsoft.userwebchatlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.file.activity.FileActivity;
import chat.icloudsoft.userwebchatlib.utils.AppUtil;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stub.chat.ChatServer;

/** The chat jobs through the module's own code against the stand-in chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatJobsTest {
    private ChatServer server;
    private File storage;

    @Before
    public void start() throws Exception {
        storage = Files.createTempDirectory("chat-files").toFile();
        server = new ChatServer(0, storage);
        String root = server.getRootUrl(); // as YdgyApplication does with -Dgarrerix.chat.server
        AppUtil.init(RuntimeEnvironment.getApplication(), root.replaceFirst("^http", "ws") + "httpif", root + "download/", root);
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Polls every 20 ms for up to 10 s and idles the main looper after each miss so the activity's
     * posted work advances. The assert fails the test once the deadline passes.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next customer message handed to the desk, while the app's main thread runs. */
    private ChatServer.DeskItem nextCustomerMessage() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        ChatServer.DeskItem item;
        // Unlike waitFor, this returns null on timeout instead of failing, so callers assert
        // non-null. The main looper is idled between polls of the server.
        while ((item = server.nextCustomerMessage(20)) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return item;
    }

    /** Opens the chat as the Mine tab does. */
    private SessionDetailsActivity open() throws Exception {
        // The extras copy the Mine tab's launch: U100 is the customer id used by every database
        // check below, and 1708 is the host number that deskReply answers on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionDetailsActivity.class);
        intent.putExtra("custId", "U100");
        intent.putExtra("imUserNick", "张三");
        intent.putExtra("hostNum", "1708");
        ActivityController<SessionDetailsActivity> c = Robolectric.buildActivity(SessionDetailsActivity.class, intent).setup();
        final SessionDetailsActivity a = c.get();
        // open() returns only once the greeting starting with 您好 is the last item, so later sends
        // come after it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !a.mList.isEmpty() && content(a, a.mList.size() - 1).startsWith("您好");
            }
        });
        return a;
    }

    private static String content(SessionDetailsActivity a, int i) {
        return a.mList.get(i).getImcc().getRequest().getMessage().getContent();
    }

    private static messBean.ImccBean.RequestBean last(SessionDetailsActivity a) {
        return a.mList.get(a.mList.size() - 1).getImcc().getRequest();
    }

    /**
     * Clicks the positive button of the newest AlertDialog and idles the looper so its handler
     * runs; with no dialog shown, d is null and the click throws.
     */
    private static void confirmDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendTextAndEmojiReceiveReplyAndClear() throws Exception {
        final SessionDetailsActivity a = open();
        EditText input = (EditText) a.findViewById(R.id.session_detail_input_et);
        input.setText("你好 😀");
        a.findViewById(R.id.session_detail_send_btn).performClick();
        ChatServer.DeskItem item = nextCustomerMessage();
        assertNotNull(item);
        assertEquals("你好 😀", item.msg.content);
        // The request is captured before waiting, because the desk reply later becomes the last
        // item.
        final messBean.ImccBean.RequestBean sent = last(a);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(sent.getsendStatus());
            }
        });
        assertTrue(DbMessTransUtils.judgeMessageStautsData(sent.getmsgID()));

        server.deskReply("1708", "U100", "客服：请问订单号？");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "客服：请问订单号？".equals(content(a, a.mList.size() - 1));
            }
        });
        // Three rows, matching the greeting, the sent text and the reply now in the list.
        assertEquals(3, DbMessTransUtils.QueryCustIdData("U100").size());

        // The setting button asks for confirmation; accepting it empties both the list and the
        // stored rows.
        a.findViewById(R.id.session_detail_setting_btn).performClick();
        confirmDialog();
        assertEquals(0, a.mList.size());
        assertEquals(0, DbMessTransUtils.QueryCustIdData("U100").size());
    }

    @Test
    public void sendPictureAndFile() throws Exception {
        final SessionDetailsActivity a = open();
        // picture: the attachment panel's picture cell, then the gallery's answer
        a.findViewById(R.id.session_detail_attachment_iv).performClick();
        a.findViewById(R.id.chat_attachment_picture_ll).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picture cell must start an ACTION_GET_CONTENT request; the test answers that request
        // itself with a file Uri.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ChatServer.DeskItem item = nextCustomerMessage();
        assertNotNull(item);
        // The message carries the URL inside an img tag, and its last path segment names the file
        // the server saved under storage; 4 is the length of the bytes written above.
        String url = item.msg.content.replaceAll(".*<img>(.*)</img>.*", "$1");
        assertTrue(url, url.startsWith(server.getRootUrl() + "download/"));
        assertEquals(4, new File(storage, url.substring(url.lastIndexOf('/') + 1)).length());
        final messBean.ImccBean.RequestBean image = last(a);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(image.getsendStatus());
            }
        });

        // file: the attachment panel's file cell opens FileActivity, a document is picked there
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        Files.write(new File(dir, "报告.txt").toPath(), "report".getBytes(StandardCharsets.UTF_8));
        a.findViewById(R.id.chat_attachment_file_ll).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FileActivity.class.getName(), next.getComponent().getClassName());
        final FileActivity f = Robolectric.buildActivity(FileActivity.class, next).setup().get();
        final ViewPager pager = (ViewPager) f.findViewById(R.id.activity_file_layout_viewpager);
        // Page 1 holds the document list; it is awaited because its adapter may fill after setup.
        pager.setCurrentItem(1);
        final ListView docs = (ListView) f.findViewById(R.id.fragment_doc_layout_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return docs.getAdapter() != null && docs.getAdapter().getCount() == 1;
            }
        });
        // Picking the entry asks for confirmation; after accepting, FileActivity finishes and the
        // chat sends the file.
        docs.performItemClick(null, 0, 0);
        confirmDialog();
        assertTrue(f.isFinishing());
        item = nextCustomerMessage();
        assertNotNull(item);
        // The pattern fixes the exact XML, including the spaces inside the file tags, with a
        // word-character name ending in .txt under download/.
        assertTrue(item.msg.content, item.msg.content.matches("<weixin>< file>" + server.getRootUrl() + "download/\\w+\\.txt< /file><name>报告.txt</name></weixin>"));
        String fileUrl = item.msg.content.replaceAll(".*< file>(.*)< /file>.*", "$1");
        assertEquals("report", new String(Files.readAllBytes(new File(storage, fileUrl.substring(fileUrl.lastIndexOf('/') + 1)).toPath()), StandardCharsets.UTF_8));
        final messBean.ImccBean.RequestBean file = last(a);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(file.getsendStatus());
            }
        });
        // The stored content is escaped, so it is unescaped before looking for the original file
        // name.
        assertTrue(XmlTool.unescape(file.getMessage().getContent()).contains("报告.txt"));
    }
}
