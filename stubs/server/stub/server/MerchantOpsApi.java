// Stand-in backend, merchant operations (api.md 3.11, 5.9): the caller shop's goods, consumption
// registration for a member (totals from the product table, love for the member), orders and recall.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.Req.obj;

public class MerchantOpsApi {
    private final State st;

    public MerchantOpsApi(State st) { this.st = st; }

    /** the caller's shop; fails when the caller is no merchant */
    static State.Merchant shop(Req r) {
        State.Merchant m = r.st.merchant(r.me().merchantId);
        if (r.me().userType != 2 || m == null) throw new Fail("仅商家可用");
        return m;
    }

    State.Consumption order(Req r) {
        State.Consumption c = st.consumption(r.lng("consumptionId", 0));
        if (c == null || c.merchantId != shop(r).merchantId) throw new Fail("订单不存在");
        return c;
    }

    /** recall: while the order waits for review and no daily settlement took it in */
    boolean revocable(State.Consumption c) { return c.status == 0 && st.saleOf(c) == null; }

    Map<String, Object> items(Req r, State.Consumption c) {
        List<Object> rows = new ArrayList<Object>();
        for (State.Item i : c.items)
            rows.add(obj("consumptionId", c.id, "productName", i.name, "profit", State.cents(i.unitPrice * i.amount * i.profitRatio / 100),
                    "amount", i.amount, "totalPrice", i.unitPrice * i.amount, "unitPrice", (float) i.unitPrice,
                    "profitRate", LoveApi.fmt(i.profitRatio) + "%"));
        Map<String, Object> page = r.page(rows);
        page.put("status", c.status);
        page.put("revoke", revocable(c));
        page.put("totalAmount", State.total(c));
        page.put("totalProfit", State.cents(State.profit(c)));
        return page;
    }

    public void mount(StubServer s) {
        s.route("merchant/product/list", new StubServer.Api() {
            public Object call(Req r) {
                List<Object> rows = new ArrayList<Object>();
                for (State.Product p : shop(r).products)
                    rows.add(obj("id", p.id, "price", p.price, "name", p.name, "picture", st.picture(p.picture), "profitRatio", p.profitRatio));
                return obj("totalCount", rows.size(), "list", rows);
            }
        });
        s.route("merchant/consumption/registration", new StubServer.Api() {
            public Object call(Req r) {
                State.Merchant m = shop(r);
                State.Consumption c = new State.Consumption();
                c.merchantId = m.merchantId;
                State.Account member;
                try {
                    JsonObject info = new Gson().fromJson(r.need("consumptionInfo"), JsonObject.class);
                    member = st.byUid(info.has("memberUid") ? info.get("memberUid").getAsString().trim() : "");
                    if (member == null || member.userType != 1) throw new Fail("会员不存在");
                    for (JsonElement e : info.getAsJsonArray("productList")) {
                        State.Item i = new State.Item();
                        i.product = e.getAsJsonObject().get("productId").getAsLong();
                        i.amount = e.getAsJsonObject().get("amount").getAsInt();
                        if (st.product(m, i.product) == null) throw new Fail("商品不存在");
                        if (i.amount < 1) throw new Fail("商品数量至少为1");
                        c.items.add(i);
                    }
                } catch (Fail f) {
                    throw f;
                } catch (RuntimeException e) {
                    throw new Fail("消费信息格式错误");
                }
                if (c.items.isEmpty()) throw new Fail("请选择商品");
                c.memberId = member.userId;
                st.addConsumption(c, st.now());
                for (Map.Entry<String, byte[]> f : r.files.entrySet())
                    if (f.getKey().startsWith("consumptionCertificates") && f.getValue().length > 0)
                        st.uploads.put("cert" + c.id + "_" + f.getKey().substring(23) + "_" + r.fileNames.get(f.getKey()), f.getValue());
                return items(r, c);
            }
        });
        s.route("merchant/order", new StubServer.Api() {
            public Object call(Req r) {
                long shop = shop(r).merchantId;
                int q = r.integer("queryDate", 0);
                List<State.Consumption> l = new ArrayList<State.Consumption>();
                for (State.Consumption c : st.consumptions) if (c.merchantId == shop && State.inQueryDate(c.at, q)) l.add(c);
                List<Object> rows = new ArrayList<Object>();
                for (State.Consumption c : State.newestFirst(l))
                    rows.add(obj("consumptionId", c.id, "monthTime", State.month(c.at), "realName", UserApi.s(st.account(c.memberId).realName),
                            "totalAmount", State.total(c), "consumptionTime", State.time(c.at), "status", c.status));
                return r.page(rows);
            }
        });
        s.route("merchant/order/detail", new StubServer.Api() {
            public Object call(Req r) {
                State.Consumption c = order(r);
                State.Account a = st.account(c.memberId);
                return obj("happenDate", State.time(c.at), "memberUid", a.uID, "realName", UserApi.s(a.realName), "phone", UserApi.s(a.cellPhone),
                        "totalAmount", State.total(c), "totalProfit", State.cents(State.profit(c)), "consumptionNo", c.no, "orderOrigin", c.origin,
                        "status", c.status);
            }
        });
        s.route("merchant/order/itemDetail", new StubServer.Api() {
            public Object call(Req r) {
                return items(r, order(r));
            }
        });
        s.route("merchant/order/recall", new StubServer.Api() {
            public Object call(Req r) {
                State.Consumption c = order(r);
                if (!revocable(c)) throw new Fail("该订单不能撤回");
                State.LoveRec love = null;
                for (State.LoveRec l : st.love) if (l.consumptionId == c.id && l.type == State.LOVE_CONSUME) love = l;
                if (love != null && st.loveBalance(c.memberId, love.industryType) < love.change) throw new Fail("会员爱心已使用，不能撤回");
                st.love.remove(love);
                c.status = -1;
                st.message(c.memberId, 1, st.now(), "您在" + shop(r).name + "的消费" + State.money(State.total(c)) + "元已被商家撤回");
                return items(r, c);
            }
        });
    }
}
