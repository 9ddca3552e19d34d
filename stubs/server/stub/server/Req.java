// Stand-in backend: one decoded API request (query, urlencoded form or multipart parts) and the
// account its "token" header belongs to.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final State st;
    public final String path;
    public final Map<String, String> params = new HashMap<String, String>();
    /** file parts: name -> bytes, with the file name sent in fileNames */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    public final Map<String, String> fileNames = new HashMap<String, String>();
    /** the caller, or null when no valid token came */
    public final State.Account acct;
    /** the "token" header as sent */
    public final String token;

    public Req(State st, String path, String token) {
        this.st = st;
        this.path = path;
        this.token = token;
        this.acct = st.byToken(token);
    }

    /** the caller; fails with -1 when not logged in */
    public State.Account me() {
        if (acct == null) throw new Fail(-1, "请先登录");
        return acct;
    }

    public boolean has(String k) {
        String v = params.get(k);
        return v != null && !v.isEmpty() && !v.equals("null");
    }

    /** a text param; the client's "null" text counts as absent */
    public String str(String k, String def) { return has(k) ? params.get(k) : def; }

    public String need(String k) {
        if (!has(k)) throw new Fail("缺少参数 " + k);
        return params.get(k).trim();
    }

    /** numbers come as Java toString text: "12", "300.0", "1.0E7" */
    public double num(String k, double def) {
        if (!has(k)) return def;
        try {
            return Double.parseDouble(params.get(k).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数格式错误 " + k);
        }
    }

    public long lng(String k, long def) { return (long) num(k, def); }

    public int integer(String k, int def) { return (int) num(k, def); }

    public boolean bool(String k) { return "true".equalsIgnoreCase(str(k, "")); }

    /** rows [offset, offset+limit) of a list, with totalCount = all rows */
    public Map<String, Object> page(List<?> all) {
        int offset = Math.max(0, integer("offset", 0)), limit = Math.max(0, integer("limit", 10));
        List<Object> rows = new ArrayList<Object>();
        for (int i = offset; i < all.size() && i < offset + limit; i++) rows.add(all.get(i));
        return obj("totalCount", all.size(), "list", rows);
    }

    /** an ordered JSON object from key, value pairs */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
