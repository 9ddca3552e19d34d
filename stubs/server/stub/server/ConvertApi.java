// Stand-in backend, bean conversion (api.md 3.7, 5.8): toTax beans become normal beans, taxed at once,
// or tax-free against receipts after the operator's review (console: convert <id> ok|fail [reason]).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.Req.obj;

public class ConvertApi {
    private final State st;

    public ConvertApi(State st) {
        this.st = st;
        // the seeded conversions: a toTax debit with the normal credit of the same moment
        for (State.BeanRec b : st.beans)
            if (b.type == State.BEAN_CONVERT && b.pool == State.POOL_TO_TAX && b.amount < 0)
                for (State.BeanRec n : st.beans)
                    if (n.type == State.BEAN_CONVERT && n.pool == State.POOL_NORMAL && n.userId == b.userId && n.at.equals(b.at)) {
                        State.Convert c = new State.Convert();
                        c.id = st.newId(); c.userId = b.userId; c.state = 1; c.apply = -b.amount; c.credited = n.amount; c.at = b.at;
                        st.converts.add(c);
                    }
    }

    /** toTax beans not held by a conversion under review */
    double convertible(long userId) {
        double s = st.beanSum(userId, 0, State.POOL_TO_TAX);
        for (State.Convert c : st.converts) if (c.userId == userId && c.state == 0) s -= c.apply;
        return State.cents(s);
    }

    double cap() {
        Double c = st.rules.get("maxSingleConvert");
        return c == null || c <= 0 ? 50000 : c;
    }

    /** Merchants convert against receipts; ServiceProviders of entityType 0 may */
    static boolean receipts(State.Account a) { return a.userType == 2 || (a.userType == 3 && a.entityType == 0); }

    void done(State.Convert c) {
        st.addBean(c.userId, State.BEAN_CONVERT, State.POOL_TO_TAX, -c.apply, 0);
        st.addBean(c.userId, State.BEAN_CONVERT, State.POOL_NORMAL, c.credited, 0);
        c.state = 1;
    }

    public void mount(StubServer s) {
        s.route("bean/convert/info", new StubServer.Api() {
            public Object call(Req r) {
                return obj("receiptNotice", st.label("notices", "receipt"), "convertibleBeans", (float) convertible(r.me().userId),
                        "taxRatio", st.rules.get("taxRatio").floatValue(), "maxSingleTransBeans", (float) cap(),
                        "notice", st.label("notices", "convert"));
            }
        });
        s.route("bean/convert", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                double amount = r.num("convertBeans", 0);
                if (amount < 100 || amount % 100 != 0) throw new Fail("转换数量须为100的整数倍，至少100");
                if (amount > cap()) throw new Fail("单次最多转换" + (long) cap());
                if (amount > convertible(a.userId)) throw new Fail("可转换积分不足");
                st.checkSecondPassword(a, r.str("secondaryPassword", null));
                boolean withReceipts = receipts(a) && r.has("receiptInfo");
                if (a.userType == 2 && !withReceipts) throw new Fail("请填写发票信息");
                State.Convert c = new State.Convert();
                c.id = st.newId(); c.userId = a.userId; c.apply = amount; c.at = st.now();
                if (withReceipts) {
                    double sum = 0;
                    try {
                        JsonObject info = new Gson().fromJson(r.params.get("receiptInfo"), JsonObject.class);
                        for (JsonElement e : info.getAsJsonArray("list")) {
                            JsonObject x = e.getAsJsonObject();
                            if (!x.has("receiptNum") || x.get("receiptNum").getAsString().trim().isEmpty()) throw new Fail("发票号不能为空");
                            sum += x.get("receiptDenomination").getAsDouble();
                        }
                    } catch (Fail f) {
                        throw f;
                    } catch (RuntimeException e) {
                        throw new Fail("发票信息格式错误");
                    }
                    if (sum < amount) throw new Fail("发票金额不足");
                    c.credited = amount; // tax-free, credited once the receipts pass review
                    st.converts.add(c);
                    System.out.println("[stub-server] conversion " + c.id + " applying: " + amount + " beans of " + a.uID
                            + " (console: convert " + c.id + " ok|fail REASON)");
                } else {
                    c.credited = amount - Math.round(amount * st.rules.get("taxRatio") * 100) / 100.0;
                    st.converts.add(c);
                    done(c);
                }
                return null;
            }
        });
        s.route("bean/convert/records", new StubServer.Api() {
            public Object call(Req r) {
                int type = r.integer("type", 1), q = r.integer("queryDate", 0);
                List<State.Convert> l = new ArrayList<State.Convert>();
                for (State.Convert c : st.converts)
                    if (c.userId == r.me().userId && c.state == type && State.inQueryDate(c.at, q)) l.add(c);
                List<Object> rows = new ArrayList<Object>();
                for (State.Convert c : State.newestFirst(l))
                    rows.add(obj("month", State.month(c.at), "dateTime", State.time(c.at), "converBeans", (float) c.credited,
                            "applyConverBeans", (float) c.apply));
                return r.page(rows);
            }
        });
        s.command("convert", new StubServer.Command() {
            public String run(String[] w) {
                State.Convert c = null;
                for (State.Convert x : st.converts) if (w.length > 2 && String.valueOf(x.id).equals(w[1]) && x.state == 0) c = x;
                if (c == null || !w[2].matches("ok|fail")) return "usage: convert <id of an applying conversion> ok|fail [reason]";
                if (w[2].equals("ok")) done(c);
                else {
                    c.state = 2;
                    c.reason = w.length > 3 ? w[3] : "发票审核未通过";
                }
                return "conversion " + c.id + (c.state == 1 ? " done" : " failed");
            }
        });
    }
}
