/*
 * Robolectric tests that drive the money screens of the app against the shared stub server state
 * ST and check the rules those screens enforce. Each test creates an account with member, logs in,
 * and reaches a screen by tapping or by starting it with an Intent. It then types input through
 * the MoneyJobsTest helpers and reads back toasts, field text or the account's balance through
 * normal. ST is shared with the stub server, so every read or write of it here is done while
 * holding its lock.
 */
package com.garrerix.money;

import static com.garrerix.money.MoneyJobsTest.ST;
import static com.garrerix.money.MoneyJobsTest.allRows;
import static com.garrerix.money.MoneyJobsTest.answer;
import static com.garrerix.money.MoneyJobsTest.code;
import static com.garrerix.money.MoneyJobsTest.fragment;
import static com.garrerix.money.MoneyJobsTest.func;
import static com.garrerix.money.MoneyJobsTest.login;
import static com.garrerix.money.MoneyJobsTest.member;
import static com.garrerix.money.MoneyJobsTest.normal;
import static com.garrerix.money.MoneyJobsTest.result;
import static com.garrerix.money.MoneyJobsTest.tap;
import static com.garrerix.money.MoneyJobsTest.text;
import static com.garrerix.money.MoneyJobsTest.toast;
import static com.garrerix.money.MoneyJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.main.MainActivity;
import com.garrerix.main.mine.buyback.fragment.AddBankCarFragment;
import com.garrerix.main.mine.buyback.newbuyback.NewBuyBack;
import com.garrerix.main.mine.give.activity.GiveGiftNoticeActivity;
import com.garrerix.main.mine.give.fragment.GiveGiftForBeanFragment;
import com.garrerix.myfunc.bean.MyBeanSummaryActivity;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.State;

/** The rules the money screens apply: amounts and caps, the second password, the code countdown, receipt totals. */
@RunWith(AppTestRunner.class)
public class MoneyRulesTest {

    /**
     * The account starts with null as its last member argument, so opening conversion first asks
     * for a second password. Commit is then checked against the value that was stored.
     */
    @Test
    public void theSecondPasswordIsSetBeforeTheFirstConversionAndCheckedOnCommit() throws Exception {
        State.Account a = member(1, 0, 500, null);
        MainActivity main = login(a);
        Activity conv = tap(main, R.id.llMineIconItemContainer2);
        // Accepting the prompt with answer(true) is what starts the setting screen that
        // Screens.next picks up.
        AppTestRunner.waitFor("the ask to set one", () -> MoneyJobsTest.dialogText().equals(conv.getString(R.string.settingSencondPasswordNoticte)));
        answer(true);
        Activity set = Screens.next(conv);
        EditText pw = (EditText) set.findViewById(R.id.setting_et_new_second_pwd);
        AppTestRunner.waitFor("the setting form", () -> pw.isShown());
        pw.setText("246810");
        // The confirmation differs from "246810" in its last digit, so the mismatch toast shows
        // and the screen stays open.
        type(set, R.id.setting_et_confirm_second_pwd, "246811");
        set.findViewById(R.id.modify_confirm).performClick();
        toast(set, R.string.confirm_pwd_error_desc);
        type(set, R.id.setting_et_confirm_second_pwd, "246810");
        set.findViewById(R.id.modify_confirm).performClick();
        // The setting screen finishing is the sign of success, and the value must then be on the
        // stub account.
        AppTestRunner.waitFor("the password set", () -> set.isFinishing());
        assertEquals("246810", a.secondPassword);
        result(conv, set);
        AppTestRunner.waitFor("the form", () -> "500.00".equals(text(conv, R.id.tvTransformableBeans)));
        type(conv, R.id.etTransformBeans, "100");
        type(conv, R.id.etSecondaryPwd, "888888");
        conv.findViewById(R.id.btnCommit).performClick();
        // "888888" is not the password just set, so the refusal text comes back and the screen
        // stays open.
        AppTestRunner.waitFor("the refusal", () -> "二级密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(conv.isFinishing());
        // An empty password is caught with its own toast.
        type(conv, R.id.etSecondaryPwd, "");
        conv.findViewById(R.id.btnCommit).performClick();
        toast(conv, R.string.input_second_pwd);
        // No attempt in this test converted anything, so the balance is still 0.
        assertEquals(0, normal(a), 0.001);
    }

    /**
     * Checks the amounts the conversion and gift screens accept, using a single-conversion cap
     * lowered to 500 for this test.
     */
    @Test
    public void amountsStayWithinTheCapsAndMultiplesOf100() throws Exception {
        State.Account a = member(1, 1000, 1000, "888888");
        MainActivity main = login(a);
        // The old cap is saved so the finally block can put it back for other tests, even if the
        // wait below fails.
        Double cap = ST.rules.get("maxSingleConvert");
        Activity conv;
        try {
            synchronized (ST) {
                ST.rules.put("maxSingleConvert", 500.0);
            }
            // The screen is opened and loaded while the cap is 500. The 500.00 asserted after the
            // restore shows the screen keeps the value it loaded.
            conv = tap(main, R.id.llMineIconItemContainer2);
            AppTestRunner.waitFor("the caps", () -> "1000.00".equals(text(conv, R.id.tvTransformableBeans)));
        } finally {
            synchronized (ST) {
                ST.rules.put("maxSingleConvert", cap);
            }
        }
        type(conv, R.id.etTransformBeans, "800"); // above the single cap: cut to it
        assertEquals("500.00", text(conv, R.id.etTransformBeans));
        // 99 is under the cap but not a multiple of 100.
        type(conv, R.id.etTransformBeans, "99");
        type(conv, R.id.etSecondaryPwd, "888888");
        conv.findViewById(R.id.btnCommit).performClick();
        toast(conv, R.string.beans_input_multiply_100);

        Activity give = func(main, R.string.mine_give_text);
        View bean = fragment(give, GiveGiftForBeanFragment.class).getView();
        AppTestRunner.waitFor("the givable beans", () -> text(bean, R.id.givegift_bean_canNumber).startsWith("1000"));
        ((EditText) bean.findViewById(R.id.givegift_tv_erweima)).setText("100001");
        // Each case pairs an amount with the name of the string its toast must show. 1100 exceeds
        // the 1000 givable beans. 150, 0 and 1.5 are not positive multiples of 100. 200 passes
        // those checks and then fails on the empty verification code.
        String[][] cases = {{"1100", "input_beans_exceed"}, {"150", "input100IntegerMultiple"}, {"0", "input100IntegerMultiple"},
                {"1.5", "input100IntegerMultiple"}, {"200", "yanzhenmabunengweikng"}};
        for (String[] c : cases) {
            ((EditText) bean.findViewById(R.id.textView7)).setText(c[0]);
            bean.findViewById(R.id.confirm).performClick();
            // getIdentifier turns the string name into its resource id at run time.
            toast(give, give.getResources().getIdentifier(c[1], "string", give.getPackageName()));
        }
        // No case was accepted, so the balance stays 1000.
        assertEquals(1000, normal(a), 0.001);
    }

    /**
     * The main looper's clock is moved forward by hand, so the countdown is checked without real
     * waiting.
     */
    @Test
    public void theCodeButtonCountsDownSixtySeconds() throws Exception {
        State.Account a = member(1, 300, 0, "888888");
        Activity give = func(login(a), R.string.mine_give_text);
        View bean = fragment(give, GiveGiftForBeanFragment.class).getView();
        TextView button = (TextView) bean.findViewById(R.id.givegift_yanzhenma);
        String label = button.getText().toString();
        button.performClick();
        // code(a, 16) turning non-null shows the stub server issued a code for this account.
        AppTestRunner.waitFor("the code", () -> code(a, 16) != null);
        AppTestRunner.waitFor("the countdown", () -> button.getText().toString().endsWith("S"));
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int left = Integer.parseInt(button.getText().toString().replace("S", ""));
        // After 30 of the 60 seconds, the label may read 28 to 30 depending on how the ticks line
        // up.
        assertTrue(String.valueOf(left), left >= 28 && left <= 30);
        // 30 + 31 = 61 seconds, past the full 60, so the button shows the retry text and is
        // clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());
        assertFalse(label.equals(button.getText().toString()));
    }

    /**
     * Receipts of 100 and 50.5 total 150.5. Deleting the newest leaves 100.0, which is less than a
     * 200 conversion, so the untaxed path is refused and the taxed path is used.
     */
    @Test
    public void receiptTotalsFollowAddAndDeleteAndDecideTheTax() throws Exception {
        State.Account a = member(3, 0, 1000, "888888");
        Activity conv = tap(login(a), R.id.llMineIconItemContainer2);
        AppTestRunner.waitFor("the form", () -> "1000.00".equals(text(conv, R.id.tvTransformableBeans)));
        Activity receipts = tap(conv, R.id.btnReceipt);
        assertEquals(1, allRowsOrEmpty(receipts)); // the empty view
        for (String[] r : new String[][]{{"FP-1", "100"}, {"FP-2", "50.5"}}) {
            Activity add = tap(receipts, R.id.tvMenu);
            type(add, R.id.etReceiptNum, r[0]);
            type(add, R.id.etReceiptDenomination, r[1]);
            add.findViewById(R.id.btnConfirm).performClick();
            result(receipts, add);
        }
        assertEquals("150.5", text(receipts, R.id.tvReceiptTotal));
        RecyclerView list = (RecyclerView) receipts.findViewById(R.id.rvReceiptList);
        AppTestRunner.waitFor("the rows", () -> list.getChildCount() == 2);
        // Rows are listed newest first, so index 0 is FP-2.
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick(); // the newest: FP-2
        assertEquals("100.0", text(receipts, R.id.tvReceiptTotal));
        receipts.onBackPressed();
        result(conv, receipts);
        assertEquals("100.0", text(conv, R.id.tvTotalReceipt));
        type(conv, R.id.etSecondaryPwd, "888888");
        type(conv, R.id.etTransformBeans, "200");
        // With the toggle off no tax is applied, but 200 exceeds the 100.0 receipt total, which
        // triggers the refusal below.
        assertEquals("0.00", text(conv, R.id.tvTax));
        conv.findViewById(R.id.btnConfirm).performClick();
        toast(conv, R.string.receipt_total_small_than_conform);
        conv.findViewById(R.id.custom_toggle_button).performClick(); // no receipts: taxed
        // With the toggle on, the tax on 200 is 12.00, that is 6%, and 200 - 12 = 188 beans are
        // credited.
        assertEquals("12.00", text(conv, R.id.tvTax));
        assertEquals("188.00", text(conv, R.id.tvTransableNormalBeans));
        conv.findViewById(R.id.btnConfirm).performClick();
        toast(conv, R.string.transform_bean_success);
        assertEquals(188, normal(a), 0.001);
    }

    /**
     * Opens screens directly by Intent or fragment, and checks that each one loads its data or
     * completes its job.
     */
    @Test
    public void screensNothingOpensWorkWhenStartedDirectly() throws Exception {
        State.Account a = member(1, 300, 0, "888888");
        MainActivity main = login(a);
        Activity summary = Screens.open(new Intent(main, MyBeanSummaryActivity.class));
        AppTestRunner.waitFor("the summary", () -> "300.00".equals(text(summary, R.id.tvNormalBeans)));
        Activity detail = tap(summary, R.id.flTotalEncourageBeans);
        AppTestRunner.waitFor("the encouragement rows", () -> allRows(detail) == 2);

        Activity notice = Screens.open(new Intent(main, GiveGiftNoticeActivity.class).putExtra("notice", "<b>每日限赠</b>"));
        // The notice extra is HTML, and only its text shows, without the bold tags.
        assertEquals("每日限赠", text(notice, R.id.givegift_notice_tvshow));

        Activity newBuyBack = Screens.open(new Intent(main, NewBuyBack.class));
        assertTrue(newBuyBack.findViewById(R.id.btn_commit) != null && newBuyBack.findViewById(R.id.erjimima) != null);

        // A plain FragmentActivity hosts the fragment, and commitNow makes its view exist before
        // getView is called.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddBankCarFragment add = new AddBankCarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, add).commitNow();
        View v = add.getView();
        AppTestRunner.waitFor("the banks", () -> { // the picker takes the list the next time it shows
            v.findViewById(R.id.check_bank_pop).performClick();
            ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview);
            return ShadowDialog.getLatestDialog().isShowing() && l.getAdapter().getCount() > 0;
        });
        ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview);
        // The first bank in the picker is chosen before the card number is entered.
        banks.performItemClick(null, 0, 0);
        ((EditText) v.findViewById(R.id.input_bank_number)).setText("6217000010001234567");
        v.findViewById(R.id.tvBtn_commit).performClick();
        AppTestRunner.waitFor("the card", () -> host.isFinishing());
        // The fragment finishes its host with result code 101 once the card is saved.
        assertEquals(101, shadowOf(host).getResultCode());
        synchronized (ST) {
            boolean found = false;
            // The flag is OR-ed over the whole list, so a match anywhere among the cards counts.
            for (State.BankCard c : ST.bankCards) found |= c.userId == a.userId && c.account.equals("6217000010001234567");
            assertTrue(found);
        }
    }

    /**
     * Returns the adapter's item count, which is 1 for an empty list because the empty view is
     * counted as a row.
     */
    static int allRowsOrEmpty(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvReceiptList);
        return rv.getAdapter().getItemCount();
    }
}
