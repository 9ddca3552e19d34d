// Stand-in for the platform backend's data store: accounts, tokens, SMS codes, merchants and the
// dated records (consumptions, love, beans, messages, buy-backs, conversions, daily settlements)
// every stand-in endpoint computes from.
// Seeded from stubs/data/stub-server-seed.json; everything else lives in memory.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // bean record types: 1-6 as the client's BeanType, then the stand-in's own
    public static final int BEAN_ENCOURAGE = 1, BEAN_PROMOTION = 2, BEAN_RECEIVE = 3, BEAN_BUYBACK = 4, BEAN_GIVE = 5,
            BEAN_DONATE = 6, BEAN_REGISTER = 7, BEAN_PLATFORM_MANAGE = 8, BEAN_CONVERT = 9;
    public static final int POOL_NORMAL = 0, POOL_TO_TAX = 1;
    // love change types (changeTypeValue)
    public static final int LOVE_CONSUME = 1, LOVE_RECEIVE = 2, LOVE_GIVE = 3, LOVE_ENCOURAGED = 4;
    public static final long CODE_VALID_MS = 10 * 60 * 1000L;

    public static class Account {
        public long userId, cityId, inviterId, merchantId;
        public int userType, entityType, merchantType, showRole, gender, idCardType;
        public String uID, userName, password, secondPassword, cellPhone, realName, nickName, avatar, idCard, email,
                companyName, companySize, merchantAddress, industryType, principal, legalRepresentative, agentType,
                entityTypeName, consumptionCode;
        public int daysAgo;
        public transient LocalDateTime regTime;
        public boolean unbound; // a current-phone unbind (code 5) passed, a new phone may be bound
    }
    public static class City { public long id; public String name; public double lng, lat; }
    public static class Province { public String name; public List<City> cityList = new ArrayList<City>(); }
    public static class Industry { public int industryType; public String industryName; }
    public static class Category { public long id; public int industryType; public String name, picture; }
    public static class Bank { public long bankId; public String bankName, bankIcon; }
    public static class BankCard { public long id, userId, bankId; public String account; }
    public static class Product { public long id; public String name, picture; public double price, profitRatio; }
    /** a dated record */
    public static class Rec { public transient LocalDateTime at; public int daysAgo; public String time; }
    public static class Credit extends Rec { public String reason; }
    public static class Merchant {
        public long merchantId, cityId, category, ownerId, agentId;
        public String merchantUid, name, companyName, summary, picture, address, telephone, businessTime,
                mainBusiness, remark, area;
        public int star;
        public double lng, lat;
        public List<Product> products = new ArrayList<Product>();
        public List<Credit> credit = new ArrayList<Credit>();
    }
    public static class Item { public long product; public int amount; public String name; public double unitPrice, profitRatio; }
    public static class Consumption extends Rec {
        public long id, merchantId, memberId;
        public String no, origin;
        public int status;
        public boolean settled;
        public List<Item> items = new ArrayList<Item>();
    }
    public static class LoveRec extends Rec { public long userId, consumptionId, otherId; public int industryType, type, change; }
    public static class BeanRec extends Rec { public long userId, otherId; public int type, pool; public double amount; }
    public static class Msg extends Rec { public long id, userId; public int type; public String content; }
    public static class Notice { public String title, content, startDate, endDate; public int popup, startDaysAgo, endDaysAhead; }
    public static class OpNotice extends Rec { public String content; }
    public static class Daily { public int daysAgo; public double member, merchant; }
    public static class PlatformDonation extends Rec { public double amount; }
    static class Code { String code; long at; }
    /** a buy-back: state 1 paid, 2 applying, 3 failed (the beans are debited when applying, refunded on failure) */
    public static class Withdraw extends Rec { public long id, userId, cardId; public int state; public double amount; public String no, reason = ""; }
    /** a conversion toTax -> normal beans: state 0 applying (receipts under review), 1 done, 2 failed */
    public static class Convert extends Rec { public long id, userId; public int state; public double apply, credited; public String reason = ""; }
    /** a merchant's declared bank transfer paying a day's management fee */
    public static class Transfer { public long id; public String bankName, subBankName, bankAccount, accountName; public double amount; }
    /** a merchant's daily settlement (status as the client's TurnoverStatus: 0 not paid ... 7), over the consumptions it took in */
    public static class DailySale extends Rec {
        public long id, merchantId; public int status; public String no, remark = "";
        public transient LocalDateTime paidAt;
        public List<Consumption> orders = new ArrayList<Consumption>();
        public List<Transfer> transfers = new ArrayList<Transfer>();
    }
    /** a merchant's payer bank account for fee transfers */
    public static class PayAccount { public long id, userId, bankId; public String accountName, subBankName, account; public boolean company, main; }

    static class Seed {
        Map<String, Object> labels; Map<String, Double> rules;
        List<Province> provinces; List<Industry> industries; List<Category> categories; List<Bank> banks;
        List<Account> accounts; List<Merchant> merchants; List<Consumption> consumptions; List<BeanRec> beans;
        List<LoveRec> love; List<Msg> messages; List<Notice> notices; List<OpNotice> operationNotices;
        List<Daily> dailyValues; List<PlatformDonation> platformDonations;
    }

    /** the raw seed, for areas that read further sections of the data file */
    public final JsonObject seed;
    public final Map<String, Object> labels;
    /** platform numbers: registerReward, recommendReward, ... */
    public final Map<String, Double> rules;
    public final List<Province> provinces; public final List<Industry> industries;
    public final List<Category> categories; public final List<Bank> banks;
    public final List<Account> accounts; public final List<Merchant> merchants;
    public final List<Consumption> consumptions; public final List<BeanRec> beans; public final List<LoveRec> love;
    public final List<Msg> messages; public final List<Notice> notices; public final List<OpNotice> operationNotices;
    public final List<Daily> dailyValues; public final List<PlatformDonation> platformDonations;
    public final List<BankCard> bankCards = new ArrayList<BankCard>();
    public final List<Withdraw> withdraws = new ArrayList<Withdraw>();
    public final List<Convert> converts = new ArrayList<Convert>();
    public final List<DailySale> dailySales = new ArrayList<DailySale>();
    public final List<PayAccount> payAccounts = new ArrayList<PayAccount>();
    /** the server's clock, read by now(): -Dstub.server.clock=HH:mm (or yyyy-MM-ddTHH:mm), the console command "clock", or a test */
    public java.time.Clock clock = clock(System.getProperty("stub.server.clock"));
    public final Map<String, Long> tokens = new HashMap<String, Long>();
    final Map<String, Code> codes = new HashMap<String, Code>();
    /** uploaded files by name, served under /upload/ */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    public final Random random = new Random();
    /** root URL of the running server, e.g. http://127.0.0.1:8080/ */
    public String base = "http://127.0.0.1/";
    private long nextId = 1000;

    public State() {
        Reader in = new InputStreamReader(State.class.getResourceAsStream("/stub-server-seed.json"),
                java.nio.charset.StandardCharsets.UTF_8);
        Gson gson = new Gson();
        seed = gson.fromJson(in, JsonObject.class);
        Seed s = gson.fromJson(seed, Seed.class);
        labels = s.labels; rules = s.rules; provinces = s.provinces; industries = s.industries; categories = s.categories;
        banks = s.banks; accounts = s.accounts; merchants = s.merchants; consumptions = s.consumptions;
        beans = s.beans; love = s.love; messages = s.messages; notices = s.notices;
        operationNotices = s.operationNotices; dailyValues = s.dailyValues; platformDonations = s.platformDonations;
        for (Account a : accounts) { a.regTime = at(a.daysAgo, "09:00"); nextId = Math.max(nextId, a.userId + 1); }
        for (Merchant m : merchants) for (Credit c : m.credit) c.at = at(c.daysAgo, c.time);
        for (BeanRec b : beans) b.at = at(b.daysAgo, b.time);
        for (LoveRec l : love) l.at = at(l.daysAgo, l.time);
        for (Msg m : messages) { m.at = at(m.daysAgo, m.time); m.id = nextId++; }
        for (OpNotice n : operationNotices) n.at = at(n.daysAgo, n.time);
        for (PlatformDonation d : platformDonations) d.at = at(d.daysAgo, d.time);
        for (Notice n : notices) {
            n.startDate = LocalDate.now().minusDays(n.startDaysAgo).format(DAY);
            n.endDate = LocalDate.now().plusDays(n.endDaysAhead).format(DAY);
        }
        List<Consumption> seeded = new ArrayList<Consumption>(consumptions);
        consumptions.clear();
        for (Consumption c : seeded) addConsumption(c, at(c.daysAgo, c.time));
    }

    // ---- time ----
    public static LocalDateTime at(int daysAgo, String hhmm) {
        return LocalDate.now().minusDays(daysAgo).atTime(hhmm == null ? LocalTime.NOON : LocalTime.parse(hhmm));
    }
    public LocalDateTime now() { return LocalDateTime.now(clock); }
    /** a clock running on from t ("HH:mm" today or "yyyy-MM-ddTHH:mm"); null, "" or "now" = the real clock */
    public static java.time.Clock clock(String t) {
        java.time.Clock real = java.time.Clock.systemDefaultZone();
        if (t == null || t.trim().isEmpty() || t.trim().equals("now")) return real;
        LocalDateTime to = t.contains("T") ? LocalDateTime.parse(t.trim()) : LocalDate.now().atTime(LocalTime.parse(t.trim()));
        return java.time.Clock.offset(real, java.time.Duration.between(LocalDateTime.now(real), to));
    }
    public static String time(LocalDateTime t) { return t.format(TIME); }
    public static String day(LocalDateTime t) { return t.format(DAY); }
    public static String month(LocalDateTime t) { return t.format(MONTH); }
    /** the shared time filter: 0 all, 1 today, 2 last 7 days, 3 last month, 4 last 3 months, 5 last half-year */
    public static boolean inQueryDate(LocalDateTime t, int queryDate) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        switch (queryDate) {
            case 1: from = today; break;
            case 2: from = today.minusDays(6); break;
            case 3: from = today.minusMonths(1); break;
            case 4: from = today.minusMonths(3); break;
            case 5: from = today.minusMonths(6); break;
            default: return true;
        }
        return !t.toLocalDate().isBefore(from);
    }

    public synchronized long newId() { return nextId++; }
    public String label(String group, Object key) {
        Object g = labels.get(group);
        if (g instanceof Map) { Object v = ((Map<?, ?>) g).get(String.valueOf(key)); return v == null ? "" : v.toString(); }
        return g == null ? "" : g.toString();
    }
    /** absolute URL of a stored picture: a colour "RRGGBB" becomes a generated PNG, anything else an upload */
    public String picture(String p) {
        if (p == null || p.isEmpty()) return "";
        if (p.startsWith("http")) return p;
        return base + (p.matches("[0-9A-Fa-f]{6}") ? "img/" + p + ".png" : "upload/" + p);
    }

    // ---- accounts, tokens, codes ----
    public Account account(long userId) {
        for (Account a : accounts) if (a.userId == userId) return a;
        return null;
    }
    public Account byUid(String uid) {
        for (Account a : accounts) if (a.uID.equals(uid)) return a;
        return null;
    }
    public Account byPhone(String phone, int userType) {
        for (Account a : accounts) if (a.userType == userType && phone.equals(a.cellPhone)) return a;
        return null;
    }
    public Account byToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : account(id);
    }
    public String newToken(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a.userId);
        return t;
    }
    /** the SMS gateway's stand-in: makes a code for (phone, moduleId), prints and keeps it */
    public String issueCode(String phone, int moduleId) {
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.at = System.currentTimeMillis();
        codes.put(phone + "#" + moduleId, c);
        System.out.println("[stub-server] SMS code " + c.code + " for " + phone + " (moduleId " + moduleId + ")");
        return c.code;
    }
    /** the latest unused code for (phone, moduleId), or null */
    public String code(String phone, int moduleId) {
        Code c = codes.get(phone + "#" + moduleId);
        return c == null ? null : c.code;
    }
    /** checks and uses up a code; fails with a message when it is wrong or stale */
    public void useCode(String phone, int moduleId, String code) {
        Code c = codes.get(phone + "#" + moduleId);
        if (c == null || code == null || !c.code.equals(code.trim())) throw new Fail("验证码错误");
        if (System.currentTimeMillis() - c.at > CODE_VALID_MS) throw new Fail("验证码已过期，请重新获取");
        codes.remove(phone + "#" + moduleId);
    }
    /** the second (payment) password of money-moving calls */
    public void checkSecondPassword(Account a, String pw) {
        if (a.secondPassword == null) throw new Fail("请先设置二级密码");
        if (pw == null || !a.secondPassword.equals(pw)) throw new Fail("二级密码错误");
    }

    // ---- merchants ----
    public Merchant merchant(long id) {
        for (Merchant m : merchants) if (m.merchantId == id) return m;
        return null;
    }
    public Bank bank(long id) {
        for (Bank b : banks) if (b.bankId == id) return b;
        return null;
    }
    public Category category(long id) {
        for (Category c : categories) if (c.id == id) return c;
        return null;
    }
    public int industryOf(Merchant m) { Category c = category(m.category); return c == null ? 0 : c.industryType; }
    public String industryName(int type) {
        for (Industry i : industries) if (i.industryType == type) return i.industryName;
        return "";
    }
    public Product product(Merchant m, long id) {
        for (Product p : m.products) if (p.id == id) return p;
        return null;
    }
    public City city(long id) {
        for (Province p : provinces) for (City c : p.cityList) if (c.id == id) return c;
        return null;
    }

    // ---- consumptions ----
    public Consumption consumption(long id) {
        for (Consumption c : consumptions) if (c.id == id) return c;
        return null;
    }
    /** the daily settlement that took in a consumption, or null */
    public DailySale saleOf(Consumption c) {
        for (DailySale d : dailySales) if (d.orders.contains(c)) return d;
        return null;
    }
    public static double total(Consumption c) {
        double t = 0;
        for (Item i : c.items) t += i.unitPrice * i.amount;
        return t;
    }
    /** the management fee: sum of price x count x profitRatio % */
    public static double profit(Consumption c) {
        double t = 0;
        for (Item i : c.items) t += i.unitPrice * i.amount * i.profitRatio / 100;
        return t;
    }
    /** love a consumption generates for the member: one point per whole unit of management fee */
    public static int loveOf(Consumption c) { return (int) Math.floor(profit(c) + 1e-9); }

    /** records a consumption (items carry product ids and counts; prices come from the product table) with its love and messages */
    public Consumption addConsumption(Consumption c, LocalDateTime at) {
        Merchant m = merchant(c.merchantId);
        c.at = at;
        if (c.id == 0) c.id = newId();
        c.no = "XF" + at.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + c.id;
        if (c.origin == null) c.origin = label("orderOrigin", "");
        for (Item i : c.items) {
            Product p = product(m, i.product);
            i.name = p.name; i.unitPrice = p.price; i.profitRatio = p.profitRatio;
        }
        consumptions.add(c);
        if (c.status != -1) {
            LoveRec l = new LoveRec();
            l.userId = c.memberId; l.consumptionId = c.id; l.industryType = industryOf(m);
            l.type = LOVE_CONSUME; l.change = loveOf(c); l.at = at;
            love.add(l);
            Account member = account(c.memberId);
            message(c.memberId, 1, at, "您在" + m.name + "消费" + money(total(c)) + "元，获得爱心" + l.change);
            if (m.ownerId > 0)
                message(m.ownerId, 2, at, "会员" + member.realName + "消费" + money(total(c)) + "元，管理费" + money(profit(c)) + "元");
        }
        return c;
    }
    /** rounded to cents, so sums show no binary noise */
    public static double cents(double d) { return Math.round(d * 100) / 100.0; }
    public static String money(double d) { return String.format("%.2f", d); }

    public Msg message(long userId, int type, LocalDateTime at, String content) {
        Msg m = new Msg();
        m.id = newId(); m.userId = userId; m.type = type; m.at = at; m.content = content;
        messages.add(m);
        return m;
    }

    // ---- balances: always the sum of the records ----
    public int loveBalance(long userId, int industryType) {
        int s = 0;
        for (LoveRec l : love) if (l.userId == userId && (industryType <= 0 || l.industryType == industryType)) s += l.change;
        return s;
    }
    /** sum of a user's bean records of a type (0 = all types) in a pool (-1 = both) */
    public double beanSum(long userId, int type, int pool) {
        double s = 0;
        for (BeanRec b : beans)
            if (b.userId == userId && (type == 0 || b.type == type) && (pool < 0 || b.pool == pool)) s += b.amount;
        return s;
    }
    /** usable beans: the normal pool */
    public double normalBeans(long userId) { return beanSum(userId, 0, POOL_NORMAL); }
    public BeanRec addBean(long userId, int type, int pool, double amount, long otherId) {
        BeanRec b = new BeanRec();
        b.userId = userId; b.type = type; b.pool = pool; b.amount = amount; b.otherId = otherId;
        b.at = now();
        beans.add(b);
        return b;
    }
    /** the newest daily love value (value of one love point) */
    public Daily daily() {
        Daily d = null;
        for (Daily x : dailyValues) if (d == null || x.daysAgo < d.daysAgo) d = x;
        return d;
    }

    // ---- lists ----
    /** sorts records newest first (grouped client lists need each month contiguous) */
    public static <T extends Rec> List<T> newestFirst(List<T> l) {
        java.util.Collections.sort(l, new java.util.Comparator<T>() {
            public int compare(T a, T b) { return b.at.compareTo(a.at); }
        });
        return l;
    }
}
