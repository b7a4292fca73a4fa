// Stand-in for the app's back-end API server (the real one cannot be reached here), for local runs and tests.
// It answers /api/<Name> from a JSON data file and serves the files that the data names; see README.md.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    private final HttpServer server;
    private final ExecutorService pool;
    public final JsonObject data; // tests may change the answers
    private final Path filesDir;
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    /** Each API request, "Name?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private static final byte[] NOT_FOUND = "Not found".getBytes(StandardCharsets.UTF_8);

    private ApiServer(String dataPath) throws IOException {
        Path file = Paths.get(dataPath == null ? "stubs/server/data.json" : dataPath).toAbsolutePath();
        data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        filesDir = file.getParent().resolve("files").normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-api"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
    }

    public static ApiServer start(String dataPath) throws IOException {
        ApiServer s = new ApiServer(dataPath);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String address() { return "127.0.0.1:" + port(); }

    public int count(String key) { AtomicInteger c = counts.get(key); return c == null ? 0 : c.get(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? args[0] : null);
        System.out.println(s.address());
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        requests.add(name + "?" + ex.getRequestURI().getRawQuery());
        JsonElement body;
        switch (name) {
            case "GetMessage": {
                JsonObject rdata = new JsonObject();
                rdata.add("rdata", get("messages"));
                body = ok(rdata);
                break;
            }
            case "GetUpdateInfo": {
                JsonElement u = get("update");
                if (u.isJsonNull() || str(u.getAsJsonObject(), "Version").equals(q.get("Version"))) {
                    body = JsonNull.INSTANCE;
                } else {
                    JsonObject o = absolute(u.getAsJsonObject(), "DownLoadUrl");
                    body = new JsonArray();
                    ((JsonArray) body).add(o);
                }
                break;
            }
            case "GetServerTime":
                body = ok(new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                break;
            case "GetTemplateManager":
            case "GetMonomerInstallationPackage":
                body = get("template").getAsJsonObject().get(name);
                break;
            case "GetAdSwitch":
                body = ok(get("adSwitch"));
                break;
            case "GetAdList": {
                JsonArray ads = new JsonArray();
                for (JsonElement a : get("ads").getAsJsonArray()) ads.add(absolute(a.getAsJsonObject(), "Url", "Link"));
                body = ok(ads);
                break;
            }
            case "GetBlackList":
                body = ok(get("blackList"));
                break;
            case "GetFreeElfGameRecommended_New": {
                JsonElement g = get("gameSwitch");
                body = g.isJsonNull() ? ok(g) : answer("1", absolute(g.getAsJsonObject(), "Path"));
                break;
            }
            case "GetElfAbnormalGameList": {
                int page = Math.max(1, num(q.get("page"), 1)), size = Math.max(1, num(q.get("pagesize"), 10));
                JsonArray games = get("games").getAsJsonArray(), out = new JsonArray();
                for (long i = (long) (page - 1) * size; i < games.size() && i < (long) page * size; i++) {
                    out.add(game(games.get((int) i).getAsJsonObject()));
                }
                body = ok(out);
                break;
            }
            case "GetElfAbnormalGameDetail": {
                body = answer("1", JsonNull.INSTANCE);
                for (JsonElement g : get("games").getAsJsonArray()) {
                    if (str(g.getAsJsonObject(), "Id").equals(q.get("id"))) body = ok(game(g.getAsJsonObject()));
                }
                break;
            }
            case "SetElfAbnormalGameDownLoadCount":
                body = inc("download:" + q.get("id") + ":" + q.get("type"));
                break;
            case "SetElfEntranceOpenCount":
                body = inc("entrance");
                break;
            case "SetAdClickCount":
                body = inc("adclick:" + q.get("id"));
                break;
            case "SetThirdAdCount":
                body = inc("thirdad:" + q.get("type"));
                break;
            default:
                send(ex, 404, "text/plain", NOT_FOUND);
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", String.valueOf(body).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        Path p = filesDir.resolve(name).normalize();
        if (name.isEmpty() || !p.startsWith(filesDir) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", NOT_FOUND);
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private JsonElement get(String key) {
        JsonElement e = data.get(key);
        return e == null ? JsonNull.INSTANCE : e;
    }

    private JsonObject inc(String key) {
        return ok(new JsonPrimitive(counts.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet()));
    }

    private JsonObject game(JsonObject g) {
        JsonObject o = absolute(g, "Icon", "DownLoadUrl");
        if (o.get("Pics") instanceof JsonArray) {
            JsonArray pics = new JsonArray();
            for (JsonElement p : o.getAsJsonArray("Pics")) pics.add(url(p.getAsString()));
            o.add("Pics", pics);
        }
        return o;
    }

    // a copy of o with the named fields made absolute URLs
    private JsonObject absolute(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) {
            if (c.get(k) != null && c.get(k).isJsonPrimitive()) c.addProperty(k, url(c.get(k).getAsString()));
        }
        return c;
    }

    private String url(String s) {
        return s.startsWith("http") ? s : "http://" + address() + "/" + s;
    }

    private static JsonObject ok(JsonElement d) { return answer("0", d); }

    private static JsonObject answer(String code, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.add("Data", d);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }
}
