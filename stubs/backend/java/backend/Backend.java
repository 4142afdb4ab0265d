/*
 * Stand-in for the app's backend (not the real service): a small server on ports 80 and 443 that
 * answers the endpoints the app's jobs call, from the JSON files in stubs/backend/data, keeping
 * what the app writes in memory. The JVM's -Djdk.net.hosts.file points the code's host names here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Server, routing and the JSON helpers (filters, projection, sorting, paging) the handlers share. */
public final class Backend {
    static final Gson GSON = new Gson();
    static final String DATA = System.getProperty("backend.data", "stubs/backend/data");
    static final String KEYSTORE = System.getProperty("backend.keystore", "target/backend-keystore.p12");
    static final char[] STORE_PASS = "standin".toCharArray();
    private static final String RUNNING = "backend.stand-in.running";
    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;

    interface Handler { Res handle(Req r) throws Exception; }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on 80 (HTTP) and 443 (HTTPS); data " + DATA);
        new java.util.concurrent.CountDownLatch(1).await(); // serve until the process is stopped
    }

    /**
     * Starts both listeners once per JVM (a system property marks it, for class loaders such as
     * Robolectric's that load this class again); waits up to ten minutes for a port another run holds.
     */
    public static synchronized void start() throws Exception {
        if (http != null || System.getProperty(RUNNING) != null) return;
        if (ROUTES.isEmpty()) {
            Cms.routes();
            Live.routes();
            Vod.routes();
            Account.routes();
            Recordings.routes();
            Collector.routes();
            Profiles.routes();
            Favourites.routes();
            Media.routes();
        }
        InetAddress lo = InetAddress.getLoopbackAddress();
        for (int i = 0; ; i++) {
            try {
                if (http == null) http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
                https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                break;
            } catch (BindException e) {
                if (i >= 600) throw e;
                Thread.sleep(1000);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", Backend::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        System.setProperty(RUNNING, "true");
    }

    /** Stops both listeners (their threads would otherwise keep the JVM alive). */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = https = null;
        System.clearProperty(RUNNING);
    }

    private static SSLContext ssl() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) { ks.load(in, STORE_PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** host null: any of the mapped names. */
    static void on(String host, String method, String path, Handler h) {
        ROUTES.add(new Object[] {host, method, Pattern.compile(path), h});
    }

    private static void exchange(HttpExchange x) throws IOException {
        Res res;
        try {
            res = dispatch(new Req(x));
        } catch (IllegalArgumentException e) {
            res = new Res(400, obj("error", String.valueOf(e.getMessage())));
        } catch (Exception e) {
            res = new Res(500, obj("error", String.valueOf(e)));
        }
        byte[] body = res.raw != null ? res.raw : res.body == null ? new byte[0] : res.body.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", res.raw != null ? res.type : "application/json; charset=utf-8");
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    /** One request at a time: the stores are plain JSON trees. */
    private static synchronized Res dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Object[] route : ROUTES) {
            if (route[0] != null && !route[0].equals(r.host)) continue;
            Matcher m = ((Pattern) route[2]).matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route[1].equals(r.method)) continue;
            r.m = m;
            return ((Handler) route[3]).handle(r);
        }
        return new Res(pathKnown ? 405 : 404, obj("error", (pathKnown ? "method not allowed: " : "not found: ") + r.host + r.path));
    }

    /** One request: host without port, path with repeated slashes collapsed, query and form fields. */
    static final class Req {
        final HttpExchange x;
        final String host, method, path;
        final Map<String, String> q = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        Matcher m;

        Req(HttpExchange x) throws IOException {
            this.x = x;
            String h = String.valueOf(x.getRequestHeaders().getFirst("Host")).toLowerCase();
            host = h.replaceFirst(":\\d+$", "");
            method = x.getRequestMethod();
            String raw = x.getRequestURI().toString(); // as sent: "//qsp/.." is no authority here
            int at = raw.indexOf('?');
            path = URLDecoder.decode(at < 0 ? raw : raw.substring(0, at), "UTF-8").replaceAll("/+", "/");
            parse(at < 0 ? null : raw.substring(at + 1));
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = x.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            String text = buf.toString("UTF-8").trim();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("form-urlencoded")) parse(text);
            else if (text.startsWith("{") || text.startsWith("[")) body = JsonParser.parseString(text);
        }

        private void parse(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        String q(String k) { return q.get(k); }
        String q(String k, String dflt) { String v = q.get(k); return v == null || v.isEmpty() ? dflt : v; }
        int qi(String k, int dflt) {
            try { return Integer.parseInt(q.get(k)); } catch (Exception e) { return dflt; }
        }
        String header(String k) { return x.getRequestHeaders().getFirst(k); }
        String group(int i) { return m.group(i); }
        JsonObject json() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
        /** A query document; one that does not parse is a bad request (HTTP 400), not an empty condition. */
        JsonObject jsonParam(String k) {
            try {
                return JsonParser.parseString(q(k, "{}")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(k + " is not a JSON document: " + q(k));
            }
        }
    }

    static final class Res {
        final int status;
        final JsonElement body;
        final byte[] raw;
        final String type;
        Res(int status, Object body) { this.status = status; this.body = tree(body); this.raw = null; this.type = null; }
        /** A body that is not JSON (a manifest, an image), of the given content type. */
        Res(int status, byte[] raw, String type) { this.status = status; this.body = null; this.raw = raw; this.type = type; }
    }

    static Res ok(Object body) { return new Res(200, body); }

    static JsonElement tree(Object o) {
        return o == null ? JsonNull.INSTANCE : o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonElement load(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA, file)), StandardCharsets.UTF_8));
    }

    static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) for (JsonElement e : array.getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    static String str(JsonElement o, String path) {
        JsonElement v = get(o, path);
        return v == null || !v.isJsonPrimitive() ? null : v.getAsString();
    }

    /** The value at a dotted path, or null. */
    static JsonElement get(JsonElement o, String path) {
        for (String part : path.split("\\.")) {
            if (o == null || !o.isJsonObject()) return null;
            o = o.getAsJsonObject().get(part);
        }
        return o == null || o.isJsonNull() ? null : o;
    }

    /** A query document in the style the code sends ({"a.b":{"$in":[..]}, "c":{"$lte":n}, "d":v}). */
    static boolean matches(JsonObject doc, JsonObject filter) {
        for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
            if (e.getKey().equals("locale")) continue; // the language of the texts, not a condition
            JsonElement v = get(doc, e.getKey());
            JsonElement cond = e.getValue();
            if (cond.isJsonObject() && cond.getAsJsonObject().keySet().stream().allMatch(k -> k.startsWith("$"))) {
                for (Map.Entry<String, JsonElement> op : cond.getAsJsonObject().entrySet()) {
                    if (!test(v, op.getKey(), op.getValue())) return false;
                }
            } else if (!test(v, "$eq", cond)) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(JsonElement v, String op, JsonElement arg) {
        if (v != null && v.isJsonArray() && !op.equals("$size")) {
            for (JsonElement each : v.getAsJsonArray()) if (test(each, op, arg)) return true;
            return false;
        }
        switch (op) {
            case "$eq": return v != null && compare(v, arg) == 0;
            case "$ne": return v == null || compare(v, arg) != 0;
            case "$in":
                for (JsonElement a : arg.getAsJsonArray()) if (v != null && compare(v, a) == 0) return true;
                return false;
            case "$nin": return !test(v, "$in", arg);
            case "$gt": return v != null && compare(v, arg) > 0;
            case "$gte": return v != null && compare(v, arg) >= 0;
            case "$lt": return v != null && compare(v, arg) < 0;
            case "$lte": return v != null && compare(v, arg) <= 0;
            case "$exists": return (v != null) == arg.getAsBoolean();
            default: throw new IllegalArgumentException("unsupported operator " + op);
        }
    }

    /** Numbers by value, everything else as text without case; a missing value sorts last. */
    static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? 1 : -1;
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive x = a.getAsJsonPrimitive(), y = b.getAsJsonPrimitive();
            if (x.isNumber() && y.isNumber()) return Double.compare(x.getAsDouble(), y.getAsDouble());
            return x.getAsString().compareToIgnoreCase(y.getAsString());
        }
        return a.toString().compareTo(b.toString());
    }

    /** Sorts by {"path": 1 | -1, ...} in order. */
    static void sort(List<JsonObject> list, JsonObject spec) {
        Comparator<JsonObject> c = (a, b) -> 0;
        for (Map.Entry<String, JsonElement> e : spec.entrySet()) {
            String path = e.getKey();
            int dir = e.getValue().getAsInt() < 0 ? -1 : 1;
            c = c.thenComparing((a, b) -> {
                JsonElement x = get(a, path), y = get(b, path);
                return x == null || y == null ? compare(x, y) : dir * compare(x, y);
            });
        }
        list.sort(c);
    }

    /** Keeps only the listed dotted paths (the ids always stay). */
    static JsonObject project(JsonObject doc, String fieldsJson) {
        if (fieldsJson == null || fieldsJson.isEmpty()) return doc;
        JsonObject out = new JsonObject();
        List<String> paths = new ArrayList<>();
        for (JsonElement f : JsonParser.parseString(fieldsJson).getAsJsonArray()) paths.add(f.getAsString());
        paths.add("id");
        paths.add("editorial.id");
        for (String p : paths) {
            JsonElement v = get(doc, p);
            if (v == null) continue;
            String[] parts = p.split("\\.");
            JsonObject at = out;
            for (int i = 0; i < parts.length - 1; i++) {
                if (!at.has(parts[i])) at.add(parts[i], new JsonObject());
                at = at.getAsJsonObject(parts[i]);
            }
            at.add(parts[parts.length - 1], v.deepCopy());
        }
        return out;
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return new ArrayList<>(list.subList(from, to));
    }

    static long now() { return System.currentTimeMillis() / 1000; }
}
