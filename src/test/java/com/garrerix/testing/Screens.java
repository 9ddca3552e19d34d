package com.garrerix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.garrerix.R;
import com.garrerix.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a user does, from its launcher. */
public class Screens {

    /** Opens the activity that the intent names, as Android would, and takes it to resumed. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppTestRunner.waitFor("the screen", () -> true);
        return activity;
    }

    /**
     * Opens the screen that the intent names while the server holds its answers, leaves it (paused,
     * stopped, destroyed), then lets the answers arrive: the late answers must find it gone quietly.
     */
    public static void leaveWhileLoading(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        synchronized (AppTestRunner.server.state) {
            Robolectric.buildActivity(type, intent).setup().pause().stop().destroy();
        }
        AppTestRunner.settle();
    }

    /** Opens the screen that the given one started last; fails if it started none. */
    public static Activity next(Activity from) throws Exception {
        // intents with no screen (e.g. a permission request) are passed over
        AppTestRunner.waitFor("a screen started by " + from.getClass().getSimpleName(), () -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            while (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                started = shadowOf(from).peekNextStartedActivity();
            }
            return started != null;
        });
        return open(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Opens the screen of the given type that the activity started; screens that answers of a
     * previous session may still start (e.g. a token notice) are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        AppTestRunner.waitFor("a " + type.getSimpleName(), () -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            while (started != null && (started.getComponent() == null
                    || !type.getName().equals(started.getComponent().getClassName()))) {
                shadowOf(from).getNextStartedActivity();
                started = shadowOf(from).peekNextStartedActivity();
            }
            return started != null;
        });
        return type.cast(open(shadowOf(from).getNextStartedActivity()));
    }

    /** The app's start: the launcher, and for a guest the Login screen it sends them to. */
    public static Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = open(launch);
        Intent next = shadowOf(main).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) { // e.g. a permission request
            shadowOf(main).getNextStartedActivity();
            next = shadowOf(main).peekNextStartedActivity();
        }
        return next != null ? next(main) : main;
    }

    /**
     * From the Login screen: picks the role (Messenger, Merchant, ServiceProvicer) in the type
     * picker, types account and password and logs in; returns the main screen that opens.
     */
    public static MainActivity login(Activity login, String role, String account, String password) throws Exception {
        fillLogin(login, role, account, password);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = next(login, MainActivity.class);
        AppTestRunner.settle(); // the main screen's first loads, before a test leaves or changes it
        return main;
    }

    public static void fillLogin(Activity login, String role, String account, String password) {
        if (role != null) {
            login.findViewById(R.id.login_rl_user_type).performClick();
            Dialog types = ShadowDialog.getLatestDialog();
            types.findViewById(login.getResources().getIdentifier(
                    "tvBtn_viewdialogmain_" + role, "id", login.getPackageName())).performClick();
        }
        ((EditText) login.findViewById(R.id.et_login_user)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
    }

    /** Starts the app and signs in with the role; returns the role's main screen. */
    public static MainActivity startAs(String role, String account, String password) throws Exception {
        return login(start(), role, account, password);
    }
}
