package com.garrerix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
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
    public static StubServer server;
    public static ChatServer chat;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServers();
    }

    static synchronized void startServers() {
        if (server != null) {
            return;
        }
        try {
            server = StubServer.start(0);
            File files = Files.createTempDirectory("chat-files").toFile();
            chat = new ChatServer(0, files);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("garrerix.server", server.url);
        System.setProperty("garrerix.chat.server", chat.getRootUrl());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stub.")
                .build();
    }

    /** Idles the main looper until the condition holds (answers of the server arrive there). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
