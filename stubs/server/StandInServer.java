// Stand-in API server for the app (the real one can't be had): HTTP plumbing.
// Every request is a POST of a JSON body to <root>/<path>; every reply is JSON
// {"header":{"statusCode":...,"statusMsg":"..."}, ...}. Data lives in memory (Store).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    // Status codes, as in the app's JBHStatusCode.
    public static final int SUCCESS = 1000;
    public static final int FAILED = 999;
    public static final int NEEDLOGIN = 9997;
    public static final int ACCOUNT_OTHER_PLACES_LOGIN = 10019;

    /** The path prefix of the API root (SharedPreferences spf_url/apiUrl = http://127.0.0.1:PORT/api/). */
    public static final String API = "/api/";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: computes the reply from the call (request body, user, store). */
    public interface Handler {
        JsonObject handle(Call call);
    }

    private static class Route {
        final Handler handler;
        final boolean needsLogin;

        Route(Handler handler, boolean needsLogin) {
            this.handler = handler;
            this.needsLogin = needsLogin;
        }
    }

    private final HttpServer http;
    private final Store store;
    // Keys are full paths ("/api/user/login"); a key ending in "/*" matches any deeper path.
    private final Map<String, Route> routes = new HashMap<>();

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        UserHandlers.register(this);
        UploadHandlers.register(this);
        ProfileHandlers.register(this);
        VideoHandlers.register(this);
        BalloonHandlers.register(this);
        AccountHandlers.register(this);
        ChatServer.register(this);
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with the seed file at stubs/server/seed.json. */
    public static StandInServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static StandInServer start(int port, String seedPath) throws IOException {
        Store store = Store.fromSeed(seedPath);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http, store);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API root the app's spf_url/apiUrl should hold. */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        ChatServer.stop(this);
        http.stop(0);
    }

    /** An endpoint anyone may call, path relative to the API root (e.g. "user/login"). */
    public void open(String path, Handler handler) {
        routes.put(API + path, new Route(handler, false));
    }

    /** An endpoint for a logged-in user: the Authorization header must hold a live token. */
    public void secured(String path, Handler handler) {
        routes.put(API + path, new Route(handler, true));
    }

    /** A handler outside the JSON API (raw bytes), for every path under prefix (e.g. "/files/"). */
    public void raw(String prefix, HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    private Route find(String path, Call call) {
        Route r = routes.get(path);
        if (r != null) return r;
        // Longest "/*" route that is a prefix of the path; the rest goes to call.tail.
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/*")) {
                String prefix = key.substring(0, key.length() - 1);
                if (path.startsWith(prefix) && (best == null || key.length() > best.length())) best = key;
            }
        }
        if (best == null) return null;
        call.tail = path.substring(best.length() - 1);
        return routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonObject reply;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Call call = new Call(store, ex.getRequestHeaders().getFirst("Language"));
            call.query = parseQuery(ex.getRequestURI().getRawQuery());
            Route route = find(path, call);
            if (route == null) {
                status = 404;
                reply = call.fail(FAILED, "Unknown endpoint " + path, "未知接口 " + path);
            } else {
                call.body = parseBody(raw);
                String token = ex.getRequestHeaders().getFirst("Authorization");
                call.token = token;
                call.user = token == null || token.isEmpty() ? null : store.userByToken(token);
                if (route.needsLogin && call.user == null) {
                    if (token != null && store.isReplacedToken(token)) {
                        reply = call.fail(ACCOUNT_OTHER_PLACES_LOGIN, "Your account has logged in on another device", "您的账号已在其他设备登录");
                    } else {
                        reply = call.fail(NEEDLOGIN, "Please log in", "请登录");
                    }
                } else {
                    reply = route.handler.handle(call);
                }
            }
        } catch (JsonParseException e) {
            status = 400;
            reply = new Call(store, null).fail(FAILED, "Request body is not JSON", "请求不是JSON");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = new Call(store, null).fail(FAILED, "Server error: " + e, "服务器错误");
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        System.out.println("[stand-in server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
                + reply.getAsJsonObject("header").get("statusCode"));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject parseBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Command line: java server.StandInServer PORT [SEED_FILE] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        StandInServer server = start(port, seed);
        System.out.println("Stand-in API server serving " + server.apiUrl());
    }
}
