// Stand-in backend, love consumption and love (api.md 3.5): the member's consumptions per industry,
// their products and order summary, love balances, totals and the love change ledger.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Req.obj;

public class LoveApi {
    private final State st;

    public LoveApi(State st) { this.st = st; }

    /** the caller's own (not recalled) consumption */
    State.Consumption mine(Req r) {
        State.Consumption c = st.consumption(r.lng("consumptionId", 0));
        if (c == null || c.memberId != r.me().userId) throw new Fail("消费记录不存在");
        return c;
    }

    List<Object> industries(long userId) {
        List<Object> l = new ArrayList<Object>();
        for (State.Industry i : st.industries)
            l.add(obj("industryName", i.industryName, "industryType", i.industryType, "loveCount", st.loveBalance(userId, i.industryType)));
        return l;
    }

    /** the caller's consumptions, newest first, by industryType (if sent) and queryDate */
    List<State.Consumption> consumptions(Req r) {
        int type = r.integer("industryType", -1), q = r.integer("queryDate", 0);
        List<State.Consumption> l = new ArrayList<State.Consumption>();
        for (State.Consumption c : st.consumptions)
            if (c.memberId == r.me().userId && c.status != -1 && State.inQueryDate(c.at, q)
                    && (type == -1 || st.industryOf(st.merchant(c.merchantId)) == type)) l.add(c);
        return State.newestFirst(l);
    }

    /** the caller's love records of one type, oldest first */
    List<State.LoveRec> ledger(long userId, int type) {
        List<State.LoveRec> l = new ArrayList<State.LoveRec>();
        for (State.LoveRec x : st.love) if (x.userId == userId && x.industryType == type) l.add(x);
        Collections.sort(l, new Comparator<State.LoveRec>() {
            public int compare(State.LoveRec a, State.LoveRec b) { return a.at.compareTo(b.at); }
        });
        return l;
    }

    String settle(State.Consumption c) { return st.label(c.settled ? "settled" : "outstanding", ""); }

    public void mount(StubServer s) {
        s.route("love/consumption/v2", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> rows = new ArrayList<Object>();
                for (State.Consumption c : consumptions(r)) {
                    State.Merchant m = st.merchant(c.merchantId);
                    rows.add(obj("month", State.month(c.at), "consumptionStatus", settle(c), "consumptionTime", State.time(c.at),
                            "consumptionTotal", (float) State.total(c), "star", (float) m.star, "merchantName", m.name,
                            "merchantPicture", st.picture(m.picture), "consumptionId", c.id));
                }
                Map<String, Object> page = r.page(rows);
                page.put("industryList", industries(r.me().userId));
                return page;
            }
        });
        s.route("love/consumption/detail", new StubServer.Api() {
            public Object call(Req r) {
                State.Consumption c = mine(r);
                List<Object> rows = new ArrayList<Object>();
                for (State.Item i : c.items)
                    rows.add(obj("productName", i.name, "totalPrice", (float) (i.unitPrice * i.amount),
                            "profit", (float) (i.unitPrice * i.amount * i.profitRatio / 100), "profitRate", fmt(i.profitRatio) + "%",
                            "unitPrice", (float) i.unitPrice, "amount", i.amount));
                Map<String, Object> page = r.page(rows);
                page.put("consumptionTotal", (float) State.total(c));
                page.put("profitTotal", (float) State.profit(c));
                page.put("settleStatus", settle(c));
                return page;
            }
        });
        s.route("love/consumption/order/detail", new StubServer.Api() {
            public Object call(Req r) {
                State.Consumption c = mine(r);
                State.Merchant m = st.merchant(c.merchantId);
                String loveDate = "";
                for (State.LoveRec l : st.love) if (l.consumptionId == c.id && l.type == State.LOVE_CONSUME) loveDate = State.time(l.at);
                return obj("consumptionNo", c.no, "happenDate", State.time(c.at), "companyName", m.companyName, "shopName", m.name,
                        "totalAmount", (int) Math.round(State.total(c)), "profitAmount", (float) State.profit(c),
                        "orderOrigin", c.origin, "consumptionStatus", settle(c), "status", st.label("orderStatus", c.status),
                        "loveGenerateDate", loveDate);
            }
        });
        s.route("love/myLove/industryList", new StubServer.Api() {
            public Object call(Req r) {
                return obj("list", industries(r.me().userId));
            }
        });
        s.route("love/myLove/v3", new StubServer.Api() {
            public Object call(Req r) {
                int revenue = 0, expense = 0, received = 0, encouraged = 0, given = 0;
                for (State.LoveRec l : ledger(r.me().userId, r.integer("industryType", 1))) {
                    if (l.change > 0) revenue += l.change; else expense -= l.change;
                    if (l.type == State.LOVE_RECEIVE) received += l.change;
                    if (l.type == State.LOVE_ENCOURAGED) encouraged -= l.change;
                    if (l.type == State.LOVE_GIVE) given -= l.change;
                }
                // encourageTotal: the love still being encouraged, i.e. the balance
                return obj("revenueTotal", revenue, "expenseTotal", expense, "encourageTotal", revenue - expense,
                        "receiveTotal", received, "encourageCompleteTotal", encouraged, "transferTotal", given);
            }
        });
        s.route("love/myLove/detail", new StubServer.Api() {
            public Object call(Req r) {
                int q = r.integer("queryDate", 0), remain = 0;
                Map<State.LoveRec, Integer> after = new IdentityHashMap<State.LoveRec, Integer>();
                List<State.LoveRec> l = ledger(r.me().userId, r.integer("industryType", 1));
                for (State.LoveRec x : l) after.put(x, remain += x.change);
                Collections.reverse(l);
                Map<String, List<Object>> days = new LinkedHashMap<String, List<Object>>();
                for (State.LoveRec x : l) {
                    if (!State.inQueryDate(x.at, q)) continue;
                    String day = State.day(x.at);
                    if (!days.containsKey(day)) days.put(day, new ArrayList<Object>());
                    days.get(day).add(obj("changeType", st.label("loveChangeTypes", x.type), "changeTypeValue", x.type,
                            "changeCount", x.change, "remainCount", after.get(x), "specificTime", State.time(x.at)));
                }
                List<Object> rows = new ArrayList<Object>();
                for (Map.Entry<String, List<Object>> e : days.entrySet())
                    rows.add(obj("changeList", e.getValue(), "dayTime", e.getKey(), "monthTime", e.getKey().substring(0, 7)));
                return r.page(rows);
            }
        });
        s.route("love/myLove/v2", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> rows = new ArrayList<Object>();
                for (State.Consumption c : consumptions(r))
                    rows.add(obj("consumptionTime", State.time(c.at), "dayTime", State.day(c.at), "monthTime", State.month(c.at),
                            "lovetotal", State.loveOf(c), "consumptionId", c.id, "consumptionTotal", (float) State.total(c),
                            "managementFee", (float) State.profit(c)));
                Map<String, Object> page = r.page(rows);
                page.put("industryList", industries(r.me().userId));
                return page;
            }
        });
    }

    /** 10.0 -> "10", 12.5 -> "12.5" */
    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
