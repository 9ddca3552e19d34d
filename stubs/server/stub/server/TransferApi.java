// Stand-in backend, gifts (api.md 3.9, 5.6): normal beans or love of one type move from the caller to
// another member by uID (SMS code 16 / 17 and second password); both sides get a record.
package stub.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static stub.server.Req.obj;

public class TransferApi {
    private final State st;

    public TransferApi(State st) { this.st = st; }

    static String name(State.Account a) {
        return a == null ? "" : a.realName != null ? a.realName : a.uID;
    }

    public void mount(StubServer s) {
        s.route("bean/transfer/info/v2", new StubServer.Api() {
            public Object call(Req r) {
                long id = r.me().userId;
                List<Object> l = new ArrayList<Object>();
                if (r.integer("type", 1) == 2)
                    for (State.Industry i : st.industries)
                        l.add(obj("loveType", i.industryType, "toGiveLove", Math.max(0, st.loveBalance(id, i.industryType))));
                return obj("toGiveBeans", State.money(st.normalBeans(id)), "notice", st.label("notices", "transfer"), "list", l);
            }
        });
        s.route("bean/transfer/v2", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me(), to = st.byUid(r.need("receiveUid"));
                if (to == null) throw new Fail("受赠人不存在");
                if (to == a) throw new Fail("不能赠送给自己");
                if (!r.has("transferBeans") && !r.has("transferLove")) throw new Fail("请输入赠送数量");
                boolean love = !r.has("transferBeans");
                double beans = r.num("transferBeans", 0);
                int n = r.integer("transferLove", 0), type = r.integer("loveType", 1);
                if (love) {
                    if (st.industryName(type).isEmpty()) throw new Fail("爱心类型错误");
                    if (n < 1 || n != r.num("transferLove", 0)) throw new Fail("赠送爱心须为正整数");
                    if (n > st.loveBalance(a.userId, type)) throw new Fail("可赠送爱心不足");
                } else {
                    if (beans <= 0 || beans % 100 != 0) throw new Fail("赠送积分须为100的整数倍");
                    if (beans > st.normalBeans(a.userId)) throw new Fail("可赠送积分不足");
                }
                st.checkSecondPassword(a, r.str("secondaryPassword", null));
                st.useCode(a.cellPhone, love ? 17 : 16, r.str("validationCode", null));
                LocalDateTime now = st.now();
                if (love) {
                    love(a.userId, to.userId, type, State.LOVE_GIVE, -n, now);
                    love(to.userId, a.userId, type, State.LOVE_RECEIVE, n, now);
                } else {
                    st.addBean(a.userId, State.BEAN_GIVE, State.POOL_NORMAL, -beans, to.userId);
                    st.addBean(to.userId, State.BEAN_RECEIVE, State.POOL_NORMAL, beans, a.userId);
                }
                return obj("toGiveBeans", State.money(st.normalBeans(a.userId)), "notice", "", "list", new ArrayList<Object>());
            }
        });
        s.route("bean/transfer/records/v2", new StubServer.Api() {
            public Object call(Req r) {
                long id = r.me().userId;
                boolean given = r.integer("category", 1) == 1;
                int q = r.integer("queryDate", 0);
                List<State.Rec> l = new ArrayList<State.Rec>();
                if (r.integer("type", 1) == 2) {
                    for (State.LoveRec x : st.love)
                        if (x.userId == id && x.type == (given ? State.LOVE_GIVE : State.LOVE_RECEIVE) && State.inQueryDate(x.at, q)) l.add(x);
                } else {
                    for (State.BeanRec x : st.beans)
                        if (x.userId == id && x.type == (given ? State.BEAN_GIVE : State.BEAN_RECEIVE) && State.inQueryDate(x.at, q)) l.add(x);
                }
                List<Object> rows = new ArrayList<Object>();
                for (State.Rec x : State.newestFirst(l)) {
                    State.LoveRec lv = x instanceof State.LoveRec ? (State.LoveRec) x : null;
                    State.BeanRec b = lv == null ? (State.BeanRec) x : null;
                    rows.add(obj("month", State.month(x.at),
                            "type", lv != null ? st.label("loveChangeTypes", lv.type) : st.label("beanTypes", b.type),
                            "name", name(st.account(lv != null ? lv.otherId : b.otherId)), "dateTime", State.time(x.at),
                            "transferBeans", b == null ? 0f : (float) Math.abs(b.amount), "transferLove", lv == null ? 0f : (float) Math.abs(lv.change),
                            "mark", lv != null, "industryType", lv == null ? "" : st.industryName(lv.industryType)));
                }
                return r.page(rows);
            }
        });
    }

    void love(long userId, long otherId, int industryType, int type, int change, LocalDateTime at) {
        State.LoveRec l = new State.LoveRec();
        l.userId = userId; l.otherId = otherId; l.industryType = industryType; l.type = type; l.change = change; l.at = at;
        st.love.add(l);
    }
}
