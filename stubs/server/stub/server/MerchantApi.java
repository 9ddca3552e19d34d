// Stand-in backend, merchant directory for members (api.md 3.4, 5.10): list by city, category,
// industry, keywords and distance with paging; merchant detail; categories.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stub.server.Req.obj;

public class MerchantApi {
    private final State st;

    public MerchantApi(State st) { this.st = st; }

    static boolean matches(State.Merchant m, String kw) {
        return kw == null || m.name.contains(kw) || m.summary.contains(kw) || m.mainBusiness.contains(kw);
    }

    public void mount(StubServer s) {
        s.route("merchant/list/v3", new StubServer.Api() {
            public Object call(Req r) {
                long cityId = r.lng("cityId", 0), category = r.lng("industry", 0);
                int type = r.integer("industryType", -1);
                String kw = r.has("keywords") ? r.params.get("keywords").trim() : null;
                final double lng = r.num("longitude", 0), lat = r.num("latitude", 0);
                Map<Integer, Object> tabs = new TreeMap<Integer, Object>();
                List<State.Merchant> l = new ArrayList<State.Merchant>();
                for (State.Merchant m : st.merchants) {
                    if ((cityId > 0 && m.cityId != cityId) || (category > 0 && m.category != category) || !matches(m, kw)) continue;
                    int t = st.industryOf(m);
                    tabs.put(t, obj("industryType", t, "industryName", st.industryName(t)));
                    if (type == -1 || t == type) l.add(m);
                }
                if (lng != 0 || lat != 0)
                    Collections.sort(l, new Comparator<State.Merchant>() {
                        public int compare(State.Merchant x, State.Merchant y) {
                            return Double.compare(BasisApi.distance(lng, lat, x.lng, x.lat), BasisApi.distance(lng, lat, y.lng, y.lat));
                        }
                    });
                List<Object> rows = new ArrayList<Object>();
                for (State.Merchant m : l)
                    rows.add(obj("merchantId", m.merchantId, "merchantUid", m.merchantUid, "title", m.name, "summary", m.summary,
                            "merchantPicture", st.picture(m.picture), "star", m.star,
                            "longitude", String.valueOf(m.lng), "latitude", String.valueOf(m.lat)));
                Map<String, Object> page = r.page(rows);
                page.put("industryList", new ArrayList<Object>(tabs.values()));
                return page;
            }
        });
        s.route("merchant/detail", new StubServer.Api() {
            public Object call(Req r) {
                State.Merchant m = st.merchant(r.lng("merchantId", 0));
                if (m == null) throw new Fail("商家不存在");
                List<Object> pics = new ArrayList<Object>();
                for (State.Product p : m.products) pics.add(obj("picture", st.picture(p.picture)));
                return obj("merchantName", m.name, "merchantPicture", st.picture(m.picture), "companyName", m.companyName,
                        "star", m.star, "address", m.address, "telephone", m.telephone, "merchantUid", m.merchantUid,
                        "businessTime", m.businessTime, "mainBusiness", m.mainBusiness, "remark", m.remark, "productList", pics,
                        "longitude", String.valueOf(m.lng), "latitude", String.valueOf(m.lat));
            }
        });
        s.route("merchant/category", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> l = new ArrayList<Object>();
                for (State.Category c : st.categories)
                    l.add(obj("industryId", c.id, "industryName", c.name, "merchantPicture", st.picture(c.picture)));
                return obj("list", l);
            }
        });
    }
}
