// Stand-in backend, beans (api.md 3.6, 5.4): summaries and daily / per-type history, all summed from
// the caller's stored bean records. Expenses are shown as positive amounts; conversion tax counts as
// platform management.
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Req.obj;

public class BeanApi {
    private final State st;

    public BeanApi(State st) { this.st = st; }

    /** sums of the records by type (index 1-9) */
    static double[] sums(List<State.BeanRec> l) {
        double[] s = new double[10];
        for (State.BeanRec b : l) s[b.type] += b.amount;
        for (int i = 0; i < s.length; i++) s[i] = State.cents(s[i]);
        return s;
    }

    /** an expense sum as a positive amount (0 - x keeps 0.0 from turning into -0.0) */
    static double out(double x) { return State.cents(0 - x); }

    /** the caller's records, newest first, by queryDate and type (0 = all) */
    List<State.BeanRec> mine(Req r, int type) {
        List<State.BeanRec> l = new ArrayList<State.BeanRec>();
        int q = r.integer("queryDate", 0);
        for (State.BeanRec b : st.beans)
            if (b.userId == r.me().userId && (type == 0 || b.type == type) && State.inQueryDate(b.at, q)) l.add(b);
        return State.newestFirst(l);
    }

    /** the day of the newest encouragement and the beans it brought */
    double lastEncourage(long userId) {
        LocalDate day = null;
        for (State.BeanRec b : st.beans)
            if (b.userId == userId && b.type == State.BEAN_ENCOURAGE && (day == null || b.at.toLocalDate().isAfter(day))) day = b.at.toLocalDate();
        double s = 0;
        for (State.BeanRec b : st.beans)
            if (b.userId == userId && b.type == State.BEAN_ENCOURAGE && b.at.toLocalDate().equals(day)) s += b.amount;
        return s;
    }

    double unit(State.Account a) {
        State.Daily d = st.daily();
        return d == null ? 0 : a.userType == 2 ? d.merchant : d.member;
    }

    public void mount(StubServer s) {
        s.route("bean/v2", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                double[] t = sums(mine(r, 0));
                double normal = State.cents(st.normalBeans(a.userId)), toTax = State.cents(st.beanSum(a.userId, 0, State.POOL_TO_TAX));
                return obj("totalBeans", State.cents(normal + toTax), "normalBeans", normal, "toTaxBeans", toTax,
                        "lastDayLove", st.loveBalance(a.userId, 0), "loveEncourageUnit", (float) unit(a),
                        "lastDayEncourageBeans", (float) lastEncourage(a.userId),
                        "totalRevenueBeans", State.cents(t[1] + t[7] + t[2] + t[3]), "totalEncourageBeans", t[1], "totalRegisterBeans", t[7],
                        "totalRecommendBeans", t[2], "totalReceivedBeans", t[3],
                        "totalExpenseBeans", out(t[4] + t[5] + t[6] + t[8] + t[9]), "totalWithdrawBeans", out(t[4]),
                        "totalTransferBeans", out(t[5]), "totalDirectDonationBeans", out(t[6]), "platformManageBeans", out(t[8] + t[9]));
            }
        });
        s.route("bean/detail/v2", new StubServer.Api() {
            public Object call(Req r) {
                Map<String, List<State.BeanRec>> days = new LinkedHashMap<String, List<State.BeanRec>>();
                for (State.BeanRec b : mine(r, 0)) {
                    String day = State.day(b.at);
                    if (!days.containsKey(day)) days.put(day, new ArrayList<State.BeanRec>());
                    days.get(day).add(b);
                }
                List<Object> rows = new ArrayList<Object>();
                for (Map.Entry<String, List<State.BeanRec>> e : days.entrySet()) {
                    double[] t = sums(e.getValue());
                    rows.add(obj("monthTime", e.getKey().substring(0, 7), "dayTime", e.getKey(), "encourageBeans", t[1],
                            "registerBeans", t[7], "receivedBeans", t[3], "recommendBeans", t[2], "withdrawBeans", out(t[4]),
                            "transferBeans", out(t[5]), "directDonationBeans", out(t[6]), "platformManageBeans", out(t[8] + t[9])));
                }
                return r.page(rows);
            }
        });
        s.route("bean", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                double[] t = sums(mine(r, 0));
                double frozen = 0, frozenToTax = 0;
                for (State.Withdraw w : st.withdraws) if (w.userId == a.userId && w.state == 2) frozen += w.amount;
                for (State.Convert c : st.converts) if (c.userId == a.userId && c.state == 0) frozenToTax += c.apply;
                double normal = State.cents(st.normalBeans(a.userId)), toTax = State.cents(st.beanSum(a.userId, 0, State.POOL_TO_TAX) - frozenToTax);
                return obj("totalBeans", State.cents(normal + frozen + toTax + frozenToTax), "normalBeans", normal, "frozenBeans", frozen,
                        "toTaxBeans", toTax, "frozenToTaxBeans", frozenToTax, "lastDayLove", st.loveBalance(a.userId, 0),
                        "loveEncourageUnit", unit(a), "lastDayEncourageBeans", lastEncourage(a.userId),
                        "totalEncourageBeans", t[1], "totalRecommendBeans", t[2] + t[7], "totalReceivedBeans", t[3],
                        "totalBuyBackBeans", out(t[4]), "totalGiveBeans", out(t[5]), "totalDirectDonationBeans", out(t[6]));
            }
        });
        s.route("bean/detail", new StubServer.Api() {
            public Object call(Req r) {
                int type = r.integer("type", 1);
                List<State.BeanRec> l = mine(r, type);
                if (type == State.BEAN_PROMOTION) { // the client's type 2 covers the registration reward too
                    l.addAll(mine(r, State.BEAN_REGISTER));
                    State.newestFirst(l);
                }
                double total = 0;
                List<Object> rows = new ArrayList<Object>();
                for (State.BeanRec b : l) {
                    State.Account o = b.otherId > 0 ? st.account(b.otherId) : r.me();
                    int love = 0; // for an encouragement: the love it was paid on
                    if (b.type == State.BEAN_ENCOURAGE)
                        for (State.LoveRec x : st.love) if (x.userId == b.userId && !x.at.isAfter(b.at)) love += x.change;
                    total += Math.abs(b.amount);
                    rows.add(obj("month", State.month(b.at), "beans", (float) Math.abs(b.amount), "realName", UserApi.s(o.realName),
                            "userType", st.label("userTypes", o.userType), "genTime", State.time(b.at), "loveTotal", love));
                }
                Map<String, Object> page = r.page(rows);
                page.put("totalBeans", (float) total);
                return page;
            }
        });
    }
}
