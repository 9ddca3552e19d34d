// Stand-in backend, public data (api.md 3.1): cities, popup notices, SMS codes, bank catalogue and
// bank cards, and the GPS -> city lookup.
package stub.server;

import java.util.ArrayList;
import java.util.List;

import static stub.server.Req.obj;

public class BasisApi {
    private final State st;

    public BasisApi(State st) { this.st = st; }

    public void mount(StubServer s) {
        s.routePublic("basis/city/list", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> ps = new ArrayList<Object>();
                for (State.Province p : st.provinces) {
                    List<Object> cs = new ArrayList<Object>();
                    for (State.City c : p.cityList) cs.add(obj("id", c.id, "name", c.name));
                    ps.add(obj("name", p.name, "cityList", cs));
                }
                return obj("provinces", ps);
            }
        });
        s.route("user/getCityByGps", new StubServer.Api() {
            public Object call(Req r) {
                double lng = r.num("longitude", 0), lat = r.num("latitude", 0);
                State.City best = null;
                double bestD = Double.MAX_VALUE;
                for (State.Province p : st.provinces)
                    for (State.City c : p.cityList) {
                        double d = distance(lng, lat, c.lng, c.lat);
                        if (d < bestD) { bestD = d; best = c; }
                    }
                return obj("cityId", best.id);
            }
        });
        s.routePublic("basis/notice/list", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> l = new ArrayList<Object>();
                for (State.Notice n : st.notices)
                    l.add(obj("content", n.content, "endDate", n.endDate, "popup", n.popup, "startDate", n.startDate, "title", n.title));
                return obj("list", l);
            }
        });
        s.routePublic("basis/generateValidationCode", new StubServer.Api() {
            public Object call(Req r) {
                int module = r.integer("moduleId", 0);
                String phone = r.str("cellPhone", null);
                // codes for the own phone (3, 5, 7, 16, 17) go to the stored phone of the caller
                if (module != 1 && module != 4 && module != 6) phone = r.me().cellPhone;
                if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("手机号码格式错误");
                if (module == 4 && st.byPhone(phone, r.integer("userType", 1)) == null) throw new Fail("该手机号未注册");
                if ((module == 1 || module == 6) && st.byPhone(phone, module == 1 ? 1 : r.me().userType) != null)
                    throw new Fail("该手机号已注册");
                st.issueCode(phone, module);
                return null;
            }
        });
        s.route("basis/bank/list", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> l = new ArrayList<Object>();
                for (State.Bank b : st.banks)
                    l.add(obj("bankId", b.bankId, "bankName", b.bankName, "bankIcon", st.picture(b.bankIcon)));
                return obj("realName", r.me().realName, "bankList", l);
            }
        });
        s.route("basis/bankCard/add", new StubServer.Api() {
            public Object call(Req r) {
                long bankId = r.lng("bankId", 0);
                String account = r.need("bankAcount").replace(" ", "");
                State.Bank bank = null;
                for (State.Bank b : st.banks) if (b.bankId == bankId) bank = b;
                if (bank == null) throw new Fail("请选择银行");
                if (!account.matches("\\d{12,19}")) throw new Fail("银行卡号格式错误");
                for (State.BankCard c : st.bankCards)
                    if (c.userId == r.me().userId && c.account.equals(account)) throw new Fail("该银行卡已添加");
                State.BankCard c = new State.BankCard();
                c.id = st.newId(); c.userId = r.me().userId; c.bankId = bankId; c.account = account;
                st.bankCards.add(c);
                return obj("bankCardId", c.id);
            }
        });
    }

    /** distance in km between two coordinates */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
