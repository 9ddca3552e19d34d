// Stand-in backend, accounts (api.md 3.2, 5.2, 5.3): register, login/logout, passwords, phone change,
// profile and avatar, second password, member lookup, fortune, messages and recommend records.
package stub.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.Req.obj;

public class UserApi {
    private final State st;

    public UserApi(State st) { this.st = st; }

    /** the profile keys of LoginResponse / PersonDataResponse */
    Map<String, Object> profile(State.Account a) {
        State.Account inv = st.account(a.inviterId);
        return obj("userId", a.userId, "cityId", a.cityId, "userName", s(a.userName), "idCard", s(a.idCard),
                "realName", s(a.realName), "inviterUid", inv == null ? "" : inv.uID, "uID", a.uID,
                "infoCompleted", a.realName != null && a.secondPassword != null,
                "inviterName", inv == null ? "" : s(inv.realName), "nickName", s(a.nickName),
                "avatar", st.picture(a.avatar), "cellPhone", s(a.cellPhone), "companyName", s(a.companyName),
                "companySize", s(a.companySize), "merchantAddress", s(a.merchantAddress), "industryType", s(a.industryType),
                "principal", s(a.principal), "principle", s(a.principal), "legalRepresentative", s(a.legalRepresentative),
                "inviterCellPhone", inv == null ? "" : s(inv.cellPhone), "agentType", s(a.agentType),
                "entityType", a.entityType, "merchantType", a.merchantType, "showRole", a.showRole,
                "entityTypeName", s(a.entityTypeName), "consumptionCode", s(a.consumptionCode));
    }

    static String s(String v) { return v == null ? "" : v; }

    static String password(Req r, String k) {
        String p = r.need(k);
        if (p.length() < 6) throw new Fail("密码至少6位");
        return p;
    }

    public void mount(StubServer s) {
        s.routePublic("user/login", new StubServer.Api() {
            public Object call(Req r) {
                String account = r.need("account");
                int type = r.integer("userType", 1);
                for (State.Account a : st.accounts)
                    if (a.userType == type && (account.equals(a.cellPhone) || account.equals(a.userName) || account.equals(a.uID))) {
                        if (!a.password.equals(r.str("password", ""))) break;
                        Map<String, Object> p = profile(a);
                        p.put("token", st.newToken(a));
                        return p;
                    }
                throw new Fail("账号或密码错误");
            }
        });
        s.routePublic("user/register", new StubServer.Api() {
            public Object call(Req r) {
                String name = r.need("account"), phone = r.need("cellPhone"), inviter = r.need("inviterUid");
                String pwd = password(r, "password");
                if (!phone.matches("1\\d{10}")) throw new Fail("手机号码格式错误");
                if (st.byPhone(phone, 1) != null) throw new Fail("该手机号已注册");
                // the referrer: a uID, or the promotion link ...register?type=...&recommend=<userId>
                State.Account ref = inviter.contains("recommend=")
                        ? st.account(Long.parseLong(inviter.replaceAll(".*recommend=(\\d+).*", "$1")))
                        : st.byUid(inviter.trim());
                if (ref == null) throw new Fail("推荐人不存在");
                st.useCode(phone, 1, r.str("validationCode", null));
                State.Account a = new State.Account();
                a.userId = st.newId();
                a.userType = 1;
                long uid = 100000;
                for (State.Account x : st.accounts) if (x.userType == 1) uid = Math.max(uid, Long.parseLong(x.uID));
                a.uID = String.valueOf(uid + 1);
                a.userName = phone; a.cellPhone = phone; a.realName = name; a.password = pwd;
                a.inviterId = ref.userId;
                a.cityId = ref.cityId > 0 ? ref.cityId : st.provinces.get(0).cityList.get(0).id;
                a.regTime = LocalDateTime.now();
                st.accounts.add(a);
                st.addBean(a.userId, State.BEAN_REGISTER, State.POOL_NORMAL, st.rules.get("registerReward"), 0);
                st.addBean(ref.userId, State.BEAN_PROMOTION, State.POOL_TO_TAX, st.rules.get("recommendReward"), a.userId);
                return obj("userId", a.userId, "uID", a.uID, "token", st.newToken(a));
            }
        });
        s.routePublic("user/findPassword", new StubServer.Api() {
            public Object call(Req r) {
                String phone = r.need("cellPhone");
                State.Account a = st.byPhone(phone, r.integer("userType", 1));
                if (a == null) throw new Fail("该手机号未注册");
                String pwd = password(r, "newPassword");
                st.useCode(phone, 4, r.str("validationCode", null));
                a.password = pwd;
                return null;
            }
        });
        s.route("user/changePassword", new StubServer.Api() {
            public Object call(Req r) {
                if (!r.me().password.equals(r.str("oldPassword", ""))) throw new Fail("原密码错误");
                r.me().password = password(r, "newPassword");
                return null;
            }
        });
        s.route("user/logout", new StubServer.Api() {
            public Object call(Req r) {
                st.tokens.remove(r.token);
                return null;
            }
        });
        s.route("user/information", new StubServer.Api() {
            public Object call(Req r) {
                Map<String, Object> p = profile(r.me());
                p.remove("userId");
                p.remove("infoCompleted");
                p.remove("nickName");
                p.remove("consumptionCode");
                return p;
            }
        });
        s.route("user/information/update", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                if (r.has("userName")) a.userName = r.params.get("userName");
                byte[] img = r.files.get("avatar");
                if (img != null && img.length > 0) {
                    String fn = r.fileNames.get("avatar").toLowerCase();
                    String name = "avatar" + st.newId() + (fn.endsWith(".png") ? ".png" : ".jpg");
                    st.uploads.put(name, img);
                    a.avatar = name;
                }
                return obj("avatar", st.picture(a.avatar));
            }
        });
        s.route("user/information/save", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                String name = r.need("realName"), pw2 = password(r, "password2");
                if (r.has("cityId") && st.city(r.lng("cityId", 0)) == null) throw new Fail("城市不存在");
                if (r.has("idCard") && (r.integer("idCardType", 0) < 1 || r.integer("idCardType", 0) > 2)) throw new Fail("证件类型错误");
                a.realName = name; a.secondPassword = pw2;
                a.cityId = r.lng("cityId", a.cityId);
                a.gender = r.integer("gender", a.gender);
                if (r.has("idCard")) { a.idCard = r.params.get("idCard"); a.idCardType = r.integer("idCardType", 1); }
                a.email = r.str("email", a.email);
                return null;
            }
        });
        s.route("user/changeCellPhone", new StubServer.Api() {
            public Object call(Req r) {
                st.useCode(r.me().cellPhone, 5, r.str("validationCode", null));
                r.me().unbound = true;
                return null;
            }
        });
        s.route("user/newCellPhone", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                String phone = r.need("newCellPhone");
                if (!a.unbound) throw new Fail("请先解绑原手机号");
                if (!phone.matches("1\\d{10}")) throw new Fail("手机号码格式错误");
                if (st.byPhone(phone, a.userType) != null) throw new Fail("该手机号已被使用");
                st.useCode(phone, 6, r.str("validationCode", null));
                if (a.cellPhone.equals(a.userName)) a.userName = phone;
                a.cellPhone = phone;
                a.unbound = false;
                return null;
            }
        });
        s.route("user/checkSecondPassword", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                return obj("hasSecondPassword", a.secondPassword != null,
                        "duplicatePassword", a.secondPassword != null && a.secondPassword.equals(a.password));
            }
        });
        s.route("user/setSecondaryPassword", new StubServer.Api() {
            public Object call(Req r) {
                if (r.me().secondPassword != null) throw new Fail("已设置二级密码");
                r.me().secondPassword = password(r, "newSecondaryPassword");
                return null;
            }
        });
        s.route("user/updateSecondaryPassword", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                if (a.secondPassword == null || !a.secondPassword.equals(r.str("oldPassword", ""))) throw new Fail("原二级密码错误");
                String pw = password(r, "newPassword");
                st.useCode(a.cellPhone, 3, r.str("validationCode", null));
                a.secondPassword = pw;
                return null;
            }
        });
        s.route("user/findSecondaryPassword", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                if (!a.cellPhone.equals(r.str("cellPhone", ""))) throw new Fail("手机号与账号不符");
                String pw = password(r, "newPassword");
                st.useCode(a.cellPhone, 7, r.str("validationCode", null));
                a.secondPassword = pw;
                return null;
            }
        });
        s.route("user/info", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = st.byUid(r.need("uid"));
                if (a == null || a.userType != 1) throw new Fail("会员不存在");
                if (a == r.me()) throw new Fail("不能选择自己");
                return obj("realName", s(a.realName), "id", a.userId);
            }
        });
        s.route("user/personalFortune", new StubServer.Api() {
            public Object call(Req r) {
                State.Account a = r.me();
                long id = a.userId;
                int medical = st.loveBalance(id, 1), furnish = st.loveBalance(id, 2);
                State.Daily d = st.daily();
                String lastEncourage = "";
                LocalDateTime last = null;
                for (State.BeanRec b : st.beans)
                    if (b.userId == id && b.type == State.BEAN_ENCOURAGE && (last == null || b.at.isAfter(last))) last = b.at;
                if (last != null) lastEncourage = State.day(last);
                double toPay = 0;
                for (State.Consumption c : st.consumptions)
                    if (c.merchantId == a.merchantId && a.merchantId > 0 && !c.settled && c.status != -1) toPay += State.profit(c);
                int merchants = 0;
                for (State.Merchant m : st.merchants) if (m.agentId == id) merchants++;
                double toTax = st.beanSum(id, 0, State.POOL_TO_TAX);
                return obj("medicalLoveTotal", medical, "furnishLoveTotal", furnish,
                        "loveDailyValue", d == null ? 0.0 : a.userType == 2 ? d.merchant : d.member,
                        "loveDailyValueDate", d == null ? "" : State.day(State.at(d.daysAgo, null)),
                        "loveTotal", medical + furnish, "beans", (float) st.beanSum(id, 0, -1), "toTaxBeans", (float) toTax,
                        "regReward", (float) st.beanSum(id, State.BEAN_REGISTER, -1), "lastEncourageDay", lastEncourage,
                        "receivedBeans", (float) st.beanSum(id, State.BEAN_RECEIVE, -1), "profitToPay", (float) toPay,
                        "needReceiptBeans", a.userType == 1 ? 0f : (float) toTax, "merchantTotal", merchants);
            }
        });
        s.route("user/message", new StubServer.Api() {
            public Object call(Req r) {
                int type = r.integer("type", 0), q = r.integer("queryDate", 0);
                List<State.Msg> l = new ArrayList<State.Msg>();
                for (State.Msg m : st.messages)
                    if (m.userId == r.me().userId && (type == 0 || m.type == type) && State.inQueryDate(m.at, q)) l.add(m);
                List<Object> rows = new ArrayList<Object>();
                for (State.Msg m : State.newestFirst(l))
                    rows.add(obj("content", m.content, "type", st.label("messageTypes", m.type), "time", State.time(m.at), "id", m.id));
                return r.page(rows);
            }
        });
        s.route("user/recommendRecords", new StubServer.Api() {
            public Object call(Req r) {
                int q = r.integer("queryDate", 0);
                List<State.Account> l = new ArrayList<State.Account>();
                for (State.Account a : st.accounts)
                    if (a.inviterId == r.me().userId && State.inQueryDate(a.regTime, q)) l.add(a);
                java.util.Collections.sort(l, new java.util.Comparator<State.Account>() {
                    public int compare(State.Account x, State.Account y) { return y.regTime.compareTo(x.regTime); }
                });
                List<Object> rows = new ArrayList<Object>();
                for (State.Account a : l) {
                    boolean consumed = false;
                    for (State.Consumption c : st.consumptions) consumed |= c.memberId == a.userId && c.status != -1;
                    rows.add(obj("month", State.month(a.regTime), "recommendedId", a.userId, "realName", s(a.realName),
                            "recommendTime", State.time(a.regTime), "status", st.label("recommendStatus", consumed ? 1 : 0),
                            "userType", st.label("userTypes", a.userType), "photo", st.picture(a.avatar)));
                }
                return r.page(rows);
            }
        });
    }
}
