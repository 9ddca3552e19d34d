// Stand-in backend, ServiceProvider (api.md 3.13, 5.11): the agent's merchants (own, or signed by its
// salesmen from the seed's "salesmen" section), its salesmen, and the merchants' turnover per day.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Req.obj;

public class AgentApi {
    static class Salesman { long id, agentId; String uID, name, avatar, area; List<Long> merchants = new ArrayList<Long>(); }

    private final State st;
    private final List<Salesman> salesmen;

    public AgentApi(State st) {
        this.st = st;
        List<Salesman> l = st.seed.has("salesmen")
                ? new Gson().<List<Salesman>>fromJson(st.seed.get("salesmen"), new TypeToken<List<Salesman>>() {}.getType()) : null;
        salesmen = l == null ? new ArrayList<Salesman>() : l;
    }

    /** the salesman of the caller who signed a merchant, or null */
    Salesman signer(long agentId, long merchantId) {
        for (Salesman s : salesmen) if (s.agentId == agentId && s.merchants.contains(merchantId)) return s;
        return null;
    }

    /** the caller's merchants: type 1 own, 2 signed by its salesmen */
    List<State.Merchant> merchants(Req r) {
        long me = r.me().userId;
        if (r.me().userType != 3) throw new Fail("仅服务商可用");
        boolean viaSalesmen = r.integer("type", 1) == 2;
        List<State.Merchant> l = new ArrayList<State.Merchant>();
        for (State.Merchant m : st.merchants)
            if (m.agentId == me && (signer(me, m.merchantId) != null) == viaSalesmen) l.add(m);
        return l;
    }

    Map<String, Object> row(State.Merchant m) {
        return obj("title", m.name, "merchantUid", m.merchantUid, "merchantPicture", st.picture(m.picture),
                "longitude", String.valueOf(m.lng), "latitude", String.valueOf(m.lat), "merchantId", m.merchantId,
                "star", m.star, "content", m.summary);
    }

    public void mount(StubServer s) {
        s.route("agent/merchant/list", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> rows = new ArrayList<Object>();
                for (State.Merchant m : merchants(r)) {
                    Salesman sm = signer(r.me().userId, m.merchantId);
                    Map<String, Object> row = row(m);
                    row.put("salesmanName", sm == null ? "" : sm.name);
                    rows.add(row);
                }
                return r.page(rows);
            }
        });
        s.route("agent/salesman/list", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> rows = new ArrayList<Object>();
                for (Salesman sm : salesmen)
                    if (sm.agentId == r.me().userId)
                        rows.add(obj("salesmanName", sm.name, "avatar", st.picture(sm.avatar), "area", sm.area,
                                "salesmanId", sm.id, "salesmanUid", sm.uID));
                return r.page(rows);
            }
        });
        s.route("agent/salesman/merchant/list", new StubServer.Api() {
            public Object call(Req r) {
                Salesman sm = null;
                for (Salesman x : salesmen) if (x.id == r.lng("salesmanId", 0) && x.agentId == r.me().userId) sm = x;
                if (sm == null) throw new Fail("业务员不存在");
                List<Object> rows = new ArrayList<Object>();
                for (Long id : sm.merchants) rows.add(row(st.merchant(id)));
                Map<String, Object> page = r.page(rows);
                page.put("salesmanName", sm.name);
                return page;
            }
        });
        s.route("agent/merchant/turnover", new StubServer.Api() {
            public Object call(Req r) {
                int q = r.integer("queryDate", 0);
                List<State.Consumption> l = new ArrayList<State.Consumption>();
                List<State.Merchant> mine = merchants(r);
                for (State.Consumption c : st.consumptions)
                    if (c.status != -1 && mine.contains(st.merchant(c.merchantId)) && State.inQueryDate(c.at, q)) l.add(c);
                // one row per merchant and day, newest first
                Map<String, Object[]> days = new LinkedHashMap<String, Object[]>();
                double total = 0;
                for (State.Consumption c : State.newestFirst(l)) {
                    String key = State.day(c.at) + "#" + c.merchantId;
                    if (!days.containsKey(key)) days.put(key, new Object[]{st.merchant(c.merchantId), State.day(c.at), 0.0});
                    days.get(key)[2] = (Double) days.get(key)[2] + State.total(c);
                    total += State.total(c);
                }
                List<Object> rows = new ArrayList<Object>();
                for (Object[] d : days.values()) {
                    State.Merchant m = (State.Merchant) d[0];
                    rows.add(obj("merchantName", m.name, "merchantUid", m.merchantUid, "dateTime", d[1], "money", d[2], "star", m.star));
                }
                Map<String, Object> page = r.page(rows);
                page.put("turnover", total);
                return page;
            }
        });
    }
}
