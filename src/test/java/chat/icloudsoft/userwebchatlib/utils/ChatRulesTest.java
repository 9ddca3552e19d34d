/*
 * Checks the chat library's XML handling and its rules for duplicate server messages and the kept
 * sequence, under Robolectric. Server frames are built as text, parsed with XmlTool into messBean
 * objects, and then read back, encoded again as outgoing frames, or passed to GetCache2Impl and
 * SendMessage2Impl as if they had been received. Those singletons write to the DbMessTransUtils
 * store and to the preference that holds the sequence, so the row counts in the second test depend
 * on what its earlier steps stored.
 */
package chat.icloudsoft.userwebchatlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;

import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.service.GetCache2Impl;
import chat.icloudsoft.userwebchatlib.service.SendMessage2Impl;

import java.util.ArrayList;
import java.util.List;

/** The rules the chat rests on: the XML frames, dropping repeated server messages, the sequence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRulesTest {

    /**
     * Runs before each test, so the library has the application context and its socket, download
     * and base addresses before any call below uses them.
     */
    @Before
    public void init() {
        AppUtil.init(RuntimeEnvironment.getApplication(), "ws://127.0.0.1:1/httpif", "http://127.0.0.1:1/download/", "http://127.0.0.1:1/");
    }

    /**
     * Builds a frame from the server to customer U1 for host 1708. The content is escaped first,
     * so parsing returns the raw text: "a<b & 😀" reads back unchanged. Only the request element is
     * passed to toMessBean.
     */
    private static messBean serverMessage(String seq, String dateTime, String content) throws Exception {
        String frame = "<imcc><command><code>sendmessage2</code></command><request><host-im-number>1708</host-im-number>"
                + "<cust-im-number>U1</cust-im-number><sequence>" + seq + "</sequence><message><content>"
                + XmlTool.escape(content) + "</content><date-time>" + dateTime + "</date-time></message></request></imcc>";
        Element root = XmlTool.parseRoot(frame);
        return XmlTool.toMessBean("sendmessage2", XmlTool.child(root, "request"));
    }

    @Test
    public void framesBothWays() throws Exception {
        messBean in = serverMessage("8", "1700000000000", "a<b & 😀");
        assertEquals("8", in.getImcc().getRequest().getSequence());
        assertEquals("U1", in.getImcc().getRequest().getCustimnumber());
        assertEquals("a<b & 😀", in.getImcc().getRequest().getMessage().getContent());

        // a message of the customer: raw text is escaped, already escaped media markup is kept
        in.getImcc().getRequest().setmsgID("m-1");
        // The outgoing frame is parsed again, so the test checks what a receiver would read rather
        // than the raw string.
        String out = XmlTool.sendMessage2(in);
        Element req = XmlTool.child(XmlTool.parseRoot(out), "request");
        assertEquals("m-1", XmlTool.childText(req, "msgID"));
        assertEquals("a<b & 😀", XmlTool.childText(XmlTool.child(req, "message"), "content"));
        // Traced: the entity text goes into the frame unchanged, and one parse turns &lt;img&gt;
        // into <img>. The parsed content therefore equals the plain markup, not the entities.
        in.getImcc().getRequest().getMessage().setContent("&lt;weixin&gt;&lt;img&gt;http://x/1.png&lt;/img&gt;&lt;/weixin&gt;");
        req = XmlTool.child(XmlTool.parseRoot(XmlTool.sendMessage2(in)), "request");
        assertEquals("<weixin><img>http://x/1.png</img></weixin>", XmlTool.childText(XmlTool.child(req, "message"), "content"));

        // The third argument of the cache request ends up in its sequence element.
        Element cache = XmlTool.child(XmlTool.parseRoot(XmlTool.sendgetCacheXml("1708", "U1", "5", "2")), "request");
        assertEquals("5", XmlTool.childText(cache, "sequence"));
        // analyzeNode returns the text of the named element as written, including the space in the
        // file name.
        assertEquals("http://h/download/a b.txt", XmlTool.analyzeNode("<result><url>http://h/download/a b.txt</url></result>", "url"));
    }

    @Test
    public void repeatedServerMessagesDroppedAndSequenceKept() throws Exception {
        // Collects what the cache listener passes on, so the test can count the messages that
        // would be shown.
        final List<messBean> shown = new ArrayList<>();
        GetCache2Impl.getInstance().getSessionListListener(new RequestCallBack<messBean>() {
            @Override
            public void onSuccess(messBean result) {
                shown.add(result);
            }

            @Override
            public void onFaile(int ErrorCode, String ErrorInfo) {
            }
        });
        // The same frame arrives twice (sequence 7, time 100). The second copy is dropped, which
        // leaves one callback and one stored row for U1.
        GetCache2Impl.getInstance().onCacheMessage(serverMessage("7", "100", "hello"));
        GetCache2Impl.getInstance().onCacheMessage(serverMessage("7", "100", "hello"));
        assertEquals(1, shown.size());
        assertEquals(1, DbMessTransUtils.QueryCustIdData("U1").size());

        // the same message pushed again: judgeRepeatServer tells the screen to drop it
        SendMessage2Impl.getInstance().onServerMessage(serverMessage("9", "200", "again"));
        assertTrue(DbMessTransUtils.judgeRepeatServer("200", "9"));
        SendMessage2Impl.getInstance().onServerMessage(serverMessage("9", "200", "again"));
        assertFalse(DbMessTransUtils.judgeRepeatServer("200", "9"));
        assertEquals(2, DbMessTransUtils.QueryCustIdData("U1").size());

        // the highest sequence stays; an older one (the welcome's 0) does not lower it
        SendMessage2Impl.keepSequence("0");
        assertEquals("9", SPUtil.getString(RuntimeEnvironment.getApplication(), Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0"));
    }
}
