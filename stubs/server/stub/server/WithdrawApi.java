// Stand-in backend, buy-back (api.md 3.8, 5.5): cash-out of normal beans to one of the caller's bank
// cards. A request debits the beans and waits in "applying" until the operator pays or refuses it
// (console: withdraw <id> ok|fail [reason]; a refusal refunds the beans).
package stub.server;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stub.server.Req.obj;

public class WithdrawApi {
    private final State st;

    public WithdrawApi(State st) { this.st = st; }

    public void mount(StubServer s) {
        s.route("bean/withdraw/info", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> cards = new ArrayList<Object>();
                for (State.BankCard c : st.bankCards)
                    if (c.userId == r.me().userId) {
                        State.Bank b = st.bank(c.bankId);
                        cards.add(obj("mark", cards.isEmpty(), "bankCardId", c.id, "bankIcon", st.picture(b.bankIcon),
                                "bankAcount", c.account, "bankName", b.bankName));
                    }
                double normal = State.cents(st.normalBeans(r.me().userId));
                return obj("convertibleAmount", (float) (Math.floor(normal / 100) * 100), "bankCardList", cards,
                        "excssBeans", (float) normal, "notice", st.label("notices", "withdraw"));
            }
        });
        s.route("bean/withdraw", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                State.BankCard card = null;
                for (State.BankCard c : st.bankCards) if (c.userId == a.userId && c.id == r.lng("bankCardId", 0)) card = c;
                if (card == null) throw new Fail("请选择银行卡");
                double amount = r.num("withdrawBeans", 0);
                if (amount <= 0 || amount % 100 != 0) throw new Fail("回购数量须为100的整数倍");
                if (amount > st.normalBeans(a.userId)) throw new Fail("可回购积分不足");
                st.checkSecondPassword(a, r.str("secondaryPassword", null));
                State.Withdraw w = new State.Withdraw();
                w.id = st.newId(); w.userId = a.userId; w.cardId = card.id; w.amount = amount; w.state = 2; w.at = st.now();
                w.no = "HG" + w.at.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + w.id;
                st.withdraws.add(w);
                st.addBean(a.userId, State.BEAN_BUYBACK, State.POOL_NORMAL, -amount, 0);
                st.message(a.userId, 3, w.at, "您的回购申请" + w.no + "已提交，回购积分" + State.money(amount));
                System.out.println("[stub-server] buy-back " + w.id + " applying: " + amount + " beans of " + a.uID
                        + " (console: withdraw " + w.id + " ok|fail REASON)");
                return null;
            }
        });
        s.route("bean/withdraw/records", new StubServer.Api() {
            public Object call(Req r) {
                int type = r.integer("type", 1), q = r.integer("queryDate", 0);
                List<State.Withdraw> l = new ArrayList<State.Withdraw>();
                for (State.Withdraw w : st.withdraws)
                    if (w.userId == r.me().userId && w.state == type && State.inQueryDate(w.at, q)) l.add(w);
                List<Object> rows = new ArrayList<Object>();
                for (State.Withdraw w : State.newestFirst(l))
                    rows.add(obj("month", State.month(w.at), "beanType", st.label("beanTypes", State.BEAN_BUYBACK),
                            "dateTime", State.time(w.at), "withdrawNo", w.no, "reason", w.reason, "withdreaBeans", (float) w.amount));
                return r.page(rows);
            }
        });
        s.command("withdraw", new StubServer.Command() {
            public String run(String[] w) {
                State.Withdraw x = null;
                for (State.Withdraw y : st.withdraws) if (w.length > 2 && String.valueOf(y.id).equals(w[1]) && y.state == 2) x = y;
                if (x == null || !w[2].matches("ok|fail")) return "usage: withdraw <id of an applying buy-back> ok|fail [reason]";
                if (w[2].equals("ok")) x.state = 1;
                else {
                    x.state = 3;
                    x.reason = w.length > 3 ? w[3] : "审核未通过";
                    st.addBean(x.userId, State.BEAN_BUYBACK, State.POOL_NORMAL, x.amount, 0);
                }
                st.message(x.userId, 3, st.now(), "您的回购申请" + x.no + (x.state == 1 ? "已到账" : "未通过：" + x.reason + "，积分已退回"));
                return "buy-back " + x.id + (x.state == 1 ? " paid" : " refused, beans refunded");
            }
        });
    }
}
