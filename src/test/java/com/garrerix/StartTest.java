/*
 * Checks a first start with no stored session under AppTestRunner. The application's start-up work
 * must finish, the launcher entry must be MainActivity, and MainActivity must send a guest on to
 * LoginActivity with an empty form.
 */
package com.garrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garrerix.base.city.CityManager;
import com.garrerix.common.QrcodeHelper;
import com.garrerix.loginReg.LoginActivity;
import com.garrerix.main.MainActivity;
import com.garrerix.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The start as Android does it: the Application's onCreate, then the launcher with no stored session. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void aGuestIsSentFromTheLauncherToLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YdgyApplication);
        // onCreate loaded the cities from the server and made the APK download QR image
        AppTestRunner.waitFor("the city list", () -> !CityManager.getInstance().getProvinceList().isEmpty());
        assertNotNull(CityManager.getInstance().getCurCity());
        AppTestRunner.waitFor("the QR image", () -> new File(QrcodeHelper.getInstance().getApkDownloadQrcodePath()).length() > 0);
        // Resolves the launcher intent through the package manager, as Android does, so the test
        // fails if the launcher activity in the manifest changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // A guest does not stay on MainActivity: its setup starts LoginActivity. The intent is
        // read here from the shadow's queue of started activities.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is built into a real LoginActivity, so the test can check that the
        // form fields exist and the account field is empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.tv_login_type));
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_user)).getText().toString());
        assertNotNull(login.findViewById(R.id.et_login_password));
        assertNotNull(login.findViewById(R.id.btn_login));
    }
}
