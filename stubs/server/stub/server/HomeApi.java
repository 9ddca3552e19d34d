// Stand-in backend, home and platform data (api.md 3.3, 5.12): platform statistics, donation ranks,
// operations notices and the bad-credit merchant list, all computed from the stored records.
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Req.obj;

public class HomeApi {
    private final State st;

    public HomeApi(State st) { this.st = st; }

    /** donors ranked by their direct donations (bean type 6), nationwide or within one city (cityId > 0) */
    List<Map<String, Object>> rank(long cityId) {
        final Map<Long, Double> sums = new LinkedHashMap<Long, Double>();
        for (State.BeanRec b : st.beans) {
            State.Account a = st.account(b.userId);
            if (b.type != State.BEAN_DONATE || a == null || (cityId > 0 && a.cityId != cityId)) continue;
            Double v = sums.get(b.userId);
            sums.put(b.userId, (v == null ? 0 : v) - b.amount);
        }
        List<Long> ids = new ArrayList<Long>(sums.keySet());
        Collections.sort(ids, new Comparator<Long>() {
            public int compare(Long x, Long y) { return Double.compare(sums.get(y), sums.get(x)); }
        });
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Long id : ids) {
            State.Account a = st.account(id);
            String name = a.userType == 1 ? a.realName : a.companyName;
            l.add(obj("id", id, "rankName", name == null ? a.uID : name, "amount", sums.get(id)));
        }
        return l;
    }

    public void mount(StubServer s) {
        s.route("main/guidePage", new StubServer.Api() {
            public Object call(Req r) {
                double consumption = 0, yesterday = 0;
                for (State.Consumption c : st.consumptions) {
                    if (c.status == -1) continue;
                    consumption += State.total(c);
                    if (c.at.toLocalDate().equals(LocalDate.now().minusDays(1))) yesterday += State.total(c);
                }
                int members = 0;
                for (State.Account a : st.accounts) if (a.userType == 1) members++;
                double encourage = 0, recommend = 0, donated = 0;
                for (State.BeanRec b : st.beans) {
                    if (b.type == State.BEAN_ENCOURAGE) encourage += b.amount;
                    if (b.type == State.BEAN_PROMOTION) recommend += b.amount;
                    if (b.type == State.BEAN_DONATE) donated -= b.amount;
                }
                double out = 0;
                State.PlatformDonation last = null;
                for (State.PlatformDonation d : st.platformDonations) {
                    out += d.amount;
                    if (last == null || d.at.isAfter(last.at)) last = d;
                }
                State.Daily d = st.daily();
                int love = 0; // remainEncourage: the love not yet encouraged, at today's value of one love point
                for (State.LoveRec l : st.love) love += l.change;
                String day = d == null ? "" : State.day(State.at(d.daysAgo, null));
                List<Map<String, Object>> unit = rank(0), city = rank(r.me().cityId);
                return obj("consumptionStatistic", obj("totalConsumption", consumption, "totalMember", members,
                                "totalMerchant", st.merchants.size()),
                        "encourageStatisticMessenger", obj("remainEncourage", d == null ? 0.0 : love * d.member,
                                "totalEncourage", encourage, "recommendEncourage", recommend),
                        "loveValue", obj("memberLoveDailyValue", d == null ? 0.0 : d.member, "memberLoveProfitTimeStr", day,
                                "merchatLoveDailyValue", d == null ? 0.0 : d.merchant, "merchatLoveProfitTimeStr", day),
                        "donateInfo", obj("waitDonation", Math.max(0, donated - out), "lastDonation", last == null ? 0.0 : last.amount,
                                "lastDonationDate", last == null ? "" : State.day(last.at), "totalDonation", out),
                        "unitHonorRank", unit.subList(0, Math.min(3, unit.size())),
                        "cityHonorRank", city.subList(0, Math.min(3, city.size())),
                        "yesterdayData", obj("yesterdayConsume", yesterday));
            }
        });
        s.route("main/donateRank", new StubServer.Api() {
            public Object call(Req r) {
                return r.page(rank("city".equals(r.str("dataType", "unit")) ? r.me().cityId : 0));
            }
        });
        s.route("main/operationNotice", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> rows = new ArrayList<Object>();
                for (State.OpNotice n : State.newestFirst(new ArrayList<State.OpNotice>(st.operationNotices)))
                    rows.add(obj("date", State.day(n.at), "content", n.content));
                return r.page(rows);
            }
        });
        s.route("main/merchantCredit/list", new StubServer.Api() {
            public Object call(Req r) {
                long cityId = r.lng("cityId", 0);
                final Map<State.Merchant, State.Credit> newest = new LinkedHashMap<State.Merchant, State.Credit>();
                for (State.Merchant m : st.merchants)
                    if (!m.credit.isEmpty() && (cityId <= 0 || m.cityId == cityId))
                        newest.put(m, State.newestFirst(new ArrayList<State.Credit>(m.credit)).get(0));
                List<State.Merchant> l = new ArrayList<State.Merchant>(newest.keySet());
                Collections.sort(l, new Comparator<State.Merchant>() {
                    public int compare(State.Merchant x, State.Merchant y) { return newest.get(y).at.compareTo(newest.get(x).at); }
                });
                List<Object> rows = new ArrayList<Object>();
                for (State.Merchant m : l) {
                    State.City c = st.city(m.cityId);
                    rows.add(obj("companyAddress", m.address, "mechantName", m.name,
                            "merchantArea", m.area != null ? m.area : c == null ? "" : c.name, "merchantId", m.merchantId,
                            "merchantPicture", st.picture(m.picture), "merchantUid", m.merchantUid));
                }
                return r.page(rows);
            }
        });
    }
}
