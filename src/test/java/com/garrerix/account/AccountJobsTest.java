/*
 * Drives each account task through the app's own screens, from the launcher onward, against the
 * server that AppTestRunner runs locally. Screens and the helper methods move between activities,
 * type into fields and click buttons. The assertions read the resulting toasts and dialogs, the
 * YdCustomerAccount and NetRequestContext singletons, and the server's State. Many steps poll with
 * AppTestRunner.waitFor, because a result may arrive after the click returns. The helpers at the
 * end register accounts over the server's HTTP API, read verification codes from State, decode QR
 * and bar code images, and reset the app's singletons to imitate a new process.
 */
package com.garrerix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.common.NetRequestContext;
import com.garrerix.customview.view.GlobalTokenInvalidActivity;
import com.garrerix.loginReg.LoginActivity;
import com.garrerix.loginReg.RegisterActivity;
import com.garrerix.main.MainActivity;
import com.garrerix.settings.SettingActivty;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stub.server.State;

/** The account jobs, each driven through the real screens from the app's start. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    @Test
    public void logIn() throws Exception {
        Activity login = Screens.start();
        assertTrue(login instanceof LoginActivity);
        // the harmless mistakes the screen checks, in its order
        Screens.fillLogin(login, null, "13800000001", "123456");
        clickForToast(login, R.id.btn_login, login.getString(R.string.login_type));
        // Each later case fixes the previous fault and introduces one new one, so only one check
        // can fail at a time.
        Screens.fillLogin(login, "Messenger", "", "123456");
        clickForToast(login, R.id.btn_login, login.getString(R.string.user_error_desc));
        // A password of a single space is rejected on the screen, before any request is sent.
        Screens.fillLogin(login, null, "13800000001", " ");
        clickForToast(login, R.id.btn_login, login.getString(R.string.password_error_desc));
        // A well-formed but wrong password passes the screen's checks, and the server's error
        // message appears as a toast. The login screen stays open.
        Screens.fillLogin(login, null, "13800000001", "654321");
        clickForToast(login, R.id.btn_login, "账号或密码错误");
        assertFalse(login.isFinishing());

        // A good sign-in finishes the login screen and shows the Merchant main screen with its
        // bottom navigation visible.
        MainActivity main = Screens.login(login, "Merchant", "13800000002", "123456");
        assertTrue(login.isFinishing());
        assertEquals(RoleType.Merchant.getCode(), YdCustomerAccount.getInstance().getRole().getType());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_bottom).getVisibility());
        // The session token is added as a header for later requests, and the server maps the same
        // token back to the account's phone.
        String token = YdCustomerAccount.getInstance().getAccountInfo().getToken();
        assertEquals(token, NetRequestContext.getInstance().getAppendedHeaders().get("token"));
        assertEquals("13800000002", server().byToken(token).cellPhone);

        // a restart (fresh singletons, stored session) goes straight to the role's main screen
        restart();
        Activity again = Screens.start();
        assertTrue(again instanceof MainActivity);
        assertEquals(RoleType.Merchant.getCode(), YdCustomerAccount.getInstance().getRole().getType());
        assertEquals(token, NetRequestContext.getInstance().getAppendedHeaders().get("token"));
    }

    @Test
    public void register() throws Exception {
        Activity login = Screens.start();
        login.findViewById(R.id.tv_register).performClick();
        // Peeks at the intent instead of taking it, so Screens.next can still find it. The intent
        // is also kept so the register screen's result can be delivered back to login at the end.
        Intent toRegister = shadowOf(login).peekNextStartedActivity();
        Activity reg = Screens.next(login);
        assertTrue(reg instanceof RegisterActivity);
        String phone = freshPhone();
        type(reg, R.id.regist_et_phonenumber, phone);
        TextView obtain = reg.findViewById(R.id.obtain_code);
        assertTrue(obtain.isEnabled());
        // Requesting a code starts a countdown whose text ends in S. While it runs, the button
        // does not accept clicks.
        obtain.performClick();
        AppTestRunner.waitFor("the countdown", () -> obtain.getText().toString().endsWith("S"));
        assertFalse(obtain.isClickable());
        // the scan button opens the scanner; without a picture it gives nothing back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        reg.findViewById(R.id.regist_iv_scan).performClick();
        Activity scanner = Screens.next(reg);
        assertTrue(scanner instanceof CaptureActivity);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // the protocol
        reg.findViewById(R.id.regist_tv_protocol).performClick();
        Activity protocol = Screens.next(reg);
        assertEquals("file:///android_asset/regprotocol.html",
                shadowOf((WebView) protocol.findViewById(R.id.wvContent)).getLastLoadedUrl());

        type(reg, R.id.regist_et_refereeid, "100001");
        type(reg, R.id.et_real_name, "张新");
        // Types a code that is certain to be wrong: if the server's code is 000000 it types
        // 111111, otherwise 000000.
        type(reg, R.id.regist_et_inputcode, "000000".equals(code(phone, 1)) ? "111111" : "000000");
        type(reg, R.id.regist_et_password, "123456");
        // The confirmation differs from the password, so the first submit fails on that check
        // before any server call.
        type(reg, R.id.regist_et_once_password, "123457");
        ((android.widget.CheckBox) reg.findViewById(R.id.regist_check_iv)).setChecked(true);
        clickForToast(reg, R.id.regist_btn, reg.getString(R.string.confirm_pwd_error_desc));
        type(reg, R.id.regist_et_once_password, "123456");
        // From here each submit fixes the last fault and adds a new one: a wrong code, then the
        // unknown referee 999999, then a phone starting with 2 (13956789012 becomes 23956789012).
        clickForToast(reg, R.id.regist_btn, "验证码错误");
        type(reg, R.id.regist_et_inputcode, code(phone, 1));
        type(reg, R.id.regist_et_refereeid, "999999");
        clickForToast(reg, R.id.regist_btn, "推荐人不存在");
        type(reg, R.id.regist_et_refereeid, "100001");
        type(reg, R.id.regist_et_phonenumber, "2" + phone.substring(1));
        clickForToast(reg, R.id.regist_btn, "手机号码格式错误");
        type(reg, R.id.regist_et_phonenumber, phone);
        reg.findViewById(R.id.regist_btn).performClick();
        // The success dialog is awaited by its confirm button, and clicking that button finishes
        // the register screen.
        AppTestRunner.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.globalBtnConmite) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.globalBtnConmite).performClick();
        assertTrue(reg.isFinishing());
        // Passes the register screen's result to login as Android would, which fills the account
        // field with the new phone.
        shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_login_user)).getText().toString());
        // The server linked the new account to the referee whose uID is 100001.
        assertEquals("100001", server().account(server().byPhone(phone, 1).inviterId).uID);
        login.findViewById(R.id.btn_login).performClick();
        Screens.next(login);
        assertEquals(phone, YdCustomerAccount.getInstance().getAccountInfo().getPhone());
    }

    @Test
    public void forgetLoginPassword() throws Exception {
        String phone = newMessenger();
        Activity login = Screens.start();
        login.findViewById(R.id.tv_forget_psw).performClick();
        Activity forget = Screens.next(login);
        pick(forget, R.id.forget_ll_usetype, "Messenger");
        type(forget, R.id.forget_et_phone, phone);
        forget.findViewById(R.id.obtain_code).performClick();
        // Waits until the server holds a code for this phone under module 4, the module this
        // screen requests.
        AppTestRunner.waitFor("the code", () -> code(phone, 4) != null);
        type(forget, R.id.forget_et_code, code(phone, 4));
        type(forget, R.id.forget_et_password, "654321");
        type(forget, R.id.forget_et_confirm_psw, "654321");
        // A successful reset finishes the screen. After that, the old password 123456 fails and
        // the new one signs in.
        clickForToast(forget, R.id.forget_btn_confirm, forget.getString(R.string.modify_success));
        assertTrue(forget.isFinishing());
        Screens.fillLogin(login, "Messenger", phone, "123456");
        clickForToast(login, R.id.btn_login, "账号或密码错误");
        assertTrue(Screens.login(login, null, phone, "654321") != null);
    }

    @Test
    public void changeLoginPasswordAndPhone() throws Exception {
        String phone = newMessenger();
        Activity settings = settings(phone);
        // Settings shows the server's uID and the real name that newMessenger registered.
        assertEquals(server().byPhone(phone, 1).uID, ((TextView) settings.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("测试会员", ((TextView) settings.findViewById(R.id.realname)).getText().toString());

        Activity modify = open(settings, R.id.ll_modify_login_pwd);
        type(modify, R.id.et_used_password, "123456");
        type(modify, R.id.et_new_password, "234567");
        type(modify, R.id.et_confirm_password, "234567");
        clickForToast(modify, R.id.modify_confirm, modify.getString(R.string.modify_success));
        // The new login password must reach the server's account, not only the screen.
        assertEquals("234567", server().byPhone(phone, 1).password);

        // Changing the phone takes two screens. A code sent to the old phone (module 5) unlocks
        // the bind screen, which then needs a code sent to the new phone (module 6).
        Activity unbind = open(settings, R.id.ll_bind_phone);
        assertEquals(phone, ((TextView) unbind.findViewById(R.id.tv_used_phone)).getText().toString());
        unbind.findViewById(R.id.obtain_code).performClick();
        AppTestRunner.waitFor("the code", () -> code(phone, 5) != null);
        type(unbind, R.id.et_code, code(phone, 5));
        unbind.findViewById(R.id.btn_next).performClick();
        Activity bind = Screens.next(unbind);
        String newPhone = freshPhone();
        type(bind, R.id.et_phone, newPhone);
        bind.findViewById(R.id.tv_obtain_code).performClick();
        AppTestRunner.waitFor("the code", () -> code(newPhone, 6) != null);
        type(bind, R.id.et_code, code(newPhone, 6));
        clickForToast(bind, R.id.btn_next, bind.getString(R.string.bind_phone_success));
        // Binding returns to SettingActivty. The phone held by the app changes later, hence the
        // wait.
        Activity back = Screens.next(bind);
        assertTrue(back instanceof SettingActivty);
        assertNotNull(server().byPhone(newPhone, 1));
        AppTestRunner.waitFor("the new phone", () -> newPhone.equals(YdCustomerAccount.getInstance().getAccountInfo().getPhone()));
    }

    @Test
    public void secondPassword() throws Exception {
        String phone = newMessenger();
        Activity settings = settings(phone);
        // first set: no second password yet
        Activity set = open(settings, R.id.ll_modify_second_pwd);
        // With no second password set, this row shows the set form (setting_ll). Once one exists,
        // the same row shows the modify form (modify_ll) instead.
        AppTestRunner.waitFor("the set form", () -> set.findViewById(R.id.setting_ll).getVisibility() == View.VISIBLE);
        type(set, R.id.setting_et_new_second_pwd, "666666");
        type(set, R.id.setting_et_confirm_second_pwd, "666666");
        clickForToast(set, R.id.modify_confirm, set.getString(R.string.setting_success));
        assertEquals("666666", server().byPhone(phone, 1).secondPassword);
        // Destroys the finished set screen before the same row is opened again.
        closed(set);
        // modify with the old one and a code
        Activity mod = open(settings, R.id.ll_modify_second_pwd);
        AppTestRunner.waitFor("the modify form", () -> mod.findViewById(R.id.modify_ll).getVisibility() == View.VISIBLE);
        mod.findViewById(R.id.obtain_code).performClick();
        // Modifying needs a code under module 3 plus the old second password. The forgot path
        // below uses module 7 and needs only a code.
        AppTestRunner.waitFor("the code", () -> code(phone, 3) != null);
        type(mod, R.id.et_code, code(phone, 3));
        type(mod, R.id.modify_et_used_second_pwd, "666666");
        type(mod, R.id.modify_et_new_second_pwd, "777777");
        type(mod, R.id.modify_et_confirm_second_pwd, "777777");
        clickForToast(mod, R.id.modify_save, mod.getString(R.string.modify_success));
        assertEquals("777777", server().byPhone(phone, 1).secondPassword);
        // forgot: a code to the own phone
        Activity forget = open(settings, R.id.ll_forget_pwd);
        forget.findViewById(R.id.obtain_code).performClick();
        AppTestRunner.waitFor("the code", () -> code(phone, 7) != null);
        type(forget, R.id.et_code, code(phone, 7));
        type(forget, R.id.et_second_pwd, "888889");
        type(forget, R.id.et_confirm_second, "888889");
        clickForToast(forget, R.id.confirm, forget.getString(R.string.modify_success));
        assertEquals("888889", server().byPhone(phone, 1).secondPassword);
    }

    @Test
    public void versionAndAbout() throws Exception {
        Activity settings = settings("13800000004");
        Activity version = open(settings, R.id.ll_version_message);
        String installed = version.getPackageManager().getPackageInfo(version.getPackageName(), 0).versionName;
        // The version text is the version_name string filled with the installed versionName, so it
        // follows the package rather than a fixed value.
        assertEquals(version.getString(R.string.version_name, installed),
                ((TextView) version.findViewById(R.id.version_code)).getText().toString());
        clickForToast(version, R.id.btn_check, "你已经是最新版了");
        // the QR of the APK download page, made at the app's start
        String apk = com.garrerix.common.QrcodeHelper.getInstance().getApkDownloadPath();
        AppTestRunner.waitFor("the APK QR", () -> new java.io.File(
                com.garrerix.common.QrcodeHelper.getInstance().getApkDownloadQrcodePath()).length() > 0);
        version.findViewById(R.id.rl_layout).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        // The dialog's content view holds the QR as its first child. It must be an ImageView with
        // a BitmapDrawable for decode() to read it.
        assertEquals(apk, decode((ImageView) ((android.view.ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0)));
        // share to WeChat: not installed, then installed and the share confirmed
        version.findViewById(R.id.iv_share).performClick();
        // Choosing the share target while its package is absent gives the share_error toast and
        // finishes the version screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
        assertEquals(version.getString(R.string.share_error), toast());
        assertTrue(version.isFinishing());

        // Installing a package under the share target's name lets the share proceed. The version
        // screen is opened again because the earlier one has finished.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(version.getPackageManager()).installPackage(wechat);
        version = open(settings, R.id.ll_version_message);
        version.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
        // The share is an ACTION_SEND started for a result, carrying the APK path as text.
        // Delivering RESULT_OK produces the success toast.
        Intent send = shadowOf(version).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(apk, send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(version).receiveResult(send, Activity.RESULT_OK, null);
        assertEquals(version.getString(R.string.share_succuss), toast());

        Activity about = open(settings, R.id.ll_about);
        // The about page is loaded from the app's assets, not from the server.
        assertEquals("file:///android_asset/about/ydkj.html",
                shadowOf((WebView) about.findViewById(R.id.wvContent)).getLastLoadedUrl());
    }

    @Test
    public void logOut() throws Exception {
        Activity settings = settings("13800000005");
        String token = YdCustomerAccount.getInstance().getAccountInfo().getToken();
        settings.findViewById(R.id.btn_exit_account).performClick();
        // Confirming the exit dialog returns to login as a guest, with no extra headers left on
        // requests.
        ShadowDialog.getLatestDialog().findViewById(R.id.globalBtnConmite).performClick();
        Activity login = Screens.next(settings);
        assertTrue(login instanceof LoginActivity);
        assertEquals(RoleType.Guest.getCode(), YdCustomerAccount.getInstance().getRole().getType());
        assertTrue(NetRequestContext.getInstance().getAppendedHeaders().isEmpty());
        // The server refuses the old token with code -1, so logging out also ended the session on
        // the server.
        assertTrue(api("user/information", token, "").contains("\"code\":-1"));
    }

    @Test
    public void invalidTokenLeadsToLogin() throws Exception {
        MainActivity main = Screens.startAs("Messenger", "13800000006", "123456");
        String token = YdCustomerAccount.getInstance().getAccountInfo().getToken();
        // Removes the token while holding the State's monitor, the same lock that code() takes, so
        // the server no longer knows this session.
        synchronized (server()) {
            server().tokens.remove(token);
        }
        main.findViewById(R.id.mineSettingClick).performClick();
        Screens.next(main);
        // The token-invalid screen is started from the application context, so the test watches
        // the application's queue instead of an activity's.
        AppTestRunner.waitFor("the token-invalid screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && GlobalTokenInvalidActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Activity invalid = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Confirming finishes that screen and leads to login, with the role reset to guest.
        invalid.findViewById(R.id.logininvalidComfirm).performClick();
        assertTrue(invalid.isFinishing());
        assertTrue(Screens.next(invalid) instanceof LoginActivity);
        assertEquals(RoleType.Guest.getCode(), YdCustomerAccount.getInstance().getRole().getType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs the app: a picture file is decoded natively
    public void consumeCode() throws Exception {
        MainActivity main = Screens.startAs("Messenger", "13800000001", "123456");
        String uid = YdCustomerAccount.getInstance().getAccountInfo().getUID();
        String qrFile = com.garrerix.common.QrcodeHelper.getInstance().getPersonalInfoQrcodePath(uid);
        // The personal QR file for this uID is awaited before the code screen opens.
        AppTestRunner.waitFor("the personal QR", () -> new java.io.File(qrFile).length() > 0);
        main.findViewById(R.id.llMineIconItemContainer3).performClick();
        Activity code = Screens.next(main);
        assertTrue(code instanceof ConsumeCodeActivity);
        // Both images must decode to the uID. The bar code is set after the QR, so it is first
        // awaited as a BitmapDrawable.
        assertEquals(uid, decode((ImageView) code.findViewById(R.id.iv_zxing_code)));
        AppTestRunner.waitFor("the bar code", () -> ((ImageView) code.findViewById(R.id.iv_stripe_code)).getDrawable() instanceof BitmapDrawable);
        assertEquals(uid, decode((ImageView) code.findViewById(R.id.iv_stripe_code)));
    }

    @Test
    public void personalDataStartedDirectly() throws Exception {
        String phone = newMessenger();
        Screens.startAs("Messenger", phone, "123456");
        // The screen is opened by an explicit intent rather than from the Mine tab. The edit
        // button only appears once the profile has loaded.
        Activity personal = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class));
        TextView edit = personal.findViewById(R.id.tvBtn_titlesimple_tvEdit);
        AppTestRunner.waitFor("the profile", () -> edit.getVisibility() == View.VISIBLE);
        assertEquals(server().byPhone(phone, 1).uID, ((TextView) personal.findViewById(R.id.tv_uid)).getText().toString());
        // The referee shown is 100001, the inviter that newMessenger registers with.
        assertEquals("100001", ((TextView) personal.findViewById(R.id.tv_referee_id)).getText().toString());
        assertEquals("测试会员", ((TextView) personal.findViewById(R.id.personal_tv_fullname)).getText().toString());
        // edit: a cropped picture as the new avatar, then save
        edit.performClick();
        assertEquals(View.VISIBLE, personal.findViewById(R.id.ibBtn_icon_edt).getVisibility());
        // Delivers a 60 by 60 bitmap under "data" as the OK result for request code 12, which the
        // screen uses as the new avatar.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        shadowOf(personal).callOnActivityResult(12, Activity.RESULT_OK, cropped);
        // A second click on the same button saves. The wait ends once the server has an avatar and
        // the button text is back to mod_personal_info_edit.
        edit.performClick();
        AppTestRunner.waitFor("the saved avatar", () -> server().byPhone(phone, 1).avatar != null
                && personal.getString(R.string.mod_personal_info_edit).equals(edit.getText().toString()));
        // The avatar URL held by the app ends with the path the server stored.
        assertTrue(YdCustomerAccount.getInstance().getAccountInfo().getAvatar().endsWith(server().byPhone(phone, 1).avatar));
    }

    @Test
    public void perfectPersonalInfoStartedDirectly() throws Exception {
        String phone = newMessenger();
        Screens.startAs("Messenger", phone, "123456");
        Activity perfect = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PerfectPersonalInfoActivity.class)
                .putExtra("roleType", RoleType.Messenger.getCode()));
        ((TextView) perfect.findViewById(R.id.member_et_fullname)).setText("李完善");
        type(perfect, R.id.member_et_id_card, "11010519491231002Y");
        type(perfect, R.id.member_et_second_pwd, "565656");
        type(perfect, R.id.member_et_confirm_pwd, "565656");
        // An ID number ending in Y is refused with idcard_error. The same number ending in X is
        // then accepted and the screen finishes.
        clickForToast(perfect, R.id.btn_commit, perfect.getString(R.string.idcard_error));
        type(perfect, R.id.member_et_id_card, "11010519491231002X");
        perfect.findViewById(R.id.btn_commit).performClick();
        AppTestRunner.waitFor("the saved profile", perfect::isFinishing);
        // The server and the app's account agree on the name, second password and ID number, and
        // the role stays Messenger.
        State.Account a = server().byPhone(phone, 1);
        assertEquals("李完善", a.realName);
        assertEquals("565656", a.secondPassword);
        assertEquals("11010519491231002X", a.idCard);
        assertEquals("李完善", YdCustomerAccount.getInstance().getAccountInfo().getRealName());
        assertEquals(RoleType.Messenger.getCode(), YdCustomerAccount.getInstance().getRole().getType());
    }

    // ---- helpers

    static State server() {
        // The State of the server that AppTestRunner runs. Tests read and change its accounts,
        // tokens and codes directly.
        return AppTestRunner.server.state;
    }

    static String code(String phone, int module) {
        // Reads while holding the State's monitor, as the token removal does. The waits poll this
        // until it is no longer null.
        synchronized (server()) {
            return server().code(phone, module);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void clickForToast(Activity a, int button, String expected) throws Exception {
        // Resets the toast record first, so a toast from an earlier step cannot satisfy the wait.
        // It then waits until the latest toast's text equals the expected one.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        AppTestRunner.waitFor("the toast " + expected, () -> expected.equals(toast()));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Chooses the role in a type picker (DialogMain) that the view opens. */
    static void pick(Activity a, int picker, String role) {
        // The dialog's button id is built from the role name, so Messenger gives
        // tvBtn_viewdialogmain_Messenger. An unknown name resolves to id 0, which finds no view.
        a.findViewById(picker).performClick();
        ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier(
                "tvBtn_viewdialogmain_" + role, "id", a.getPackageName())).performClick();
    }

    /** Takes a finished screen through onDestroy, as Android does after finish(). */
    static void closed(Activity a) {
        assertTrue(a.isFinishing());
        // Calls onDestroy through Instrumentation. The assertion before it limits this to screens
        // that have already called finish().
        new android.app.Instrumentation().callActivityOnDestroy(a);
    }

    static Activity open(Activity from, int row) throws Exception {
        // Returns the screen that Screens.next builds from whatever the click started.
        from.findViewById(row).performClick();
        return Screens.next(from);
    }

    /** Signs in as the Messenger and opens Settings from the Mine tab. */
    static Activity settings(String phone) throws Exception {
        MainActivity main = Screens.startAs("Messenger", phone, "123456");
        Activity settings = open(main, R.id.mineSettingClick);
        // tv_id is filled only when the profile arrives, so non-empty text marks Settings as
        // loaded.
        AppTestRunner.waitFor("the profile", () -> ((TextView) settings.findViewById(R.id.tv_id)).getText().length() > 0);
        return settings;
    }

    static String freshPhone() {
        // Makes an 11-digit number: 139 followed by eight digits from the clock in microseconds.
        // For example, nanoTime 123456789012345 divided by 1000 is 123456789012, which modulo 10^8
        // is 56789012, giving 13956789012. Small values are zero-padded.
        return String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** A new Messenger (password 123456), registered through the server's API. */
    static String newMessenger() throws Exception {
        String phone = freshPhone();
        // Requests a code for module 1, then registers with that code, referee 100001 and password
        // 123456. The account name is percent-encoded, as the form body requires.
        api("basis/generateValidationCode", null, "cellPhone=" + phone + "&moduleId=1&userType=1");
        api("user/register", null, "userType=1&account=%E6%B5%8B%E8%AF%95%E4%BC%9A%E5%91%98&inviterUid=100001"
                + "&password=123456&cellPhone=" + phone + "&validationCode=" + code(phone, 1));
        assertNotNull(server().byPhone(phone, 1));
        return phone;
    }

    static String api(String path, String token, String form) throws Exception {
        // POSTs a form body to the server's api path. The token header is added only when a token
        // is given.
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.server.url + "api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole body as one token, and an empty body gives "". An
            // error HTTP status makes getInputStream throw instead of returning.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    static String decode(ImageView view) throws Exception {
        // Copies the drawable's pixels into a luminance source for ZXing. decode throws when no
        // code is found, and a drawable that is not a BitmapDrawable fails the cast.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Drops the app's singletons as a new process would have them; files and preferences stay. */
    static void restart() throws Exception {
        // For each listed class, every static non-final field whose type is that class or one of
        // its supertypes is set to null, which empties the holders as a new process would have
        // them.
        for (Class<?> type : new Class<?>[]{YdCustomerAccount.class, NetRequestContext.class,
                io.realm.Realm.class, com.meldavel.net.NetData.class, com.meldavel.common.ActivityManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType().isAssignableFrom(type)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
