// Stand-in backend, merchant daily settlement (api.md 3.11, 3.12, 5.9): today's settlement over the
// shop's unsettled consumptions (once a day, before 17:00 by the server's clock), its detail, revoke and
// fee-transfer records, the turnover and profit tabs, donation profit, payer bank accounts. The review
// is the operator's (console: settle <id> <status> [remark]); the clock is set by "clock HH:mm".
package stub.server;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.Req.obj;

public class SettleApi {
    private final State st;
    static final LocalTime CLOSE = LocalTime.of(17, 0);
    /** the order status a settlement status (index) gives the orders it took in */
    static final int[] ORDER_STATUS = {0, 4, 3, 5, 1, 2, 6, 6};

    public SettleApi(State st) {
        this.st = st;
        // the seeded settled consumptions: settled, reviewed and paid on their day
        for (State.Consumption c : st.consumptions) {
            if (!c.settled || c.status == -1) continue;
            State.DailySale d = null;
            for (State.DailySale x : st.dailySales)
                if (x.merchantId == c.merchantId && x.at.toLocalDate().equals(c.at.toLocalDate())) d = x;
            if (d == null) {
                d = sale(c.merchantId, c.at.toLocalDate().atTime(16, 30));
                d.status = 2;
                d.paidAt = d.at.plusHours(18);
            }
            d.orders.add(c);
        }
    }

    State.DailySale sale(long merchantId, LocalDateTime at) {
        State.DailySale d = new State.DailySale();
        d.id = st.newId(); d.merchantId = merchantId; d.at = at;
        d.no = "JS" + at.format(DateTimeFormatter.BASIC_ISO_DATE) + d.id;
        st.dailySales.add(d);
        return d;
    }

    static double turnover(State.DailySale d) {
        double s = 0;
        for (State.Consumption c : d.orders) s += State.total(c);
        return State.cents(s);
    }

    static double profit(State.DailySale d) {
        double s = 0;
        for (State.Consumption c : d.orders) s += State.profit(c);
        return State.cents(s);
    }

    /** the fee paid: all of it once the re-check passed, else the declared transfers */
    static double paid(State.DailySale d) {
        if (d.status == 2) return profit(d);
        double s = 0;
        for (State.Transfer t : d.transfers) s += t.amount;
        return State.cents(s);
    }

    static String paidAt(State.DailySale d) { return d.paidAt == null ? "" : State.time(d.paidAt); }

    /** the caller shop's settlements, newest first */
    List<State.DailySale> mine(Req r) {
        long shop = MerchantOpsApi.shop(r).merchantId;
        List<State.DailySale> l = new ArrayList<State.DailySale>();
        for (State.DailySale d : st.dailySales) if (d.merchantId == shop) l.add(d);
        return State.newestFirst(l);
    }

    State.DailySale mine(Req r, String key) {
        for (State.DailySale d : mine(r)) if (d.id == r.lng(key, 0)) return d;
        throw new Fail("结算记录不存在");
    }

    /** settlement and transfer records change only while unpaid (0) or serial incomplete (6), on their own day */
    void editable(State.DailySale d, boolean beforeClose) {
        LocalDateTime now = st.now();
        if ((d.status != 0 && d.status != 6) || !d.at.toLocalDate().equals(now.toLocalDate())) throw new Fail("该结算记录不能修改");
        if (beforeClose && !now.toLocalTime().isBefore(CLOSE)) throw new Fail("每日17:00后不能撤销结算");
    }

    State.Transfer transfer(Req r, State.Transfer t) {
        t.bankName = r.need("bankName"); t.subBankName = r.str("subBankName", "");
        t.bankAccount = r.need("bankAccount"); t.accountName = r.need("accountName");
        t.amount = r.num("amount", 0);
        if (t.amount <= 0) throw new Fail("转账金额须大于0");
        return t;
    }

    /** a transfer record of the caller's shop, with its settlement */
    Object[] transfer(Req r) {
        for (State.DailySale d : mine(r))
            for (State.Transfer t : d.transfers) if (t.id == r.lng("recordId", 0)) return new Object[]{d, t};
        throw new Fail("转账记录不存在");
    }

    public void mount(StubServer s) {
        s.route("merchant/dailySales/settle", new StubServer.Api() {
            public Object call(Req r) {
                State.Merchant m = MerchantOpsApi.shop(r);
                LocalDateTime now = st.now();
                if (!now.toLocalTime().isBefore(CLOSE)) throw new Fail("每日17:00后不能结算");
                for (State.DailySale d : mine(r)) if (d.at.toLocalDate().equals(now.toLocalDate())) throw new Fail("今日已结算");
                State.DailySale d = sale(m.merchantId, now);
                for (State.Consumption c : st.consumptions)
                    if (c.merchantId == m.merchantId && c.status != -1 && st.saleOf(c) == null) d.orders.add(c);
                st.message(r.me().userId, 2, now, "今日结算" + d.no + "已生成：营业额" + State.money(turnover(d)) + "元，管理费" + State.money(profit(d)) + "元");
                return null;
            }
        });
        s.route("merchant/dailySales/settle/detail", new StubServer.Api() {
            public Object call(Req r) {
                State.DailySale d = mine(r, "dailySaleId");
                return obj("dailySalesNo", d.no, "profitAmount", (float) profit(d), "paidAmount", (float) paid(d), "profitDateTime", paidAt(d),
                        "saleDate", State.day(d.at), "status", d.status, "totalAmount", (float) turnover(d),
                        "unpaidAmount", (float) Math.max(0, profit(d) - paid(d)));
            }
        });
        s.route("merchant/dailySales/settle/revoke", new StubServer.Api() {
            public Object call(Req r) {
                State.DailySale d = mine(r, "dailySaleId");
                editable(d, true);
                st.dailySales.remove(d);
                return null;
            }
        });
        s.route("merchant/dailySales/settle/transfer/records/list", new StubServer.Api() {
            public Object call(Req r) {
                State.DailySale d = mine(r, "dailySaleId");
                List<Object> rows = new ArrayList<Object>();
                double sum = 0;
                for (State.Transfer t : d.transfers) {
                    sum += t.amount;
                    rows.add(obj("recordId", t.id, "bankName", t.bankName, "subBankName", t.subBankName, "bankAccount", t.bankAccount,
                            "accountName", t.accountName, "amount", t.amount));
                }
                return obj("profitAmount", profit(d), "submitAmount", State.cents(sum), "totalCount", rows.size(), "list", rows);
            }
        });
        s.route("merchant/dailySales/settle/transfer/records/add", new StubServer.Api() {
            public Object call(Req r) {
                State.DailySale d = mine(r, "dailySaleId");
                editable(d, false);
                State.Transfer t = transfer(r, new State.Transfer());
                t.id = st.newId();
                d.transfers.add(t);
                return null;
            }
        });
        s.route("merchant/dailySales/settle/transfer/records/update", new StubServer.Api() {
            public Object call(Req r) {
                Object[] dt = transfer(r);
                editable((State.DailySale) dt[0], false);
                State.Transfer t = transfer(r, new State.Transfer());
                State.Transfer old = (State.Transfer) dt[1];
                old.bankName = t.bankName; old.subBankName = t.subBankName; old.bankAccount = t.bankAccount;
                old.accountName = t.accountName; old.amount = t.amount;
                return null;
            }
        });
        s.route("merchant/dailySales/settle/transfer/records/delete", new StubServer.Api() {
            public Object call(Req r) {
                Object[] dt = transfer(r);
                editable((State.DailySale) dt[0], false);
                ((State.DailySale) dt[0]).transfers.remove(dt[1]);
                return null;
            }
        });
        s.route("merchant/turnover/v2", new StubServer.Api() {
            public Object call(Req r) {
                int q = r.integer("queryDate", 0);
                List<Object> rows = new ArrayList<Object>();
                for (State.DailySale d : mine(r))
                    if (State.inQueryDate(d.at, q))
                        rows.add(obj("dayTime", State.day(d.at), "turnover", turnover(d), "status", d.status, "profit", profit(d),
                                "merchantDailySaleId", d.id, "monthTime", State.month(d.at)));
                return r.page(rows);
            }
        });
        s.route("merchant/turnover/detail/v2", new StubServer.Api() {
            public Object call(Req r) {
                State.DailySale d = mine(r, "merchantDailySaleId");
                return obj("dayTime", State.day(d.at), "turnover", turnover(d), "profit", profit(d), "paidAmount", paid(d),
                        "unpaidAmount", Math.max(0, profit(d) - paid(d)), "turnoverOrigin", st.label("orderOrigin", ""),
                        "status", d.status, "profitDateTime", paidAt(d), "remark", d.remark);
            }
        });
        s.route("merchant/profit", new StubServer.Api() {
            public Object call(Req r) {
                double toPay = 0, paid = 0;
                List<Object> rows = new ArrayList<Object>();
                for (State.DailySale d : mine(r)) {
                    toPay += Math.max(0, profit(d) - paid(d));
                    paid += paid(d);
                    rows.add(obj("time", State.day(d.at), "turnover", turnover(d), "profit", profit(d), "profited", paid(d),
                            "status", d.status == 2 ? 2 : 1));
                }
                Map<String, Object> page = r.page(rows);
                page.put("profitTotal", State.cents(toPay));
                page.put("profitedTotal", State.cents(paid));
                return page;
            }
        });
        s.route("merchant/profit/donation", new StubServer.Api() {
            public Object call(Req r) {
                double total = 0;
                List<Object> rows = new ArrayList<Object>();
                for (State.DailySale d : mine(r))
                    if (d.status == 2) { // the fee received goes to the platform's donations
                        total += profit(d);
                        rows.add(obj("donationTime", paidAt(d), "donationAmount", (float) profit(d)));
                    }
                Map<String, Object> page = r.page(rows);
                page.put("donationTotal", (float) State.cents(total));
                return page;
            }
        });
        s.route("merchant/bankAccount/list", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> rows = new ArrayList<Object>();
                for (State.PayAccount p : st.payAccounts)
                    if (p.userId == r.me().userId) {
                        State.Bank b = st.bank(p.bankId);
                        rows.add(obj("bankName", b.bankName, "bankInfoId", p.id, "accountName", p.accountName, "bankAccount", p.account,
                                "bankIcon", st.picture(b.bankIcon), "companyAccount", p.company, "defaultAccount", p.main,
                                "subBankName", p.subBankName));
                    }
                return obj("totalCount", rows.size(), "list", rows);
            }
        });
        s.route("merchant/bankAccount/save", new StubServer.Api() {
            public Object call(Req r) {
                // also sent by AddBankCarActivity (buy-back cards) for every role: the account becomes a bank card too
                boolean merchant = r.me().userType == 2;
                if (merchant) MerchantOpsApi.shop(r);
                State.PayAccount p = new State.PayAccount();
                p.userId = r.me().userId; p.bankId = r.lng("bankId", 0); p.company = r.bool("isCompanyAccount");
                p.accountName = r.need("accountName"); p.subBankName = r.str("subBankName", "");
                p.account = r.need("account").replace(" ", "");
                State.Bank b = st.bank(p.bankId);
                if (b == null) throw new Fail("请选择银行");
                if (!p.account.matches("\\d{8,30}")) throw new Fail("银行账号格式错误");
                boolean first = true;
                for (State.PayAccount x : st.payAccounts)
                    if (x.userId == p.userId) {
                        first = false;
                        if (x.account.equals(p.account)) throw new Fail("该账户已添加");
                    }
                State.BankCard c = null;
                for (State.BankCard x : st.bankCards) if (x.userId == p.userId && x.account.equals(p.account)) c = x;
                if (c != null && !merchant) throw new Fail("该银行卡已添加");
                if (c == null) {
                    c = new State.BankCard();
                    c.id = st.newId(); c.userId = p.userId; c.bankId = p.bankId; c.account = p.account;
                    st.bankCards.add(c);
                }
                if (merchant) {
                    p.id = st.newId(); p.main = first;
                    st.payAccounts.add(p);
                }
                return obj("bankAcount", p.account, "bankIcon", st.picture(b.bankIcon), "bankName", b.bankName, "bankCardId", c.id);
            }
        });
        s.command("settle", new StubServer.Command() {
            public String run(String[] w) {
                State.DailySale d = null;
                for (State.DailySale x : st.dailySales) if (w.length > 2 && String.valueOf(x.id).equals(w[1])) d = x;
                if (d == null || !w[2].matches("[0-7]")) return "usage: settle <settlement id> <status 0-7> [remark]";
                d.status = Integer.parseInt(w[2]);
                d.remark = w.length > 3 ? w[3] : "";
                d.paidAt = d.status == 2 ? st.now() : null;
                for (State.Consumption c : d.orders) {
                    c.status = ORDER_STATUS[d.status];
                    c.settled = d.status == 2;
                }
                return "settlement " + d.id + " status " + d.status;
            }
        });
        s.command("clock", new StubServer.Command() {
            public String run(String[] w) {
                st.clock = State.clock(w.length > 1 ? w[1] : null);
                return "clock " + State.time(st.now());
            }
        });
    }
}
