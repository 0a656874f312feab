// Stand-in API server (part of it): one request as a handler sees it, and the reply builders.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Call {
    public final Store store;
    /** "zh" picks Chinese messages; anything else English. */
    public final String language;
    public JsonObject body = new JsonObject();
    public Map<String, String> query;
    /** The Authorization header as sent (may be null). */
    public String token;
    /** The logged-in user of the token, or null. */
    public Account user;
    /** For a "/*" route: the part of the path after the prefix (e.g. the id of "balloon/12"). */
    public String tail;

    Call(Store store, String language) {
        this.store = store;
        this.language = language;
    }

    /** A body string, or null when absent, JSON null or empty. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return null;
        String s = e.getAsString();
        return s.isEmpty() ? null : s;
    }

    public int integer(String key, int fallback) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return fallback;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    public boolean isChinese() {
        return "zh".equalsIgnoreCase(language);
    }

    public String msg(String en, String zh) {
        return isChinese() ? zh : en;
    }

    /** {"header":{"statusCode":1000,"statusMsg":"success"}}: the handler adds its fields. */
    public JsonObject ok() {
        return reply(StandInServer.SUCCESS, msg("success", "成功"));
    }

    public JsonObject fail(int code, String en, String zh) {
        return reply(code, msg(en, zh));
    }

    private static JsonObject reply(int code, String message) {
        JsonObject header = new JsonObject();
        header.addProperty("statusCode", code);
        header.addProperty("statusMsg", message);
        JsonObject r = new JsonObject();
        r.add("header", header);
        return r;
    }
}
