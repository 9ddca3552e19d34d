/*
 * Checks IdcardUtils.validateCard on valid and invalid ID numbers, and the avatar upload through
 * NetData against a local HttpServer that records each request body. startServer points
 * YdConstants.SERVER_SETTING at the local server and resets the Retrofit helper so that the next
 * request goes there; tearDown puts the runner's value back and resets the helper again. upload
 * posts a ModPersonalInfoRequest and pumps the main looper until a callback arrives. The
 * assertions can then read the multipart body captured in received.
 */
package com.garrerix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.garrerix.user.model.ModPersonalInfoRequest;
import com.garrerix.user.model.pojo.ModPersonalInfoResponse;
import com.meldavel.common.CustomBitmap;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.INetDataListener;
import com.meldavel.net.NetData;
import com.meldavel.net.RetrofitHTTPHelper;
import com.meldavel.util.IdcardUtils;
import com.garrerix.testing.AppTestRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Rules of the core helpers as their callers use them: the ID number check of the profile form,
 * and the avatar upload (crop result -> file -> multipart part with the file's MIME type).
 */
@RunWith(AppTestRunner.class)
public class CoreRulesTest {

    /**
     * Set only by startServer; tearDown treats null as "no server ran" and then leaves the
     * property alone.
     */
    private HttpServer server;
    /**
     * The raw body of the last request. The server's handler writes it, and upload clears it
     * before each post.
     */
    private String received;
    /**
     * Read when the test instance is built, before startServer changes the property, so tearDown
     * can restore it.
     */
    private final String runnerServer = System.getProperty(YdConstants.SERVER_SETTING);

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
            // back to the runner's stand-in server
            System.setProperty(YdConstants.SERVER_SETTING, runnerServer);
            // Reset after the property changes, as in startServer, so that later requests use the
            // restored address.
            RetrofitHTTPHelper.getInstance(NetRequestContext.getInstance()).reset();
        }
    }

    @Test
    public void idNumbersAsTheProfileFormChecksThem() {
        // PerfectPersonalInfoActivity passes the trimmed text of the field.
        for (String ok : new String[]{"11010519491231002X", "11010519491231002x", "320106199003071234",
                "130503670401001"}) {
            // Covers 18-digit numbers ending in an upper-case or lower-case X, a plain 18-digit
            // number and a 15-digit number.
            assertTrue(ok, IdcardUtils.validateCard(ok));
        }
        for (String bad : new String[]{"320106199003071235" /* check digit */, "320106199002301237" /* 30 Feb */,
                "990106199003071239" /* province */, "320106219903071235" /* born 2199 */,
                "13050367040100", "1305036704010011", "32010619900307123A", "abcdefghijklmno", ""}) {
            // Along with the commented cases, this refuses 14 and 16 digits, a letter other than X
            // in the check position, all letters, and the empty string.
            assertFalse(bad, IdcardUtils.validateCard(bad));
        }
    }

    @Test
    public void avatarUploadSendsTheFileWithItsMimeType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reply has code 1 and an avatar URL, which the listener's onSuccess must receive.
        startServer("{\"code\":1,\"msg\":\"\",\"data\":{\"avatar\":\"http://127.0.0.1/a.jpg\"}}");

        // The crop result (request 12) becomes a saved picture, as in SettingActivty.
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        CustomBitmap avatar = SystemUtils.getImage(crop, app);
        assertFalse(avatar.isEmpty());
        ModPersonalInfoResponse response = upload(avatar);
        assertEquals("http://127.0.0.1/a.jpg", response.getAvatar());
        // The part's filename is the saved file's own name, so it is read back from the path
        // getImage produced.
        String name = new File(avatar.getFileAbsolutePath()).getName();
        // The avatar part's header carries that file name with image/jpeg, and a separate userName
        // text part travels in the same body.
        assertTrue(received, received.contains("name=\"avatar\"; filename=\"" + name + "\"\r\nContent-Type: image/jpeg"));
        assertTrue(received, received.contains("name=\"userName\"\r\n"));

        // A file whose type is unknown goes as text/plain.
        File odd = new File(SystemUtils.getFileRoot(app), "note.zzqx");
        FileWriter w = new FileWriter(odd);
        w.write("x");
        w.close();
        CustomBitmap other = new CustomBitmap();
        other.setFileAbsolutePath(odd.getAbsolutePath());
        upload(other);
        assertTrue(received, received.contains("filename=\"note.zzqx\"\r\nContent-Type: text/plain"));
    }

    /**
     * Single-element arrays let the anonymous listener pass values back. onError only marks the
     * call done, so a failed call returns null and the caller's checks on the response or body
     * catch it.
     */
    private ModPersonalInfoResponse upload(CustomBitmap avatar) throws Exception {
        final ModPersonalInfoResponse[] result = new ModPersonalInfoResponse[1];
        final boolean[] done = new boolean[1];
        received = null;
        NetData.getInstance(NetRequestContext.getInstance()).postRemoteData(new ModPersonalInfoRequest("张三", avatar),
                new INetDataListener<ModPersonalInfoResponse>() {
                    @Override
                    public void onSuccess(ModPersonalInfoResponse data) {
                        result[0] = data;
                        done[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        done[0] = true;
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        // Polls for up to 10 seconds. Each round sleeps 20 ms and idles the main looper so that
        // callbacks posted to the main thread can run; with no callback, the test fails with "no
        // answer".
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done[0]);
        return result[0];
    }

    private void startServer(final String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under /api/ gets the same reply body; the handler stores the whole request as
        // UTF-8 text before answering.
        server.createContext("/api/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Loops until read returns 0 or -1, copying only the n bytes each read filled.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            received = buf.toString("UTF-8");
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // The declared length is that of the UTF-8 bytes, which can differ from body.length()
            // when the body holds multi-byte characters.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(YdConstants.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        RetrofitHTTPHelper.getInstance(NetRequestContext.getInstance()).reset();
    }
}
