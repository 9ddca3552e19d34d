package com.garrerix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stub.chat.ChatServer;
import stub.server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in servers: starts them once per JVM on free
 * ports of 127.0.0.1 before the app's Application is made, points the app's settings at them, and
 * shares their classes with the tests (so a test reads the same server state, e.g. the codes).
 */
public class AppTestRunner extends RobolectricTestRunner {
    /** Holds the servers for the runner and for the tests (the sandbox shares this class, not the runner). */
    public static final class Shared {
        public static StubServer server;
        public static ChatServer chat;
    }

    public static StubServer server = Shared.server;
    public static ChatServer chat = Shared.chat;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServers();
    }

    static synchronized void startServers() {
        if (Shared.server == null) {
            try {
                Shared.server = StubServer.start(0);
                File files = Files.createTempDirectory("chat-files").toFile();
                Shared.chat = new ChatServer(0, files);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        server = Shared.server;
        chat = Shared.chat;
        System.setProperty("garrerix.server", server.url);
        System.setProperty("garrerix.chat.server", chat.getRootUrl());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stub.")
                .doNotAcquireClass(Shared.class.getName())
                .build();
    }

    /** The app's singletons: dropped before each test, so each test starts as a fresh process would. */
    private static final String[] SINGLETONS = {
            "com.garrerix.user.YdCustomerAccount", "com.garrerix.user.model.ObtainCode",
            "com.garrerix.update.AutoUpdate", "com.garrerix.common.QrcodeHelper",
            "com.garrerix.common.ListFilterHelper", "com.garrerix.common.push.JPushHelper",
            "com.garrerix.common.NetRequestContext", "com.garrerix.base.city.CityManager",
            "com.garrerix.main.mine.buyback.simpleclass.BankCarSimpleClass",
            "com.garrerix.main.mine.recommend.PromotionManager", "com.garrerix.customview.GlobalDialog",
            "com.garrerix.customview.GlobalDialogForExplainForHome",
            "com.garrerix.customview.view.GlobalDialogHelper", "com.garrerix.customview.GlobalDialogForEditText",
            "com.garrerix.customview.GlobalDialogForExplain",
            "com.garrerix.myfunc.transformbean.receipt.ReceiptManager",
            "com.garrerix.myfunc.dailysettle.DialogAddBankCarSimpleClass", "com.meldavel.net.RetrofitHTTPHelper",
            "com.meldavel.net.NetData", "com.meldavel.common.ActivityManager",
            "com.meldavel.common.CustomLocationManager", "chat.icloudsoft.userwebchatlib.service.GetCache2Impl",
            "chat.icloudsoft.userwebchatlib.service.SendMessage2Impl",
            "chat.icloudsoft.userwebchatlib.service.SendMessageImpl", "com.amap.api.navi.AMapNavi",
            "com.anthonycr.grant.PermissionsManager", "com.umeng.socialize.UMShareAPI", "io.realm.Realm"};

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name, false, sandbox.getRobolectricClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int m = field.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType().isAssignableFrom(type)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * After each test: waits until the server has answered what the test left asked, so no answer
     * lands in the next test (the answers left on the main looper are dropped with it).
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            for (int quiet = 0, tries = 0; quiet < 5 && tries < 1500; tries++) {
                quiet = server.serving.get() == 0 ? quiet + 1 : 0;
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /** Waits until the app's requests are answered (about 100 ms with none served), taking the answers. */
    public static void settle() throws Exception {
        int[] quiet = {0};
        waitFor("the app's requests", () -> (quiet[0] = server.serving.get() == 0 ? quiet[0] + 1 : 0) >= 5);
    }

    /** Idles the main looper until the condition holds (answers of the server arrive there). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (last toast: "
                        + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
            }
            Thread.sleep(20);
        }
    }
}
