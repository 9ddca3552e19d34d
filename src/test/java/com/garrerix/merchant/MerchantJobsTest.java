/*
 * Drives the merchant account's screens from login through consumption entry, order management,
 * turnover, profit and daily settlement, checking both on-screen text and the server's State. Each
 * test logs in with Screens.startAs and taps views. It follows the newly started screen with
 * Screens.next and hands a finished screen's result back to its parent with back(). ST is the same
 * State object the server answers from, so most reads and writes of it are made inside
 * synchronized (ST). Tests that add sales or move the clocks undo that in finally blocks, so later
 * tests see the data the server began with. The static helpers at the end hold the repeated steps:
 * adding goods, submitting an entry, confirming GlobalDialogs, counting list rows and writing
 * picture files.
 */
package com.garrerix.merchant;

import static com.garrerix.main.serviceprovider.ServiceProviderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.main.ConsumeSerialActivity;
import com.garrerix.main.MainActivity;
import com.garrerix.myfunc.LastDayEncourageActivity;
import com.garrerix.main.merchant.detail.PhotoViewActivity;
import com.garrerix.main.profit.ProfitFragment;
import com.garrerix.main.turnover.fragment.TurnoverFragment;
import com.garrerix.testing.AppTestRunner;
import com.garrerix.testing.Screens;
import com.zxing.android.CaptureActivity;
import com.zxing.encode.QRCodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stub.server.State;

/** The Merchant's jobs, from the app's start against the stand-in server. */
@RunWith(AppTestRunner.class)
public class MerchantJobsTest {
    /**
     * The app's requests change this object while a test runs; locking it keeps a read of several
     * fields consistent with itself.
     */
    static final State ST = AppTestRunner.server.state;

    /**
     * Enters two goods for member 100001, found by scanning a QR code, with one camera photo and
     * one gallery photo. On the server it then checks the new order, its total, the member's love
     * and both certificate uploads.
     */
    @Test
    public void consumptionEntry() throws Exception {
        long member;
        int loveBefore, ordersBefore;
        // Balance and order count are taken before the app starts, so the checks below compare
        // changes rather than absolute values that other tests may have moved.
        synchronized (ST) {
            member = ST.byUid("100001").userId;
            loveBefore = ST.loveBalance(member, 0);
            ordersBefore = ST.consumptions.size();
        }
        MainActivity main = Screens.startAs("Merchant", "13800000002", "123456");
        main.findViewById(R.id.llMineIconItemContainer2).performClick();
        Activity entry = Screens.next(main);
        addGoods(entry, 2);
        // The first two goods total 186.00. The other tests show the first alone is 128.00, so the
        // second is 58.00.
        assertTrue(text(entry, R.id.consumeLoginTotalPrice).endsWith("186.00"));
        // the member: scan the member's QR code
        File qr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "member.png");
        assertTrue(QRCodeEncoder.createQRImage("100001", 300, 300, null, qr.getPath()));
        System.setProperty(CaptureActivity.PICTURE_PROPERTY, qr.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        entry.findViewById(R.id.consumeloginScan).performClick();
        // The scan screen has already finished; its result puts the decoded uid into the member
        // field.
        back(entry, Screens.next(entry));
        // The property is cleared at once so no later scan in the same run reads this file.
        System.clearProperty(CaptureActivity.PICTURE_PROPERTY);
        assertEquals("100001", text(entry, R.id.consumeloginUserName));
        // certificates: one photo from the camera, one from the gallery
        RecyclerView pictures = entry.findViewById(R.id.consumeLoginPictureRecyclerView);
        pickPicture(entry, 0);
        // Choice 0 starts an image-capture intent; the test writes a PNG to its EXTRA_OUTPUT path
        // and reports RESULT_OK as a camera app would.
        Intent camera = shadowOf(entry).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        png(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(entry).receiveResult(camera, Activity.RESULT_OK, null);
        File picked = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png").getPath());
        // Gallery is registered under MediaStore's authority, so resolving the picked content URI
        // (image id 7) yields picked.png's path in the DATA column.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(picked.getPath()));
        pickPicture(entry, 1);
        Intent gallery = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(entry).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // Three rows appear once both photos are in. Row 2 is the gallery photo, which the viewer
        // shows as the second of two: index 1 of imgsByLocation, text 2/2.
        waitRows(pictures, 3);
        row(pictures, 2).performClick();
        PhotoViewActivity photos = (PhotoViewActivity) Screens.next(entry);
        assertEquals(picked.getPath(), photos.getIntent().getStringArrayListExtra("imgsByLocation").get(1));
        assertEquals("2/2", text(photos, R.id.photoview_text));
        // The name passed in must appear in the confirmation dialog; it is the name the server
        // holds for this member.
        submit(entry, "张三");
        synchronized (ST) {
            assertEquals(ordersBefore + 1, ST.consumptions.size());
            State.Consumption c = ST.consumptions.get(ST.consumptions.size() - 1);
            assertEquals(member, c.memberId);
            assertEquals(186.0, State.total(c), 0.001);
            assertEquals(loveBefore + State.loveOf(c), ST.loveBalance(member, 0));
            int certificates = 0;
            // Upload names for a certificate start with cert, the order id and an underscore;
            // exactly two means one per photo.
            for (String name : ST.uploads.keySet()) if (name.startsWith("cert" + c.id + "_")) certificates++;
            assertEquals(2, certificates);
        }
    }

    /**
     * Creates a new order for member 100004 from order management and opens its detail and head
     * screens. It then recalls the order and checks that the status becomes -1 and the love earned
     * is given back.
     */
    @Test
    public void orders() throws Exception {
        MainActivity main = Screens.startAs("Merchant", "13800000002", "123456");
        row(main.findViewById(R.id.rv_jmerchant), 0).performClick();
        Activity orders = Screens.next(main);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Two rows must have rendered before any tap; the new order later appears at row 1.
        waitRows(list, 2);
        // from the orders to a consumption entry, member typed; the list reloads with it on top
        orders.findViewById(R.id.orderManageComsumeLogin).performClick();
        Activity entry = Screens.next(orders);
        addGoods(entry, 1);
        ((EditText) entry.findViewById(R.id.consumeloginUserName)).setText("100004");
        State.Account member;
        int love;
        synchronized (ST) {
            member = ST.byUid("100004");
            // The recall at the end must bring the balance back to exactly this value.
            love = ST.loveBalance(member.userId, 0);
        }
        submit(entry, member.realName);
        State.Consumption c;
        synchronized (ST) {
            // The newest consumption is the one just submitted. c is kept to compare the head
            // screen's order number and, after the recall, its status.
            c = ST.consumptions.get(ST.consumptions.size() - 1);
            assertTrue(ST.loveBalance(member.userId, 0) > love);
        }
        // Returning the entry's result makes the orders list reload; the wait polls until row 1 is
        // the 128.00 order.
        back(orders, entry);
        AppTestRunner.waitFor("the new order", () -> row(list, 1) != null
                && text(row(list, 1), R.id.orderManageMonney).endsWith("128.00"));
        // detail (items, recall allowed) and goods detail (the order's head)
        row(list, 1).performClick();
        Activity detail = Screens.next(orders);
        View recall = detail.findViewById(R.id.orderManagecancle);
        // Recall starts disabled and turns on once the detail has loaded, so it is waited for
        // rather than asserted.
        AppTestRunner.waitFor("recall allowed", recall::isEnabled);
        assertTrue(text(detail, R.id.consumptionTotal).endsWith("128.00"));
        detail.findViewById(R.id.tv_myactivity_title_right).performClick();
        Activity head = Screens.next(detail);
        // The head screen loads on its own; the wait holds until its order number equals the
        // server's c.no.
        AppTestRunner.waitFor("the order's head", () -> c.no.equals(text(head, R.id.orderManageOrderNo)));
        assertEquals("100004", text(head, R.id.orderManageMassageId));
        // The recall button belongs to the detail, which is still alive under the head screen, so
        // it can be tapped from here.
        recall.performClick();
        confirm();
        AppTestRunner.waitFor("the detail to close", detail::isFinishing);
        back(orders, detail);
        // A recalled order's row shows the orderManageState_1 string as its state.
        String recalled = orders.getString(R.string.orderManageState_1);
        AppTestRunner.waitFor("the recalled order", () -> row(list, 1) != null
                && recalled.equals(text(row(list, 1), R.id.orderManageState)));
        synchronized (ST) {
            assertEquals(-1, c.status);
            assertEquals(love, ST.loveBalance(member.userId, 0));
        }
    }

    /**
     * Seeds eleven daily sales for merchant 1 so the turnover tab needs more than one page. Once
     * every body row has loaded, it opens the 314.00 day and checks that day's detail.
     */
    @Test
    public void turnoverPagedToItsDetail() throws Exception {
        List<State.DailySale> added = new ArrayList<>();
        int rows = 0;
        synchronized (ST) {
            // Each seeded sale gets its own id, a time from State.at with 60, 63, ... 90, and a JS
            // number. The added list remembers them for removal in finally.
            for (int i = 0; i < 11; i++) {
                State.DailySale d = new State.DailySale();
                d.id = ST.newId(); d.merchantId = 1; d.at = State.at(60 + 3 * i, "16:30"); d.no = "JS" + d.id;
                added.add(d);
            }
            ST.dailySales.addAll(added);
            // This counts every sale of merchant 1, seeded or not, which is the number of body
            // rows the tab must end up with.
            for (State.DailySale d : ST.dailySales) if (d.merchantId == 1) rows++;
        }
        try {
            MainActivity main = Screens.startAs("Merchant", "13800000002", "123456");
            main.findViewById(R.id.second).performClick();
            RecyclerView list = tab(main, TurnoverFragment.class).findViewById(R.id.recycler_view);
            // An effectively final copy, so the lambda below can read it.
            int all = rows;
            AppTestRunner.waitFor("both pages", () -> bodies(list) == all);
            // Rows with no turnoverTurnover view are skipped by the null check; the first row
            // ending in 314.00 is kept.
            int seeded = -1;
            for (int i = 0; i < list.getAdapter().getItemCount() && seeded < 0; i++)
                if (row(list, i) != null && row(list, i).findViewById(R.id.turnoverTurnover) != null
                        && text(row(list, i), R.id.turnoverTurnover).endsWith("314.00")) seeded = i;
            row(list, seeded).findViewById(R.id.item_click).performClick();
            Activity detail = Screens.next(main);
            // The 31.40 profit is a tenth of the 314.00 turnover, the same ratio the entry screen
            // shows (25.60 on 256.00).
            AppTestRunner.waitFor("the day's detail", () -> "314.00".equals(text(detail, R.id.turnovergoodsTurnover)));
            assertEquals("31.40", text(detail, R.id.turnovergoodsInfomationMonney));
            assertEquals(detail.getString(R.string.reExaminePass), text(detail, R.id.turnovergoodsTurnoverStatus));
        } finally {
            synchronized (ST) {
                // Only the seeded sales are removed, so the data the server started with stays for
                // the other tests.
                ST.dailySales.removeAll(added);
            }
        }
    }

    /**
     * Checks the profit tab's 314.00 row for 31.40 profited and its status. It then checks that
     * the donation screen, opened from the tab's menu, lists 31.40 first and shows the same total.
     */
    @Test
    public void profitToDonationProfit() throws Exception {
        MainActivity main = Screens.startAs("Merchant", "13800000002", "123456");
        main.findViewById(R.id.third).performClick();
        View profit = tab(main, ProfitFragment.class);
        RecyclerView list = profit.findViewById(R.id.recycler_view);
        AppTestRunner.waitFor("the profit rows", () -> bodies(list) > 0);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            // Every row with a 314.00 turnover must show 31.40 and the profited status, and at
            // least one such row must exist.
            if (r != null && r.findViewById(R.id.tvTurnover) != null && "314.00".equals(text(r, R.id.tvTurnover))) {
                assertEquals("31.40", text(r, R.id.tvProfited));
                assertEquals(main.getString(R.string.main_profit_status_profited), text(r, R.id.tvProfitStatus));
                found = true;
            }
        }
        assertTrue(found);
        // Other rows may add to the total, so only a lower bound is asserted.
        assertTrue(Double.parseDouble(text(profit, R.id.tvProfitedTotal)) >= 31.4);
        profit.findViewById(R.id.tvMenu).performClick();
        Activity donation = Screens.next(main);
        RecyclerView donations = donation.findViewById(R.id.recycler_view);
        AppTestRunner.waitFor("the donations", () -> ((BaseQuickAdapter<?, ?>) donations.getAdapter()).getData().size() > 0);
        assertEquals("31.40", text(row(donations, 0), R.id.donationMoney));
        // The totals are compared as text, so both screens must format them the same way.
        assertEquals(text(profit, R.id.tvProfitedTotal), text(donation, R.id.tvDonationTotal));
    }

    /**
     * Settles today at 16:30 server time. On the new settlement it adds, edits and deletes a
     * transfer record paid from a newly added payer account, then revokes the settlement and
     * checks that settling is allowed again.
     */
    @Test
    public void dailySettlementWithTransferRecordsAndPayerAccount() throws Exception {
        // deviceAtNoon changes the default zone and the operator command the server's clock; both
        // are put back in finally.
        TimeZone zone = TimeZone.getDefault();
        deviceAtNoon();
        AppTestRunner.server.operator("clock 16:30");
        try {
            MainActivity main = Screens.startAs("Merchant", "13800000002", "123456");
            main.findViewById(R.id.llMineIconItemContainer3).performClick();
            Activity settle = Screens.next(main);
            RecyclerView list = settle.findViewById(R.id.recycler_view);
            View button = settle.findViewById(R.id.tvSettle);
            // all pages in before settling
            AppTestRunner.waitFor("the settlements", () -> bodies(list) > 0 && lastPage(list));
            assertTrue(button.isEnabled());
            button.performClick();
            confirm();
            // After settling, the button stays off for the rest of the day while the list reloads
            // with the new settlement.
            AppTestRunner.waitFor("today's settlement", () -> !button.isEnabled() && bodies(list) > 0);
            State.DailySale sale;
            synchronized (ST) {
                // The newest daily sale is the one just created, and its day must be the server's
                // current day.
                sale = ST.dailySales.get(ST.dailySales.size() - 1);
                assertEquals(State.day(ST.now()), State.day(sale.at));
            }
            assertEquals(State.day(sale.at), text(row(list, 1), R.id.turnoverDataTime));
            row(list, 1).findViewById(R.id.item_click).performClick();
            Activity detail;
            synchronized (ST) { // the menu, tapped before the server answers the detail, does nothing
                detail = Screens.next(settle);
                detail.findViewById(R.id.tvMenu).performClick();
            }
            View revoke = detail.findViewById(R.id.tvCancel);
            // Revoke turning on marks the detail as loaded; the serial number shown must be the
            // sale's no.
            AppTestRunner.waitFor("revoke allowed", revoke::isEnabled);
            assertEquals(sale.no, text(detail, R.id.tvSerialNum));

            // transfer records: add one paid from a new payer account, change it, delete it
            detail.findViewById(R.id.tvMenu).performClick();
            Activity records = Screens.next(detail);
            records.findViewById(R.id.tvMenu).performClick();
            Activity add = Screens.next(records);
            add.findViewById(R.id.ivChangeBankAccount).performClick();
            // The payer-account dialog offers adding a bank card, which opens the account screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.addbankCarBtn).performClick();
            Activity account = Screens.next(add);
            account.findViewById(R.id.btn_commit).performClick(); // no bank picked yet
            assertEquals(account.getString(R.string.DailySettleChooseBankName), ShadowToast.getTextOfLatestToast());
            // newId gives the account number a fresh suffix so it can be matched against the
            // server's record later.
            String number = "62220" + ST.newId();
            AppTestRunner.waitFor("the banks", () -> { // the picker takes the list the next time it shows
                account.findViewById(R.id.showBankCarDialog).performClick();
                return ShadowDialog.getLatestDialog().isShowing() && ((ListView) ShadowDialog.getLatestDialog()
                        .findViewById(R.id.view_dialog_listview)).getAdapter().getCount() > 0;
            });
            // The first bank in the picker is chosen.
            shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview)).performItemClick(0);
            ((EditText) account.findViewById(R.id.subBankName)).setText("福田支行");
            ((EditText) account.findViewById(R.id.bankAccunt)).setText(number);
            account.findViewById(R.id.btn_commit).performClick();
            AppTestRunner.waitFor("the account saved", account::isFinishing);
            back(add, account);
            // The add screen shows the account number with spaces, so they are removed before
            // comparing.
            AppTestRunner.waitFor("the payer account", () -> text(add, R.id.tvBankAccount).replace(" ", "").equals(number));
            ((EditText) add.findViewById(R.id.etTransferAmount)).setText("10");
            add.findViewById(R.id.btnSave).performClick();
            AppTestRunner.waitFor("the record saved", add::isFinishing);
            back(records, add);
            RecyclerView transfers = records.findViewById(R.id.rvRecordList);
            // The typed 10 is listed with two decimals.
            AppTestRunner.waitFor("the record", () -> row(transfers, 0) != null && "10.00".equals(text(row(transfers, 0), R.id.tvAmount)));
            row(transfers, 0).performClick();
            Activity edit = Screens.next(records);
            ((EditText) edit.findViewById(R.id.etTransferAmount)).setText("12.5");
            edit.findViewById(R.id.btnSave).performClick();
            AppTestRunner.waitFor("the record changed", edit::isFinishing);
            back(records, edit);
            AppTestRunner.waitFor("the new amount", () -> row(transfers, 0) != null && "12.50".equals(text(row(transfers, 0), R.id.tvAmount)));
            synchronized (ST) {
                // The server's record on the same sale object must hold the new payer account and
                // the changed 12.5.
                assertEquals(number, sale.transfers.get(0).bankAccount);
                assertEquals(12.5, sale.transfers.get(0).amount, 0.001);
            }
            row(transfers, 0).performClick();
            Activity delete = Screens.next(records);
            // Deletion is asked again through a GlobalDialog.
            delete.findViewById(R.id.btnDelete).performClick();
            confirm();
            AppTestRunner.waitFor("the record deleted", delete::isFinishing);
            back(records, delete);
            AppTestRunner.waitFor("no records", () -> transfers.getAdapter().getItemCount() == 0);
            synchronized (ST) {
                assertTrue(sale.transfers.isEmpty());
            }
            // leaving with the fee not declared asks first
            records.onBackPressed();
            // Confirming lets the records screen finish.
            confirm();
            assertTrue(records.isFinishing());

            // revoke: the list comes back without today's settlement, which may be settled again
            revoke.performClick();
            confirm();
            AppTestRunner.waitFor("the detail to close", detail::isFinishing);
            back(settle, detail);
            // With today's settlement gone, the settle button turns on again.
            AppTestRunner.waitFor("settling allowed again", button::isEnabled);
            synchronized (ST) {
                assertTrue(!ST.dailySales.contains(sale));
            }
        } finally {
            TimeZone.setDefault(zone);
            AppTestRunner.server.operator("clock now");
        }
    }

    /**
     * Opens two screens directly by intent with nothing before them. The consumption serial screen
     * must stay open, and the last-day-encourage screen must show its title and close on back.
     */
    @Test
    public void screensNothingOpensStartDirectly() throws Exception {
        Screens.startAs("Merchant", "13800000002", "123456");
        Activity serial = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ConsumeSerialActivity.class));
        assertTrue(!serial.isFinishing());
        Activity encourage = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LastDayEncourageActivity.class));
        assertEquals(encourage.getString(R.string.last_day_encourage_title), text(encourage, R.id.tv_myactivity_title));
        encourage.onBackPressed();
        assertTrue(encourage.isFinishing());
    }

    /**
     * Checks that submit is off without goods and that each refused member case leaves the
     * server's order count unchanged. It also checks that removing all goods turns submit off
     * again and hides the goods list.
     */
    @Test
    public void consumptionEntryNeedsGoodsAndAConfirmedMember() throws Exception {
        MainActivity main = Screens.startAs("Merchant", "13800000002", "123456");
        main.findViewById(R.id.llMineIconItemContainer2).performClick();
        Activity entry = Screens.next(main);
        View submit = entry.findViewById(R.id.consumeLoginConfirm);
        assertTrue(!submit.isEnabled());
        addGoods(entry, 1);
        RecyclerView goods = entry.findViewById(R.id.consumeloginChooseGoods);
        // Tapping add on the first goods row raises its quantity to 2. 2 × 128.00 = 256.00, and
        // the 25.60 profit is a tenth of that.
        row(goods, 0).findViewById(R.id.ViewConsumeLoginAdd).performClick();
        assertTrue(text(entry, R.id.consumeLoginTotalPrice).endsWith("256.00"));
        assertTrue(text(entry, R.id.consumeLoginTotalProfit).endsWith("25.60"));
        int orders;
        synchronized (ST) {
            orders = ST.consumptions.size();
        }
        // no member, a member that does not exist, the shop's own account, a name declined: nothing is registered
        submit.performClick();
        // With the member field empty, the consumeLoginNoUID toast is shown.
        assertEquals(entry.getString(R.string.consumeLoginNoUID), ShadowToast.getTextOfLatestToast());
        // Both uids must end with the same refusal toast and submit enabled again. The toast is
        // reset so the next uid's wait cannot pass on the previous one.
        for (String uid : new String[]{"999999", "200001"}) {
            ((EditText) entry.findViewById(R.id.consumeloginUserName)).setText(uid);
            submit.performClick();
            AppTestRunner.waitFor("the refusal", () -> "会员不存在".equals(ShadowToast.getTextOfLatestToast()) && submit.isEnabled());
            ShadowToast.reset();
        }
        ((EditText) entry.findViewById(R.id.consumeloginUserName)).setText("100001");
        submit.performClick();
        AppTestRunner.waitFor("the member's name", () -> ShadowDialog.getLatestDialog() instanceof GlobalDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the name dialog must leave submit enabled and register nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.globalBtnCancle).performClick();
        assertTrue(submit.isEnabled());
        synchronized (ST) {
            assertEquals(orders, ST.consumptions.size());
        }
        // removing the goods down to none takes the submit away again
        row(goods, 0).findViewById(R.id.ViewConsumeLoginRemove).performClick();
        row(goods, 0).findViewById(R.id.ViewConsumeLoginRemove).performClick();
        assertTrue(!submit.isEnabled());
        assertEquals(View.GONE, entry.findViewById(R.id.consumeGoods).getVisibility());
    }

    /**
     * Keeps the device at noon while the server's clock moves between 17:30 and 16:30, showing
     * that the 17:00 limit on settling and revoking follows the server. A month-old sale shows
     * that an earlier day's settlement can't be revoked or edited.
     */
    @Test
    public void settlingAndRevokingEndAt17ByTheServersClock() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        deviceAtNoon();
        State.DailySale lastMonth = new State.DailySale(); // unpaid, on this day of last month
        synchronized (ST) {
            lastMonth.id = ST.newId(); lastMonth.merchantId = 1; lastMonth.no = "JS" + lastMonth.id;
            // 16:00 on the same day of the previous month, by the device's date.
            lastMonth.at = LocalDate.now().minusMonths(1).atTime(16, 0);
            ST.dailySales.add(lastMonth);
        }
        try {
            MainActivity main = Screens.startAs("Merchant", "13800000002", "123456");
            main.findViewById(R.id.llMineIconItemContainer3).performClick();
            Activity settle = Screens.next(main);
            RecyclerView list = settle.findViewById(R.id.recycler_view);
            View button = settle.findViewById(R.id.tvSettle);
            // The button is waited for as well, so the taps below are not made while it is still
            // disabled.
            AppTestRunner.waitFor("the settlements", () -> bodies(list) > 0 && button.isEnabled());
            // Every count check below is relative to this number.
            int sales = ST.dailySales.size();
            // a settlement of an earlier day can't be revoked nor its transfer records changed
            for (int i = 0; i < list.getAdapter().getItemCount(); i++)
                if (row(list, i).findViewById(R.id.turnoverDataTime) != null
                        && State.day(lastMonth.at).equals(text(row(list, i), R.id.turnoverDataTime)))
                    row(list, i).findViewById(R.id.item_click).performClick();
            // The row matching the old sale's day was tapped, so the next screen is its detail.
            Activity old = Screens.next(settle);
            AppTestRunner.waitFor("the old settlement", () -> lastMonth.no.equals(text(old, R.id.tvSerialNum)));
            assertTrue(!old.findViewById(R.id.tvCancel).isEnabled());
            old.findViewById(R.id.tvMenu).performClick();
            // The transfer-records screen opened from the old settlement hides its own menu, so no
            // record can be added there.
            assertEquals(View.GONE, Screens.next(old).findViewById(R.id.tvMenu).getVisibility());
            // the device says noon, the server 17:30: the server refuses
            AppTestRunner.server.operator("clock 17:30");
            button.performClick();
            confirm();
            AppTestRunner.waitFor("the refusal", () -> "每日17:00后不能结算".equals(ShadowToast.getTextOfLatestToast()));
            // The refused settle adds no sale.
            assertEquals(sales, ST.dailySales.size());
            // before 17:00 it is settled, once: the button stays off for today
            AppTestRunner.server.operator("clock 16:30");
            button.performClick();
            confirm();
            // One sale is added and the button stays off for today.
            AppTestRunner.waitFor("today's settlement", () -> !button.isEnabled() && ST.dailySales.size() == sales + 1);
            row(list, 1).findViewById(R.id.item_click).performClick();
            Activity detail = Screens.next(settle);
            View revoke = detail.findViewById(R.id.tvCancel);
            AppTestRunner.waitFor("revoke allowed", revoke::isEnabled);
            // revoking after 17:00 by the server's clock is refused; before, it is done
            AppTestRunner.server.operator("clock 17:30");
            revoke.performClick();
            confirm();
            AppTestRunner.waitFor("the refusal", () -> "每日17:00后不能撤销结算".equals(ShadowToast.getTextOfLatestToast()));
            // After the refusal the detail stays open and the sale stays in the list.
            assertTrue(!detail.isFinishing());
            assertEquals(sales + 1, ST.dailySales.size());
            AppTestRunner.server.operator("clock 16:30");
            revoke.performClick();
            confirm();
            AppTestRunner.waitFor("the revoke", detail::isFinishing);
            assertEquals(sales, ST.dailySales.size());
        } finally {
            synchronized (ST) {
                // Removes the added sale and restores the zone and the clock however the test
                // ended.
                ST.dailySales.remove(lastMonth);
            }
            TimeZone.setDefault(zone);
            AppTestRunner.server.operator("clock now");
        }
    }

    /** the device's clock: a time zone in which it is noon now (the app checks 17:00 on the device's clock) */
    static void deviceAtNoon() {
        // Gives the minutes from the current UTC time of day to 12:00, between -719 and 720. At
        // 03:00 UTC, 43200000 - 10800000 = 32400000 ms gives 540 and GMT+09:00. At 15:30 UTC,
        // 43200000 - 55800000 gives -210 and GMT-03:30.
        int minutes = (int) ((12 * 3600000L - System.currentTimeMillis() % 86400000L) / 60000);
        // The sign plus zero-padded hours and minutes form a custom GMT offset ID that
        // TimeZone.getTimeZone accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    /** the main screen's tab page of the given fragment */
    static View tab(MainActivity main, Class<?> type) {
        // Only the main activity's top-level fragments are searched; with no match an
        // AssertionError is thrown rather than null returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** body rows (not group headers) of a grouped list */
    /** the list's load-more row tells that no page is left to load */
    static boolean lastPage(RecyclerView list) {
        // The view at the adapter's last position must be a TextView reading No more data for the
        // list to count as complete.
        View end = row(list, list.getAdapter().getItemCount() - 1);
        return end instanceof TextView && "No more data".contentEquals(((TextView) end).getText());
    }

    /**
     * Counts data items whose IGroupFlat isHeader is false; an adapter that is not a
     * BaseQuickAdapter, null included, counts 0. row(list, 0) is called for its effect, and its
     * value is dropped.
     */
    static int bodies(RecyclerView list) {
        if (!(list.getAdapter() instanceof BaseQuickAdapter)) return 0;
        row(list, 0);
        int n = 0;
        // Every data item is cast to IGroupFlat, so this suits only grouped lists.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) if (!((IGroupFlat<?, ?>) o).isHeader()) n++;
        return n;
    }

    /** on the consumption entry: adds the shop's first goods through the goods screen */
    static void addGoods(Activity entry, int count) throws Exception {
        // The title's right action opens the goods screen, and the same action there returns the
        // picked goods.
        entry.findViewById(R.id.tv_myactivity_title_right).performClick();
        Activity goods = Screens.next(entry);
        RecyclerView list = goods.findViewById(R.id.resultView);
        waitRows(list, count);
        // Taps each of the first count rows once, so count must not exceed the goods listed.
        for (int i = 0; i < count; i++) row(list, i).performClick();
        goods.findViewById(R.id.tv_myactivity_title_right).performClick();
        back(entry, goods);
    }

    /** submits the entry, confirms the member's name the server gave, and waits for the entry to close */
    static void submit(Activity entry, String name) throws Exception {
        entry.findViewById(R.id.consumeLoginConfirm).performClick();
        AppTestRunner.waitFor("the member's name", () -> ShadowDialog.getLatestDialog() instanceof GlobalDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's content must contain the expected member name before it is confirmed.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.globatContent)).getText().toString().contains(name));
        confirm();
        AppTestRunner.waitFor("the entry to close", entry::isFinishing);
        // The entry must finish with RESULT_OK, the result its parent screens receive through
        // back().
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
    }

    /** answers the showing confirmation dialog with OK */
    static void confirm() throws Exception {
        // Waits for a showing GlobalDialog, not just any dialog, before tapping its confirm
        // button.
        AppTestRunner.waitFor("a question", () -> ShadowDialog.getLatestDialog() instanceof GlobalDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.globalBtnConmite).performClick();
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** the gallery's picture index: one picture whose DATA is the given file */
    static class Gallery extends ContentProvider {
        /**
         * The file path every query reports.
         */
        final String path;
        Gallery(String path) { this.path = path; }
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection, so any image id resolves to the same file.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** taps the add-picture header and picks camera (0) or gallery (1) in the menu */
    static void pickPicture(Activity entry, int choice) throws Exception {
        entry.findViewById(R.id.consumeLoginHead).performClick();
        // The menu list is taken from the latest dialog, the one the header tap opened.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview);
        shadowOf(menu).performItemClick(choice);
    }

    static File png(String path) throws Exception {
        // A 40 × 30 solid-colour bitmap is enough for a decodable PNG; try-with-resources closes
        // the stream before the File is returned.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new File(path);
    }

    /** the child screen finished: its result goes back to the screen that started it */
    static void back(Activity parent, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        // Delivers the child's result code and intent under the child's starting intent, which is
        // how Robolectric's receiveResult finds the request code for the parent's
        // onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppTestRunner.waitFor("the result", () -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitRows(RecyclerView list, int rows) throws Exception {
        // Needs both the item count and a non-null view at rows - 1; rows must be at least 1.
        AppTestRunner.waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows
                && row(list, rows - 1) != null);
    }
}
