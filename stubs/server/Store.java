// Stand-in API server (part of it): everything the server knows, kept in memory.
// Filled from the seed file at start; handlers change it as the app calls them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();       // live token -> account id
    private final Set<String> replacedTokens = new HashSet<>();        // tokens a newer log-in replaced
    private int nextUserId = 1;
    private final Set<String> uploadTokens = new HashSet<>();          // the <random> of each issued upload URL
    private final Map<String, byte[]> files = new HashMap<>();         // uploaded files by key

    // Catalogue the app can't create itself, in the app's bean shapes (seed file).
    public final List<JsonObject> videos = new ArrayList<>();
    public final List<JsonObject> channels = new ArrayList<>();
    public final List<JsonObject> tags = new ArrayList<>();
    public final List<JsonObject> countries = new ArrayList<>();
    public final List<JsonObject> areas = new ArrayList<>();
    /** Spoken languages by value ("1" = the app's language_array[0]): value, text, zh. */
    public final List<JsonObject> languages = new ArrayList<>();
    /** The app version this server offers (AppUpdateExtensionInfo keys), or null. */
    public JsonObject appUpdate;

    public static Store fromSeed(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        Store s = new Store();
        for (JsonElement e : list(seed, "users")) {
            s.addAccount(StandInServer.GSON.fromJson(e, Account.class));
        }
        addAll(s.videos, list(seed, "videos"));
        addAll(s.channels, list(seed, "channels"));
        addAll(s.tags, list(seed, "tags"));
        addAll(s.countries, list(seed, "countries"));
        addAll(s.areas, list(seed, "areas"));
        addAll(s.languages, list(seed, "languages"));
        if (seed.has("appUpdate")) s.appUpdate = seed.getAsJsonObject("appUpdate");
        return s;
    }

    private static JsonArray list(JsonObject seed, String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        for (JsonElement e : from) to.add(e.getAsJsonObject());
    }

    /** Adds an account; one without an id gets the next free id, one without an imName gets "u" + id. */
    public synchronized Account addAccount(Account a) {
        if (a.id == 0) a.id = nextUserId;
        nextUserId = Math.max(nextUserId, a.id + 1);
        if (a.imName == null) a.imName = "u" + a.id;
        accounts.add(a);
        return a;
    }

    /** A copy of the list of all accounts. */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    public synchronized Account accountById(int id) {
        for (Account a : accounts) if (a.id == id) return a;
        return null;
    }

    /** By the chat log-in name (imName); null for none. */
    public synchronized Account accountByImName(String imName) {
        for (Account a : accounts) if (a.imName != null && a.imName.equals(imName)) return a;
        return null;
    }

    /**
     * By phone: with a dialling code, the full number must match; without one, either the
     * national number or the full number (code and number run together, as older screens send).
     */
    public synchronized Account accountByPhone(String countryCode, String phone) {
        String want = digits(phone);
        if (want.isEmpty()) return null;
        for (Account a : accounts) {
            if (a.phone == null) continue;
            String full = digits(a.countryCode) + digits(a.phone);
            if (countryCode != null ? (digits(countryCode) + want).equals(full)
                    : want.equals(digits(a.phone)) || want.equals(full)) return a;
        }
        return null;
    }

    public synchronized Account accountByEmail(String email) {
        for (Account a : accounts) if (a.email != null && a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    public synchronized Account accountByPlatform(String platform, String openId) {
        for (Account a : accounts) if (platform.equals(a.platform) && openId.equals(a.openId)) return a;
        return null;
    }

    /** A new random token for the account; its earlier token now answers "logged in elsewhere". */
    public synchronized String newToken(Account a) {
        tokens.entrySet().removeIf(t -> {
            if (t.getValue() == a.id) {
                replacedTokens.add(t.getKey());
                return true;
            }
            return false;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        return token;
    }

    public synchronized Account userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : accountById(id);
    }

    public synchronized boolean isReplacedToken(String token) {
        return replacedTokens.contains(token);
    }

    /** The live token of an account (null if it has not logged in): for tests. */
    public synchronized String tokenOf(int accountId) {
        for (Map.Entry<String, Integer> t : tokens.entrySet()) if (t.getValue() == accountId) return t.getKey();
        return null;
    }

    /** An area's (or country's) name, Chinese or English, or null for an unknown id. */
    public synchronized String areaName(int id, boolean chinese) {
        List<JsonObject> all = new ArrayList<>(countries);
        all.addAll(areas);
        for (JsonObject a : all) {
            if (a.get("id").getAsInt() == id) return a.get(chinese ? "name" : "engName").getAsString();
        }
        return null;
    }

    /** A new upload token: the random last part of an upload URL (/upload/<random>). */
    public synchronized String newUploadToken() {
        String t = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.add(t);
        return t;
    }

    public synchronized boolean isUploadToken(String t) {
        return uploadTokens.contains(t);
    }

    /** Stores an uploaded file under the key (a new random key when null) and returns the key. */
    public synchronized String putFile(String key, byte[] bytes) {
        if (key == null) key = UUID.randomUUID().toString().replace("-", "");
        files.put(key, bytes);
        return key;
    }

    /** An uploaded file's bytes, or null for an unknown key. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
