// Stand-in backend, direct donation (api.md 3.10, 5.7): normal beans given to the platform's donation
// account; the records (bean type 6) feed main/guidePage and the donation ranks.
package stub.server;

import java.util.ArrayList;

import static stub.server.Req.obj;

public class DonateApi {
    private final State st;

    public DonateApi(State st) { this.st = st; }

    public void mount(StubServer s) {
        s.route("bean/donate/info", new StubServer.Api() {
            public Object call(Req r) {
                return obj("toDonateBean", (float) State.cents(st.normalBeans(r.me().userId)), "notice", st.label("notices", "donate"),
                        "bankcard", obj("bankName", st.label("donationAccount", "bankName"),
                                "bankAccount", st.label("donationAccount", "bankAccount"),
                                "bankIcon", st.picture(st.label("donationAccount", "bankIcon"))));
            }
        });
        s.route("bean/donate", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                double amount = r.num("toDonateBeans", 0);
                if (amount <= 0) throw new Fail("请输入捐赠数量");
                if (amount > st.normalBeans(a.userId)) throw new Fail("可捐赠积分不足");
                st.checkSecondPassword(a, r.str("secondaryPassword", null));
                st.addBean(a.userId, State.BEAN_DONATE, State.POOL_NORMAL, -amount, 0);
                return null;
            }
        });
        s.route("bean/donate/records", new StubServer.Api() {
            public Object call(Req r) {
                ArrayList<Object> rows = new ArrayList<Object>();
                int q = r.integer("queryDate", 0);
                ArrayList<State.BeanRec> l = new ArrayList<State.BeanRec>();
                for (State.BeanRec b : st.beans)
                    if (b.userId == r.me().userId && b.type == State.BEAN_DONATE && State.inQueryDate(b.at, q)) l.add(b);
                for (State.BeanRec b : State.newestFirst(l))
                    rows.add(obj("month", State.month(b.at), "beanType", st.label("beanTypes", b.type), "donateBeans", -b.amount,
                            "dateTime", State.time(b.at)));
                return r.page(rows);
            }
        });
    }
}
