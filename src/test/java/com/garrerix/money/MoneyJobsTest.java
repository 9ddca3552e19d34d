/*
 * Runs bean and money jobs end to end for Messenger and ServiceProvider accounts. Each test
 * creates its own account with member(), logs in, taps through the screens and checks on-screen
 * text against balances and records in the server's State. tap and Screens.next follow each new
 * screen, and result passes a finished screen's result back to its parent. Approving or refusing
 * conversions and buy-backs is done with AppTestRunner.server.operator commands. Most State
 * access, including that in the normal, code and member helpers, is locked on ST. The lower half
 * holds helpers that walk fragment managers and view trees to find tabs, lists and texts.
 */
package com.garrerix.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.main.MainActivity;
import com.garrerix.main.mine.give.activity.GiveGiftActivity;
import com.garrerix.main.mine.give.fragment.GiveGiftForBeanFragment;
import com.garrerix.main.mine.give.fragment.GiveGiftForLoveFragment;
import com.garrerix.myfunc.transformbean.record.TransformBeanRecordsFragment;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.State;

/** The beans and money jobs, from the app's start through the real screens, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class MoneyJobsTest {
    /**
     * The server answers from this object; each test adds its own accounts to it through member().
     */
    static final State ST = AppTestRunner.server.state;

    /**
     * Adds twelve normal bean records of 10 to 21, one every three days back, plus 5.5 to-tax
     * beans: 186.00 normal and 191.50 in total. It then pages through the daily list and filters
     * it to the last seven days.
     */
    @Test
    public void beanSummaryAndDailyHistoryPaged() throws Exception {
        State.Account a = member(1, 0, 0, "888888");
        synchronized (ST) { // twelve days with beans: two pages of daily rows
            // addBean returns the new record, whose at is moved back d × 3 days: 0, 3, ... 33 days
            // ago.
            for (int d = 0; d < 12; d++) ST.addBean(a.userId, State.BEAN_ENCOURAGE, State.POOL_NORMAL, 10 + d, 0).at = ST.now().minusDays(d * 3);
            ST.addBean(a.userId, State.BEAN_ENCOURAGE, State.POOL_TO_TAX, 5.5, 0);
        }
        Activity beans = tap(login(a), R.id.tvMineCoreDetail);
        AppTestRunner.waitFor("the summary", () -> text(beans, R.id.tvBonusPoinTotal).length() > 0);
        // 10 + 11 + ... + 21 = 186, and 186 + 5.5 = 191.5.
        assertEquals("191.50", text(beans, R.id.tvBonusPoinTotal));
        assertEquals("186.00", text(beans, R.id.tvNormalBeans));
        assertEquals("5.50", text(beans, R.id.tvToTaxBeans));
        // The right-hand switch shows the daily history list.
        beans.findViewById(R.id.tvChooseViewRight).performClick();
        RecyclerView rv = (RecyclerView) beans.findViewById(R.id.recycler_view);
        AppTestRunner.waitFor("the first page", () -> rows(rv) > 10);
        int first = rows(rv);
        // Scrolling to the last position makes the list load its next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppTestRunner.waitFor("the next page", () -> rows(rv) > first);
        // the time filter: the last 7 days hold three of the days (today, 3 and 6 days ago)
        beans.findViewById(R.id.llFilter).performClick();
        ListView filter = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview);
        // Item 2 of the filter menu selects the last seven days.
        filter.performItemClick(filter.getChildAt(2), 2, 2);
        AppTestRunner.waitFor("the filtered days", () -> rows(rv) > 0 && rows(rv) < first);
        // Each month shown adds a header row: one if six days ago is still this month, two if the
        // span crosses into the previous month.
        int headers = ST.now().minusDays(6).getMonthValue() == ST.now().getMonthValue() ? 1 : 2;
        assertEquals(3 + headers, rows(rv));
    }

    /**
     * A Messenger converts to-tax beans. 250 is refused because it is not a multiple of 100. 300
     * costs 18.00 tax and adds 282.00 normal beans, and the records then show the conversion.
     */
    @Test
    public void messengerConvertsWithTaxAndSeesRecordsAndNewBalance() throws Exception {
        State.Account a = member(1, 0, 1000, "888888");
        MainActivity main = login(a);
        Activity conv = tap(main, R.id.llMineIconItemContainer2);
        AppTestRunner.waitFor("the convertible beans", () -> "1000.00".equals(text(conv, R.id.tvTransformableBeans)));
        type(conv, R.id.etSecondaryPwd, "888888");
        type(conv, R.id.etTransformBeans, "250");
        conv.findViewById(R.id.btnCommit).performClick();
        toast(conv, R.string.beans_input_multiply_100);
        type(conv, R.id.etTransformBeans, "300");
        // 300 × 6% = 18.00 tax, leaving 282.00 to become normal beans.
        assertEquals("18.00", text(conv, R.id.tvTax));
        assertEquals("282.00", text(conv, R.id.tvTransableNormalBeans));
        conv.findViewById(R.id.btnCommit).performClick();
        toast(conv, R.string.transform_bean_success);
        assertTrue(conv.isFinishing());
        assertEquals(282, normal(a), 0.001);
        Activity again = tap(main, R.id.llMineIconItemContainer2);
        // 1000 - 300 = 700 convertible beans left.
        AppTestRunner.waitFor("the new balance", () -> "700.00".equals(text(again, R.id.tvTransformableBeans)));
        Activity records = tap(again, R.id.tvMenu);
        AppTestRunner.waitFor("the done conversion", () -> allRows(records) == 2); // month header + row
    }

    /**
     * A ServiceProvider's conversion is capped by the receipts it has entered and taxed 0. It
     * stays at state 0 until an operator command approves it, after which it moves to the first
     * records tab.
     */
    @Test
    public void serviceProviderConvertsAgainstReceipts() throws Exception {
        State.Account a = member(3, 0, 1000, "888888"); // entityType 0
        MainActivity main = login(a);
        Activity conv = tap(main, R.id.llMineIconItemContainer2);
        AppTestRunner.waitFor("the convertible beans", () -> "1000.00".equals(text(conv, R.id.tvTransformableBeans)));
        // A 250 receipt is added; its result flows back through the receipts screen to the
        // conversion screen.
        Activity receipts = tap(conv, R.id.btnReceipt);
        Activity add = tap(receipts, R.id.tvMenu);
        type(add, R.id.etReceiptNum, "FP-001");
        type(add, R.id.etReceiptDenomination, "250");
        add.findViewById(R.id.btnConfirm).performClick();
        result(receipts, add);
        assertEquals("250.0", text(receipts, R.id.tvReceiptTotal));
        receipts.onBackPressed();
        result(conv, receipts);
        assertEquals("250.0", text(conv, R.id.tvTotalReceipt));
        type(conv, R.id.etSecondaryPwd, "888888");
        type(conv, R.id.etTransformBeans, "300");
        conv.findViewById(R.id.btnConfirm).performClick();
        // 300 is more than the 250 of receipts.
        toast(conv, R.string.receipt_total_small_than_conform);
        type(conv, R.id.etTransformBeans, "200");
        // No tax for this account, so all 200 become normal beans once approved.
        assertEquals("0.00", text(conv, R.id.tvTax));
        conv.findViewById(R.id.btnConfirm).performClick();
        toast(conv, R.string.transform_bean_success);
        State.Convert c;
        synchronized (ST) {
            c = ST.converts.get(ST.converts.size() - 1);
        }
        assertEquals(a.userId, c.userId);
        assertEquals(0, c.state);
        Activity records = tap(tap(main, R.id.llMineIconItemContainer2), R.id.tvMenu);
        AppTestRunner.waitFor("the applying conversion", () -> allRows(records) == 2);
        // The operator command approves the conversion by id and answers with text ending in done.
        assertTrue(AppTestRunner.server.operator("convert " + c.id + " ok").endsWith("done"));
        assertEquals(200, normal(a), 0.001);
        Activity done = tap(tap(main, R.id.llMineIconItemContainer2), R.id.tvMenu);
        List<Fragment> tabs = new ArrayList<Fragment>(); // done, applying, failed
        // Record fragments are gathered in fragment-manager order, which the test reads as done,
        // applying, failed.
        for (Fragment f : fragments(done)) if (f instanceof TransformBeanRecordsFragment) tabs.add(f);
        AppTestRunner.waitFor("the done conversion", () -> rows(tabs.get(0)) == 2);
        assertEquals(0, rows(tabs.get(1)));
    }

    /**
     * Adds a bank card through the picker and checks the 1000 limit and the multiple-of-100 rule.
     * It then buys back 300 and 200 beans to that card, approves one and refuses the other by
     * operator command, and checks balances and record tabs.
     */
    @Test
    public void buyBackToANewCardThroughTheThreeRecordStates() throws Exception {
        State.Account a = member(1, 1000, 0, "888888");
        MainActivity main = login(a);
        Activity buy = tap(main, R.id.llMineIconItemContainer1);
        assertEquals(buy.getString(R.string.buyBackRecords), text(buy, R.id.tv_myactivity_title_right));
        AppTestRunner.waitFor("the withdrawable beans", () -> "1000.0".equals(text(buy, R.id.tv_select_address)));
        Activity add = tap(buy, R.id.tvclick);
        AppTestRunner.waitFor("the banks", () -> { // the picker takes the list the next time it shows
            add.findViewById(R.id.showBankCarDialog).performClick();
            return ShadowDialog.getLatestDialog().isShowing() && ((ListView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.view_dialog_listview)).getAdapter().getCount() > 0;
        });
        ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview);
        // Position 0 is clicked with a null view, picking the first bank.
        banks.performItemClick(null, 0, 0);
        type(add, R.id.subBankName, "深圳福田支行");
        type(add, R.id.bankAccunt, "6222020200112233445");
        add.findViewById(R.id.btn_commit).performClick();
        AppTestRunner.waitFor("the card added", () -> add.isFinishing());
        result(buy, add);
        // The card number is shown in groups of four digits.
        AppTestRunner.waitFor("the card shown", () -> text(buy, R.id.bank_number).equals("6222 0202 0011 2233 445"));
        Activity cards = tap(buy, R.id.bank_card_click);
        RecyclerView cardList = (RecyclerView) cards.findViewById(R.id.recyclerview_bankcar);
        // getChildCount counts laid-out rows: exactly the one card added.
        AppTestRunner.waitFor("the card list", () -> cardList.getChildCount() == 1);
        cardList.getChildAt(0).findViewById(R.id.bank_item_click).performClick();
        cards.findViewById(R.id.tvBtn_commit).performClick();
        assertTrue(cards.isFinishing());
        type(buy, R.id.erjimima, "888888");
        type(buy, R.id.tv_select_card_type, "1100");
        buy.findViewById(R.id.btn_commit).performClick();
        // 1100 is more than the 1000 withdrawable beans.
        toast(buy, R.string.input_beans_exceed);
        type(buy, R.id.tv_select_card_type, "150");
        buy.findViewById(R.id.btn_commit).performClick();
        // 150 is not a multiple of 100.
        toast(buy, R.string.input100IntegerMultiple);
        type(buy, R.id.tv_select_card_type, "300");
        buy.findViewById(R.id.btn_commit).performClick();
        AppTestRunner.waitFor("the buy-back", () -> buy.isFinishing());
        Activity buy2 = tap(main, R.id.llMineIconItemContainer1); // the card is kept: a second one
        // 1000 - 300 = 700 beans left to withdraw.
        AppTestRunner.waitFor("the card", () -> text(buy2, R.id.tv_select_address).equals("700.0"));
        type(buy2, R.id.erjimima, "888888");
        type(buy2, R.id.tv_select_card_type, "200");
        buy2.findViewById(R.id.btn_commit).performClick();
        AppTestRunner.waitFor("the second buy-back", () -> buy2.isFinishing());
        // 1000 - 300 - 200 = 500 normal beans after both buy-backs.
        assertEquals(500, normal(a), 0.001);
        long first, second;
        synchronized (ST) {
            // The two newest withdraws are the two buy-backs, oldest first.
            first = ST.withdraws.get(ST.withdraws.size() - 2).id;
            second = ST.withdraws.get(ST.withdraws.size() - 1).id;
        }
        Activity records = tap(tap(main, R.id.llMineIconItemContainer1), R.id.tv_myactivity_title_right);
        // Record tabs are told apart by their buybackRecords argument: 1 paid, 2 applying, 3
        // refused. Three rows are one month header and the two buy-backs.
        AppTestRunner.waitFor("the applying records", () -> tabRows(records, "buybackRecords", 2) == 3); // month + 2 rows
        assertEquals(0, tabRows(records, "buybackRecords", 1));
        AppTestRunner.server.operator("withdraw " + first + " ok");
        AppTestRunner.server.operator("withdraw " + second + " fail 卡号有误");
        // The refused 200 comes back: 500 + 200 = 700.
        assertEquals(700, normal(a), 0.001); // the refused one is refunded
        Activity done = tap(tap(main, R.id.llMineIconItemContainer1), R.id.tv_myactivity_title_right);
        AppTestRunner.waitFor("the paid record", () -> tabRows(done, "buybackRecords", 1) == 2);
        assertEquals(0, tabRows(done, "buybackRecords", 2));
        ((ViewPager) done.findViewById(R.id.back_record_ViewPager)).setCurrentItem(2);
        // Page index 2 holds the tab with argument 3; until it is selected that tab has no view
        // and tabRows would return -1.
        AppTestRunner.waitFor("the refused record", () -> tabRows(done, "buybackRecords", 3) == 2);
        // the records left before their pages (the applying one empty) arrive
        Activity buy3 = tap(main, R.id.llMineIconItemContainer1);
        buy3.findViewById(R.id.tv_myactivity_title_right).performClick();
        Screens.leaveWhileLoading(shadowOf(buy3).getNextStartedActivity());
    }

    /**
     * Gives 200 normal beans and then 3 household love from one member to another, each confirmed
     * by SMS code and the receiver's name. It then checks both balances and the give records by
     * category and type.
     */
    @Test
    public void giftOfBeansAndOfLoveToAMember() throws Exception {
        State.Account a = member(1, 1000, 0, "888888"), b = member(1, 0, 0, "888888");
        synchronized (ST) {
            State.LoveRec l = new State.LoveRec();
            // Gives account a 5 love in industry type 2, which the love page shows once its second
            // type is selected.
            l.userId = a.userId; l.industryType = 2; l.type = State.LOVE_RECEIVE; l.change = 5; l.at = ST.now();
            ST.love.add(l);
        }
        MainActivity main = login(a);
        Activity give = func(main, R.string.mine_give_text);
        View bean = fragment(give, GiveGiftForBeanFragment.class).getView();
        AppTestRunner.waitFor("the givable beans", () -> text(bean, R.id.givegift_bean_canNumber).startsWith("1000"));
        // 16 is the code module passed for the bean gift, and 17 below for love; fillGift reads
        // the code from State by that module.
        fillGift(bean, a, b, "200", 16);
        AppTestRunner.waitFor("the gift", () -> give.isFinishing());
        assertEquals(800, normal(a), 0.001);
        // 1000 - 200 = 800 for the giver, 200 for the receiver.
        assertEquals(200, normal(b), 0.001);

        Activity give2 = func(main, R.string.mine_give_text);
        ((ViewPager) give2.findViewById(R.id.givegift_ViewPager)).setCurrentItem(1);
        View love = fragment(give2, GiveGiftForLoveFragment.class).getView();
        AppCompatSpinner types = (AppCompatSpinner) love.findViewById(R.id.AppCompatSpinner);
        AppTestRunner.waitFor("the love types", () -> types.getAdapter().getCount() == 2);
        types.setSelection(1); // household love
        AppTestRunner.waitFor("the givable love", () -> text(love, R.id.givegift_bean_canNumber).equals("5"));
        fillGift(love, a, b, "3", 17);
        AppTestRunner.waitFor("the love gift", () -> give2.isFinishing());
        synchronized (ST) {
            // In industry type 2, 5 - 3 = 2 stays with the giver and 3 goes to the receiver.
            assertEquals(2, ST.loveBalance(a.userId, 2));
            assertEquals(3, ST.loveBalance(b.userId, 2));
        }
        Activity records = tap(func(main, R.string.mine_give_text), R.id.tv_myactivity_title_right);
        assertEquals(records.getString(R.string.mine_bean_type_give), text(records, R.id.tvChooseViewLeft));
        assertEquals(records.getString(R.string.mine_bean_type_receive), text(records, R.id.tvChooseViewRight));
        // given (category 1): one bean and one love gift, each under its month
        AppTestRunner.waitFor("the given beans", () -> tabRows(records, "category", 1, "type", 1) == 2);
        AppTestRunner.waitFor("the given love", () -> tabRows(records, "category", 1, "type", 2) == 2);
        Screens.leaveWhileLoading(new Intent(main, GiveGiftActivity.class)); // left before its love types arrive
    }

    /** fills a gift page: receiver, amount, the SMS code it asks for, second password; confirms the receiver's name */
    static void fillGift(View page, State.Account from, State.Account to, String amount, int module) throws Exception {
        ((EditText) page.findViewById(R.id.givegift_tv_erweima)).setText(to.uID);
        ((EditText) page.findViewById(R.id.textView7)).setText(amount);
        // Requesting the code makes the server store one for the giver's phone and module; the
        // wait polls State until it is there.
        page.findViewById(R.id.givegift_yanzhenma).performClick();
        AppTestRunner.waitFor("the code", () -> code(from, module) != null);
        ((EditText) page.findViewById(R.id.number_yanzhenma)).setText(code(from, module));
        ((EditText) page.findViewById(R.id.input_erjimima)).setText("888888");
        page.findViewById(R.id.confirm).performClick();
        // The confirmation names the receiver as real name, a full-width parenthesis, then uID.
        AppTestRunner.waitFor("the receiver's name", () -> dialogText().contains(to.realName + "（" + to.uID));
        answer(true);
    }

    /**
     * Donates 120.5 of 500 normal beans to the preset account, then checks the 379.5 left and one
     * record under its month.
     */
    @Test
    public void directDonationAndItsRecords() throws Exception {
        State.Account a = member(1, 500, 0, "888888");
        MainActivity main = login(a);
        Activity don = func(main, R.string.mine_donation_direct_text);
        AppTestRunner.waitFor("the donatable beans", () -> text(don, R.id.tv_select_address).startsWith("500"));
        assertEquals("6222 0000 0000 8888", text(don, R.id.donation_bankAcount)); // the plain account, spaced once
        type(don, R.id.tv_select_card_type, "120.5");
        type(don, R.id.tv_select_card_passowrd, "888888");
        don.findViewById(R.id.btn_commit).performClick();
        AppTestRunner.waitFor("the donation", () -> don.isFinishing());
        // 500 - 120.5 = 379.5.
        assertEquals(379.5, normal(a), 0.001);
        Activity records = tap(func(main, R.string.mine_donation_direct_text), R.id.tv_myactivity_title_right);
        AppTestRunner.waitFor("the record", () -> allRows(records) == 2); // month + row
    }

    /**
     * Eleven members recommended by this account fill two pages of the records list. A long press
     * on the QR then shares a text that carries recommend=userId.
     */
    @Test
    public void promotionQrShareAndRecommendRecords() throws Exception {
        State.Account a = member(1, 0, 0, "888888");
        synchronized (ST) { // eleven members this one recommended: two pages
            // member() locks ST too; Java monitors are re-entrant, so the nested lock is allowed.
            // inviterId ties each new account to a.
            for (int i = 0; i < 11; i++) member(1, 0, 0, null).inviterId = a.userId;
        }
        MainActivity main = login(a);
        Activity promo = func(main, R.string.mine_func_recommend);
        AppTestRunner.waitFor("the QR", () -> ((ImageView) promo.findViewById(R.id.zxing)).getDrawable() != null);
        Activity records = tap(promo, R.id.btn_minerecomend);
        AppTestRunner.waitFor("the first page", () -> allRows(records) >= 10);
        int first = allRows(records);
        List<RecyclerView> l = new ArrayList<RecyclerView>();
        lists(records.getWindow().getDecorView(), l);
        // The first RecyclerView found is scrolled to its end to load the next page.
        l.get(0).scrollToPosition(l.get(0).getAdapter().getItemCount() - 1);
        AppTestRunner.waitFor("the next page", () -> allRows(records) > first);

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A PackageInfo with that package name is installed, so the package manager reports it
        // present when tv_wechat is tapped.
        shadowOf(promo.getPackageManager()).installPackage(wechat);
        promo.findViewById(R.id.zxing).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
        Intent send = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("recommend=" + a.userId));
        // Answering the send intent with RESULT_OK makes the promotion screen finish with the
        // success toast.
        shadowOf(promo).receiveResult(send, Activity.RESULT_OK, null);
        AppTestRunner.waitFor("the share", () -> promo.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(promo.getString(R.string.share_succuss)));
    }

    // ---- helpers ----

    /** a fresh Messenger (userType 1) or ServiceProvider (3) with beans, kept in the server's state */
    static State.Account member(int userType, double normal, double toTax, String secondPw) {
        // Ids derive from newId: for userType 1 and userId 42, uID is 150042, and the phone and
        // user name are 13900000042. Beans are added only for positive amounts.
        synchronized (ST) {
            State.Account a = new State.Account();
            a.userId = ST.newId();
            a.userType = userType;
            a.uID = String.valueOf(userType * 100000 + 50000 + a.userId);
            a.cellPhone = a.userName = "139" + String.format("%08d", a.userId);
            a.password = "123456";
            a.secondPassword = secondPw;
            a.realName = "测试" + a.userId;
            a.regTime = ST.now();
            ST.accounts.add(a);
            if (normal > 0) ST.addBean(a.userId, State.BEAN_ENCOURAGE, State.POOL_NORMAL, normal, 0);
            if (toTax > 0) ST.addBean(a.userId, State.BEAN_ENCOURAGE, State.POOL_TO_TAX, toTax, 0);
            return a;
        }
    }

    static MainActivity login(State.Account a) throws Exception {
        // Any userType other than 1 logs in under the second role name; the password is the 123456
        // that member() sets.
        return Screens.startAs(a.userType == 1 ? "Messenger" : "ServiceProvicer", a.cellPhone, "123456");
    }

    static double normal(State.Account a) {
        synchronized (ST) {
            // The balance is read under the lock because the server may be writing it.
            return ST.normalBeans(a.userId);
        }
    }

    static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return Screens.next(from);
    }

    /** taps the Mine function item with that title */
    static Activity func(MainActivity main, int title) throws Exception {
        // Looks at the laid-out children of rv_jy, then rv_other. It clicks the first whose
        // subtree holds a TextView with exactly the title, or throws AssertionError if none does.
        String t = main.getString(title);
        for (int id : new int[]{R.id.rv_jy, R.id.rv_other}) {
            RecyclerView rv = (RecyclerView) main.findViewById(id);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (find(rv.getChildAt(i), t)) {
                    rv.getChildAt(i).performClick();
                    return Screens.next(main);
                }
            }
        }
        throw new AssertionError("no function " + t);
    }

    static boolean find(View v, String text) {
        // Depth-first search of the view tree for an exact text match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static String code(State.Account a, int module) {
        synchronized (ST) {
            // null until the server has stored a code for this phone and module.
            return ST.code(a.cellPhone, module);
        }
    }

    /** hands the finished child's result to the screen that started it */
    static void result(Activity parent, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        // The result is delivered under the child's starting intent, so Robolectric can match it
        // to the parent's request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppTestRunner.waitFor("the result", () -> true);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or it has no globatContent view, so the
        // contains checks just fail until one appears.
        View t = d == null ? null : d.findViewById(R.id.globatContent);
        return t == null ? "" : ((TextView) t).getText().toString();
    }

    static <F extends Fragment> F fragment(Activity a, Class<F> type) {
        // Returns the first fragment of the type in the order fragments() collects them, nested
        // ones included.
        for (Fragment f : fragments(a)) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<Fragment> fragments(Activity a) {
        List<Fragment> all = new ArrayList<Fragment>();
        collect(((FragmentActivity) a).getSupportFragmentManager(), all);
        return all;
    }

    static void collect(FragmentManager fm, List<Fragment> into) {
        for (Fragment f : fm.getFragments()) {
            into.add(f);
            // Only added fragments are descended into; each one's children follow it directly in
            // the list.
            if (f.isAdded()) collect(f.getChildFragmentManager(), into);
        }
    }

    /** the data rows of the list in the tab whose fragment has these int arguments (key, value, ...); -1 if not made */
    static int tabRows(Activity a, Object... args) {
        // Counts rows in the first fragment whose arguments match and whose view exists.
        // tabRows(a, "category", 1, "type", 2) needs category 1 and type 2.
        for (Fragment f : fragments(a))
            if (f.getArguments() != null && has(f.getArguments(), args) && f.getView() != null) return rows(f);
        return -1;
    }

    static boolean has(android.os.Bundle b, Object... args) {
        // Keys and values alternate; a missing key reads -1, so it never matches a non-negative
        // value.
        for (int i = 0; i < args.length; i += 2) if (b.getInt((String) args[i], -1) != (Integer) args[i + 1]) return false;
        return true;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static int rows(Fragment f) {
        List<RecyclerView> l = new ArrayList<RecyclerView>();
        lists(f.getView(), l);
        // Only the first RecyclerView in the fragment's view is counted.
        return rows(l.get(0));
    }

    static int rows(RecyclerView rv) {
        // A BaseQuickAdapter counts its data list, which holds month header items but not the
        // adapter's own load-more or header views. Other adapters give their item count.
        if (rv.getAdapter() instanceof BaseQuickAdapter) return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** the data rows of every list on the screen */
    static int allRows(Activity a) {
        List<RecyclerView> l = new ArrayList<RecyclerView>();
        lists(a.getWindow().getDecorView(), l);
        int n = 0;
        // Sums over every RecyclerView found anywhere in the window's view tree.
        for (RecyclerView rv : l) n += rows(rv);
        return n;
    }

    static void lists(View v, List<RecyclerView> into) {
        // A RecyclerView is not searched further, so lists inside its rows are not collected.
        if (v instanceof RecyclerView) into.add((RecyclerView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), into);
    }

    /** taps confirm (or cancel) on the app's GlobalDialog showing now */
    static void answer(boolean confirm) throws Exception {
        // Waits for any showing dialog, not only a GlobalDialog, then taps by the GlobalDialog
        // button ids.
        AppTestRunner.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(confirm ? R.id.globalBtnConmite : R.id.globalBtnCancle).performClick();
        AppTestRunner.waitFor("the answer", () -> true);
    }

    static void toast(Activity a, int res) throws Exception {
        // Passes only when the newest toast equals the resource text exactly.
        AppTestRunner.waitFor("toast " + a.getString(res), () -> a.getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }
}
