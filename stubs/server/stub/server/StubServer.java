// Stand-in for the platform's backend server (the app's base URL + "api/"). Plain JDK HTTP server:
// routes api paths to handlers of the areas (BasisApi, UserApi, HomeApi, MerchantApi, LoveApi, BeanApi,
// ConvertApi, WithdrawApi, TransferApi, DonateApi, MerchantOpsApi, SettleApi, AgentApi), which all share
// one State; serves placeholder pictures under img/ and uploads under upload/. The platform's operator
// steps (reviews) are console commands, see operator().
// Start: main(port) or StubServer.start(port) in-process (0 = a free port).
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StubServer {
    /** one API endpoint: returns the envelope's data object, or throws Fail */
    public interface Api {
        Object call(Req r) throws Exception;
    }

    /** an operator command: w = the console line split in words (at most 4, the last one holds the rest) */
    public interface Command {
        String run(String[] w) throws Exception;
    }

    /** the shared state; requests run under its lock, so a test reading it meanwhile synchronizes on it */
    public final State state;
    public final int port;
    /** root URL, e.g. http://127.0.0.1:8080/ (set garrerix.server to it) */
    public final String url;
    /** requests being served now (a test waits for none before it goes on) */
    public final java.util.concurrent.atomic.AtomicInteger serving = new java.util.concurrent.atomic.AtomicInteger();
    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<String, Api>();
    private final Set<String> open = new HashSet<String>();
    private final Map<String, Command> commands = new java.util.TreeMap<String, Command>();
    private final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    /** starts a server on 127.0.0.1 at port (0 = a free one) with fresh seeded state */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        String p = args.length > 0 ? args[0] : System.getProperty("stub.server.port", "8080");
        final StubServer s = start(Integer.parseInt(p.trim()));
        System.out.println("[stub-server] listening on " + s.url + " (API: " + s.url + "api/)");
        final java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8));
        Thread console = new Thread(new Runnable() {
            public void run() {
                try {
                    for (String l; (l = in.readLine()) != null; )
                        if (!l.trim().isEmpty()) System.out.println("[stub-server] " + s.operator(l));
                } catch (IOException e) {
                    // console closed: no more operator commands
                }
            }
        });
        console.setDaemon(true);
        console.start();
    }

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = new State();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        url = "http://127.0.0.1:" + this.port + "/";
        state.base = url;
        new BasisApi(state).mount(this);
        new UserApi(state).mount(this);
        new HomeApi(state).mount(this);
        new MerchantApi(state).mount(this);
        new LoveApi(state).mount(this);
        new BeanApi(state).mount(this);
        new ConvertApi(state).mount(this);
        new WithdrawApi(state).mount(this);
        new TransferApi(state).mount(this);
        new DonateApi(state).mount(this);
        new MerchantOpsApi(state).mount(this);
        new SettleApi(state).mount(this);
        new AgentApi(state).mount(this);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serving.incrementAndGet();
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                    serving.decrementAndGet();
                }
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** registers an endpoint under api/ (path without the api/ prefix) */
    public void route(String path, Api api) {
        routes.put(path, api);
    }

    /** an endpoint that answers without a token and ignores a missing or stale one */
    public void routePublic(String path, Api api) {
        routes.put(path, api);
        open.add(path);
    }

    /** registers an operator command under the first word of its console line */
    public void command(String name, Command c) {
        commands.put(name, c);
    }

    /** runs one operator line, e.g. "withdraw 1001 ok", under the state's lock and returns the answer (tests call it too) */
    public String operator(String line) {
        String[] w = line.trim().split("\\s+", 4);
        Command c = commands.get(w[0]);
        if (c == null) return "commands: " + commands.keySet();
        synchronized (state) {
            try {
                return c.run(w);
            } catch (Fail f) {
                return f.getMessage();
            } catch (Exception e) {
                return "error: " + e;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            return;
        }
        if (path.startsWith("/upload/")) {
            byte[] b;
            synchronized (state) { b = state.uploads.get(path.substring(8)); }
            if (b == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
            return;
        }
        String name = path.startsWith("/api/") ? path.substring(5) : null;
        Api api = name == null ? null : routes.get(name);
        if (api == null) {
            send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> env = new java.util.LinkedHashMap<String, Object>();
        synchronized (state) {
            Req r = new Req(state, name, ex.getRequestHeaders().getFirst("token"));
            try {
                parse(ex, r);
                if (!open.contains(name)) r.me();
                Object data = api.call(r);
                env.put("code", 1);
                env.put("msg", "ok");
                env.put("data", data == null ? new HashMap<String, Object>() : data);
            } catch (Fail f) {
                env.put("code", f.code);
                env.put("msg", f.getMessage());
                env.put("data", new HashMap<String, Object>());
            } catch (Exception e) {
                e.printStackTrace();
                env.put("code", -999999);
                env.put("msg", "server error: " + e);
                env.put("data", new HashMap<String, Object>());
            }
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream o = ex.getResponseBody();
            o.write(body);
            o.close();
        }
    }

    // ---- request decoding (api.md 0.1) ----
    private static void parse(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1), r.params);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        }
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** text parts go to params, parts with a filename to files (names key0, key1 ... may have gaps) */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String h = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(h);
            if (!n.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                r.files.put(n.group(1), bytes);
                r.fileNames.put(n.group(1), f.group(1));
            } else {
                r.params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    /** a plain solid-colour placeholder picture, colour "RRGGBB" */
    private static byte[] png(String hex) throws IOException {
        Color c;
        try {
            c = new Color(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            c = Color.GRAY;
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", o);
        return o.toByteArray();
    }
}
