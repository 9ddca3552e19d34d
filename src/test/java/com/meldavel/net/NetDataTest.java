/*
 * Tests the app's network stack end to end against a small com.sun HttpServer on 127.0.0.1. Before
 * each test, setUp starts the server on a free port, points the server setting at it and resets
 * the helper. The server's one handler records the method, the token header and the query or form
 * body, then answers with whatever the field body holds. Each test sets body first, then goes
 * through call, which sends the request through the NetData singleton and idles the main looper
 * until the listener fires. The recorded request fields are then checked.
 */
package com.meldavel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrerix.common.NetRequestContext;
import com.garrerix.common.YdConstants;
import com.google.gson.annotations.Expose;
import com.meldavel.common.SystemUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The network core (NetData -> RetrofitHTTPHelper -> ResultSubscriber) against a small HTTP server
 * on 127.0.0.1: each answer of the server reaches the listener on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetDataTest {

    public static class Item extends Business {
        @Expose
        String name;
        @Expose
        int count;
    }

    /**
     * A request with a fixed method, path and params. The path may be relative ("items") or a full
     * URL, as in the dead-port test, and params may be null.
     */
    static class Request extends BaseNetRequest {
        private final NetMethod method;
        private final String path;
        private final Map params;

        Request(NetMethod method, String path, Map params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public NetMethod getNetMethod() {
            return method;
        }

        @Override
        public String getUrlPath() {
            return path;
        }

        @Override
        public Map getParams() {
            return params;
        }
    }

    /** What the listener got, and on which looper. */
    static class Result<T> {
        boolean done;
        T data;
        int code;
        String msg;
        boolean onMainLooper;
    }

    /**
     * These fields are written on the server's handler thread and read by the test after call
     * returns. lastQuery holds the raw GET query, or the request body for any other method.
     */
    private HttpServer server;
    private String body;
    private String lastQuery;
    private String lastMethod;
    private String lastToken;

    @Before
    public void setUp() throws Exception {
        SystemUtils.setAppContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            lastMethod = exchange.getRequestMethod();
            lastToken = exchange.getRequestHeaders().getFirst("token");
            if ("GET".equals(lastMethod)) {
                lastQuery = exchange.getRequestURI().getRawQuery();
            } else {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // Reads until read returns -1 at the end of the stream, copying only the n bytes
                // each read filled.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                lastQuery = buf.toString("UTF-8");
            }
            // The body is read when the answer is sent, so a test can change it between calls, as
            // the zero-code test does.
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // The length is given in UTF-8 bytes, not chars. For example, "苹果" is 2 chars but 6
            // bytes.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(YdConstants.SERVER_SETTING,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // the helper is a singleton: pick up this test's server
        RetrofitHTTPHelper.getInstance(NetRequestContext.getInstance()).reset();
    }

    @After
    public void tearDown() {
        // Stops at once and clears the setting, so the next test never sees this test's port.
        server.stop(0);
        System.clearProperty(YdConstants.SERVER_SETTING);
    }

    /**
     * Returns only after a callback has run, or fails after 10 seconds. The result is filled in
     * from whichever of onSuccess or onError fires.
     */
    private <T> Result<T> call(INetRequest request, boolean post, Class<T> type) throws Exception {
        final Result<T> result = new Result<>();
        INetDataListener<Item> listener = new INetDataListener<Item>() {
            @Override
            public void onSuccess(Item data) {
                result.done = true;
                result.data = (T) data;
                // Records the looper so the test can check that answers are handed over on the
                // main thread.
                result.onMainLooper = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onError(int code, String msg) {
                result.done = true;
                result.code = code;
                result.msg = msg;
                result.onMainLooper = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onCompleted() {
            }
        };
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        if (post) {
            netData.postRemoteData(request, listener);
        } else {
            netData.getRemoteData(request, listener);
        }
        long end = System.currentTimeMillis() + 10000;
        // Each pass sleeps 20 ms, then idles the main looper so that callbacks posted there run.
        // That gives about 500 passes before the deadline.
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result.done);
        assertTrue(result.onMainLooper);
        return result;
    }

    /**
     * Takes alternating key, value pairs; for example, ("offset", 0, "limit", 10) gives {offset=0,
     * limit=10}. Keys must be Strings, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void getSendsQueryAndTokenAndFillsTheBean() throws Exception {
        body = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"name\":\"苹果\",\"count\":3}}";
        // The token goes into the shared context's appended headers. The finally block clears it
        // so that later tests send no token.
        NetRequestContext.getInstance().getAppendedHeaders().put(YdConstants.NET_REQUEST_HEADER_KEY_TOKEN, "t-1");
        try {
            Result<Item> r = call(new Request(INetRequest.NetMethod.GET, "items",
                    params("offset", 0, "limit", 10)), false, Item.class);
            assertEquals("苹果", r.data.name);
            assertEquals(3, r.data.count);
        } finally {
            NetRequestContext.getInstance().clearAppendedHeader();
        }
        assertEquals("GET", lastMethod);
        assertEquals("t-1", lastToken);
        // The params come from a HashMap, so their order in the query is not fixed and only
        // containment is checked.
        assertTrue(lastQuery, lastQuery.contains("offset=0") && lastQuery.contains("limit=10"));
    }

    @Test
    public void postSendsAFormWithJsonForBeans() throws Exception {
        // Code 2 is still treated as success, and "data":{} gives a bean with count 0.
        body = "{\"code\":2,\"msg\":\"\",\"data\":{}}";
        Item item = new Item();
        item.name = "a";
        Result<Item> r = call(new Request(INetRequest.NetMethod.POST, "save",
                params("amount", 300.0, "info", item)), true, Item.class);
        assertEquals(0, r.data.count);
        assertEquals("POST", lastMethod);
        // The form body arrives URL-encoded and is decoded first. The bean param shows up as its
        // JSON text.
        String form = URLDecoder.decode(lastQuery, "UTF-8");
        assertTrue(form, form.contains("amount=300.0"));
        assertTrue(form, form.contains("info={\"name\":\"a\",\"count\":0}"));
    }

    @Test
    public void zeroAndNegativeCodesGiveTheServerMessage() throws Exception {
        // Code -1 becomes ERROR_CODE_NOT_LOGIN, while code 0 is passed through as 0. In both cases
        // the server's msg reaches onError.
        body = "{\"code\":-1,\"msg\":\"请重新登录\",\"data\":{}}";
        Result<Item> r = call(new Request(INetRequest.NetMethod.GET, "me", null), false, Item.class);
        assertEquals(INetData.ERROR_CODE_NOT_LOGIN, r.code);
        assertEquals("请重新登录", r.msg);
        assertNull(r.data);

        body = "{\"code\":0,\"msg\":\"余额不足\",\"data\":{}}";
        r = call(new Request(INetRequest.NetMethod.GET, "me", null), false, Item.class);
        assertEquals(0, r.code);
        assertEquals("余额不足", r.msg);
    }

    @Test
    public void aBodyThatIsNoJsonObjectIsADataError() throws Exception {
        String expected = RuntimeEnvironment.getApplication().getString(INetData.ERROR_MSG_RESPONSE_DATA);
        // Neither a JSON array nor HTML is a JSON object. Both give ERROR_CODE_DATA with the
        // resource message.
        for (String bad : new String[]{"[1,2]", "<html>down</html>"}) {
            body = bad;
            Result<Item> r = call(new Request(INetRequest.NetMethod.GET, "x", null), false, Item.class);
            assertEquals(bad, INetData.ERROR_CODE_DATA, r.code);
            assertEquals(expected, r.msg);
        }
    }

    @Test
    public void aDeadPortIsANetError() throws Exception {
        // Binds a free port and closes it again, so a connection to that port is refused.
        java.net.ServerSocket dead = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = dead.getLocalPort();
        dead.close();
        Result<Item> r = call(new Request(INetRequest.NetMethod.GET,
                "http://127.0.0.1:" + port + "/api/x", null), false, Item.class);
        assertEquals(INetData.ERROR_CODE_NET, r.code);
        // assertSame requires the very ERROR_MSG_NET string instance, not just equal text.
        assertSame(INetData.ERROR_MSG_NET, r.msg);
    }
}
