/*
 * Drives the login, registration, password-reset, logout, second-password and phone-change screens
 * against the shared test server, and checks that each refusal leaves things unchanged. The
 * refusals are a wrong role, a code request for a phone that is already registered or not
 * registered, a logout whose token is gone, a wrong old second password and a phone already in
 * use. Helpers from AccountJobsTest fill fields, click and wait for a toast, open the next screen
 * and read the codes the server issued. Afterwards, YdCustomerAccount and the server's records are
 * read to confirm what a refused step left behind.
 */
package com.garrerix.account;

import static com.garrerix.account.AccountJobsTest.clickForToast;
import static com.garrerix.account.AccountJobsTest.code;
import static com.garrerix.account.AccountJobsTest.newMessenger;
import static com.garrerix.account.AccountJobsTest.open;
import static com.garrerix.account.AccountJobsTest.pick;
import static com.garrerix.account.AccountJobsTest.server;
import static com.garrerix.account.AccountJobsTest.settings;
import static com.garrerix.account.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.NetRequestContext;
import com.garrerix.loginReg.LoginActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The rules and error paths the account jobs rest on. */
@RunWith(AppTestRunner.class)
public class AccountRulesTest {

    /**
     * The same phone and password are refused for the other two roles, so the login request must
     * carry the selected role. Then the user ID 200001 logs in as the merchant whose phone is
     * 13800000002.
     */
    @Test
    public void loginSendsTheChosenRole() throws Exception {
        Activity login = Screens.start();
        // the Merchant's phone is no Messenger's or ServiceProvider's account
        Screens.fillLogin(login, "Messenger", "13800000002", "123456");
        clickForToast(login, R.id.btn_login, "账号或密码错误");
        Screens.fillLogin(login, "ServiceProvicer", "13800000002", "123456");
        clickForToast(login, R.id.btn_login, "账号或密码错误");
        // The two refused attempts wrote no role, so the account still reads as Guest.
        assertEquals(RoleType.Guest.getCode(), YdCustomerAccount.getInstance().getRole().getType());
        // the uID works as the account too
        Screens.login(login, "Merchant", "200001", "123456");
        assertEquals(RoleType.Merchant.getCode(), YdCustomerAccount.getInstance().getRole().getType());
        // The phone comes from the account info the server returned, which shows that the ID and
        // the phone name the same account.
        assertEquals("13800000002", YdCustomerAccount.getInstance().getAccountInfo().getPhone());
    }

    /**
     * Code requests the server refuses leave the button at its idle label, so a countdown starts
     * only after an accepted request. The register form also checks its protocol box before
     * sending anything.
     */
    @Test
    public void refusedCodeRequestsStartNoCountdown() throws Exception {
        Activity login = Screens.start();
        Activity reg = open(login, R.id.tv_register);
        type(reg, R.id.regist_et_phonenumber, "13800000001");
        clickForToast(reg, R.id.obtain_code, "该手机号已注册");
        // The button still shows the obtain_code string; a running countdown would have replaced
        // this text.
        assertEquals(reg.getString(R.string.obtain_code), ((TextView) reg.findViewById(R.id.obtain_code)).getText().toString());
        // the form's own checks come before any request: the protocol unticked
        ((android.widget.CheckBox) reg.findViewById(R.id.regist_check_iv)).setChecked(false);
        type(reg, R.id.regist_et_refereeid, "100001");
        type(reg, R.id.et_real_name, "王");
        type(reg, R.id.regist_et_inputcode, "123456");
        type(reg, R.id.regist_et_password, "123456");
        type(reg, R.id.regist_et_once_password, "123456");
        // Every other field is filled with a valid value, so the protocol_error toast can only
        // come from the unticked box.
        clickForToast(reg, R.id.regist_btn, reg.getString(R.string.protocol_error));

        Activity forget = open(login, R.id.tv_forget_psw);
        type(forget, R.id.forget_et_phone, "13912345678");
        // With no use type chosen, the form refuses locally with forget_usetype before any request
        // is made.
        clickForToast(forget, R.id.obtain_code, forget.getString(R.string.forget_usetype));
        pick(forget, R.id.forget_ll_usetype, "Messenger");
        clickForToast(forget, R.id.obtain_code, "该手机号未注册");
        assertEquals(forget.getString(R.string.obtain_code), ((TextView) forget.findViewById(R.id.obtain_code)).getText().toString());
        // code() finds nothing for this phone, so the refused request stored no code on the
        // server.
        assertNull(code("13912345678", 4));
    }

    /**
     * The token is taken out of the server's set before logging out, so the server rejects the
     * logout call, yet the app must still drop its session.
     */
    @Test
    public void logoutClearsTheSessionEvenWhenTheServerRefuses() throws Exception {
        Activity settings = settings("13800000004");
        // The token set is changed while holding the server object's lock.
        synchronized (server()) {
            server().tokens.remove(YdCustomerAccount.getInstance().getAccountInfo().getToken());
        }
        settings.findViewById(R.id.btn_exit_account).performClick();
        // Confirms the logout dialog; the rejected logout request follows from this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.globalBtnConmite).performClick();
        assertTrue(Screens.next(settings) instanceof LoginActivity);
        assertEquals(RoleType.Guest.getCode(), YdCustomerAccount.getInstance().getRole().getType());
        // No extra request headers remain after logout.
        assertTrue(NetRequestContext.getInstance().getAppendedHeaders().isEmpty());
        // The saved current user id is reset to 0 rather than removed; a removed key would read
        // back the default -1.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(settings).getLong("currentUserId", -1));
        // the next start is a guest's
        AccountJobsTest.restart();
        assertTrue(Screens.start() instanceof LoginActivity);
    }

    /**
     * The server holds 888888 as this user's second password, so the modify section shows. The
     * save is refused first locally for the missing code, then by the server for the wrong old
     * password.
     */
    @Test
    public void secondPasswordFormFollowsTheServerCheck() throws Exception {
        // a second password on the server: the modify form; a wrong old one is refused, the screen stays
        Activity settings = settings("13800000001");
        Activity mod = open(settings, R.id.ll_modify_second_pwd);
        // The form picks its section only once the server check returns, hence the wait.
        AppTestRunner.waitFor("the modify form", () -> mod.findViewById(R.id.modify_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mod.findViewById(R.id.setting_ll).getVisibility());
        type(mod, R.id.modify_et_used_second_pwd, "111111");
        type(mod, R.id.modify_et_new_second_pwd, "777777");
        type(mod, R.id.modify_et_confirm_second_pwd, "777777");
        // With no code typed, code_error_desc fires before any request is sent.
        clickForToast(mod, R.id.modify_save, mod.getString(R.string.code_error_desc));
        type(mod, R.id.et_code, "123456");
        clickForToast(mod, R.id.modify_save, "原二级密码错误");
        assertFalse(mod.isFinishing());
        // The stored second password is still 888888, not the 777777 that was typed.
        assertEquals("888888", server().byPhone("13800000001", 1).secondPassword);
    }

    /**
     * A new messenger's phone change has two steps. The unbind screen refuses a missing code and a
     * wrong code without moving on, and the bind screen refuses a phone that is already
     * registered; the server keeps the original phone throughout.
     */
    @Test
    public void phoneChangeStopsOnRefusal() throws Exception {
        String phone = newMessenger();
        Activity settings = settings(phone);
        Activity unbind = open(settings, R.id.ll_bind_phone);
        clickForToast(unbind, R.id.btn_next, unbind.getString(R.string.code_error_desc));
        unbind.findViewById(R.id.obtain_code).performClick();
        AppTestRunner.waitFor("the code", () -> code(phone, 5) != null);
        // Picks a value that differs from the real code: 111111 if the code happens to be 000000,
        // and 000000 otherwise.
        type(unbind, R.id.et_code, code(phone, 5).equals("000000") ? "111111" : "000000");
        clickForToast(unbind, R.id.btn_next, "验证码错误");
        // No next screen was started, so a wrong code keeps the user on the unbind step.
        assertNull(shadowOf(unbind).peekNextStartedActivity());
        type(unbind, R.id.et_code, code(phone, 5));
        unbind.findViewById(R.id.btn_next).performClick();
        // The correct code moves on to the bind screen.
        Activity bind = Screens.next(unbind);
        // a phone in use gets no code; the old phone stays
        type(bind, R.id.et_phone, "13800000005");
        clickForToast(bind, R.id.tv_obtain_code, "该手机号已注册");
        type(bind, R.id.et_code, "123456");
        // Even with a code typed, submitting 13800000005 is refused, so the number is checked
        // again at submit.
        clickForToast(bind, R.id.btn_next, "该手机号已被使用");
        assertFalse(bind.isFinishing());
        assertEquals(phone, server().byPhone(phone, 1).cellPhone);
    }
}
