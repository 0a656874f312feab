// Stand-in API server (part of it): profile, areas, friends, blocks, feedback and the update check.
// The profile edits change the Account; friendships, friend requests, blocks, locations, optional
// profiles, feedback and reports live in a Profiles holder per server. Codes for binding a phone or
// e-mail are kept like AccountHandlers' codes: the newest is printed to the log and can be read by
// tests with ProfileHandlers.sentBindCode.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ProfileHandlers {
    public static final String BIND = "bind";
    public static final int WRONG_PASSWORD = 1011;
    /** How far "people nearby" reaches, in metres. */
    public static final int NEARBY_RADIUS_M = 50000;

    private static final Map<StandInServer, Profiles> PROFILES = Collections.synchronizedMap(new WeakHashMap<>());

    /** One friend request (the app's AddFriend). */
    public static class Request {
        public int id;
        public int userId;        // who asked
        public int friendUserId;  // who was asked
        public int allowed = 2;   // 1 accepted, 2 waiting
        public String requestDate;
        public String responseDate;
        public String message;
    }

    /** What this server knows beyond the accounts. */
    public static class Profiles {
        final AccountHandlers.Codes codes = new AccountHandlers.Codes();
        final Set<String> friendships = new HashSet<>();
        final List<Request> requests = new ArrayList<>();
        final Map<Integer, LinkedHashSet<Integer>> blocked = new HashMap<>();
        final Map<Integer, double[]> locations = new HashMap<>();
        final Map<Integer, JsonObject> optional = new HashMap<>();
        public final List<JsonObject> feedback = new ArrayList<>();
        public final List<JsonObject> reports = new ArrayList<>();
        /** How many unblock requests (user/removeblacklist) arrived. */
        public int unblockRequests;
        int nextRequestId = 1;

        synchronized boolean areFriends(int a, int b) {
            return friendships.contains(pair(a, b));
        }

        synchronized void befriend(int a, int b) {
            friendships.add(pair(a, b));
        }

        synchronized boolean unfriend(int a, int b) {
            return friendships.remove(pair(a, b));
        }

        synchronized boolean hasBlocked(int who, int whom) {
            Set<Integer> set = blocked.get(who);
            return set != null && set.contains(whom);
        }

        synchronized Request pending(int from, int to) {
            for (Request r : requests) if (r.userId == from && r.friendUserId == to && r.allowed != 1) return r;
            return null;
        }

        private static String pair(int a, int b) {
            return Math.min(a, b) + ":" + Math.max(a, b);
        }
    }

    static void register(StandInServer s) {
        Profiles p = new Profiles();
        PROFILES.put(s, p);
        // own profile
        s.secured("user/info", c -> ok(c, "user", UserHandlers.userJson(c, c.user)));
        s.secured("user/edit", ProfileHandlers::edit);
        s.secured("user/edit/sex", ProfileHandlers::editSex);
        s.secured("user/edit/signature", ProfileHandlers::editSignature);
        s.secured("user/edit/area", ProfileHandlers::editArea);
        s.secured("user/modifymustinfo", ProfileHandlers::modifyMustInfo);
        s.secured("user/optionalinfo", c -> optionalInfo(c, p));
        s.secured("user/modifyoptionalinfo", c -> modifyOptionalInfo(c, p));
        // binding a phone or e-mail
        s.secured("user/bedingverification", ProfileHandlers::checkPassword);
        s.secured("user/sendbindcode", c -> sendBindCode(c, p));
        s.secured("user/bind/phone", c -> bind(c, p, true));
        s.secured("user/bind/email", c -> bind(c, p, false));
        // areas
        s.open("area/countrylist", ProfileHandlers::countryList);
        s.open("area/provincelist", ProfileHandlers::childAreas);
        s.open("area/cityList", ProfileHandlers::childAreas);
        s.open("area/getuserarea", ProfileHandlers::userArea);
        s.open("area/getuserareasid", ProfileHandlers::areaIdByName);
        // other users and friends
        s.secured("user/infoEx", c -> otherUser(c, p, c.query.get("userId")));
        s.secured("user/infos", c -> otherUser(c, p, c.query.get("ttUserId")));
        s.secured("user/isfriend", c -> isFriend(c, p));
        s.secured("user/friend", c -> friendList(c, p));
        s.secured("user/friend/search", c -> search(c, p));
        s.secured("user/friend/SendAddFriendRequest", c -> sendRequest(c, p));
        s.secured("user/friend/unreadrequest", c -> requestList(c, p));
        s.secured("user/frient/addfrientagree", c -> acceptRequest(c, p));
        s.secured("user/frient/delfrient", c -> deleteRequest(c, p));
        s.secured("user/friend/remove", c -> removeFriend(c, p));
        s.secured("user/friend/addbacklist", c -> block(c, p));
        s.secured("user/blacklist", c -> blacklist(c, p));
        s.secured("user/removeblacklist", c -> unblock(c, p));
        s.secured("user/friend/AddressBook", c -> addressBook(c, p));
        s.secured("user/friend/nearby", c -> nearby(c, p));
        // feedback
        s.secured("feedback/add", c -> addFeedback(c, p));
        s.secured("feedback/reportballoon", c -> report(c, p));
        // the update check lives outside the API root (spf_url/updateUrl = <root>/service/appnewversion)
        s.raw("/service/appnewversion", ex -> appVersion(s, ex));
    }

    /** What the server keeps for tests to look at. */
    public static Profiles profiles(StandInServer s) {
        return PROFILES.get(s);
    }

    /** The newest bind code sent to a phone (with its dialling code) or an e-mail (countryCode null). */
    public static String sentBindCode(StandInServer s, String countryCode, String phoneOrEmail) {
        return PROFILES.get(s).codes.latest(BIND, AccountHandlers.accountKey(countryCode, phoneOrEmail));
    }

    /** Makes two accounts friends, as an accepted request would. */
    public static void makeFriends(StandInServer s, int a, int b) {
        PROFILES.get(s).befriend(a, b);
    }

    public static boolean areFriends(StandInServer s, int a, int b) {
        return PROFILES.get(s).areFriends(a, b);
    }

    /** A friend request from one account to another, as the app's "add friend" sends it; its id. */
    public static int request(StandInServer s, int from, int to) {
        Profiles p = PROFILES.get(s);
        synchronized (p) {
            Request r = new Request();
            r.id = p.nextRequestId++;
            r.userId = from;
            r.friendUserId = to;
            r.requestDate = now();
            p.requests.add(r);
            return r.id;
        }
    }

    /** Whether a friend request from one account to another is waiting. */
    public static boolean hasPendingRequest(StandInServer s, int from, int to) {
        return PROFILES.get(s).pending(from, to) != null;
    }

    /** Blocks an account for another, as the app's block does. */
    public static void block(StandInServer s, int who, int whom) {
        Profiles p = PROFILES.get(s);
        synchronized (p) {
            p.blocked.computeIfAbsent(who, k -> new LinkedHashSet<>()).add(whom);
            p.unfriend(who, whom);
        }
    }

    /** Unblocks, as the same user on another device would. */
    public static void unblock(StandInServer s, int who, int whom) {
        Profiles p = PROFILES.get(s);
        synchronized (p) {
            Set<Integer> set = p.blocked.get(who);
            if (set != null) set.remove(whom);
        }
    }

    public static boolean hasBlocked(StandInServer s, int who, int whom) {
        return PROFILES.get(s).hasBlocked(who, whom);
    }

    /** Where an account was last seen ("people nearby" sends it), as {latitude, longitude}. */
    public static void setLocation(StandInServer s, int accountId, double latitude, double longitude) {
        synchronized (PROFILES.get(s)) {
            PROFILES.get(s).locations.put(accountId, new double[]{latitude, longitude});
        }
    }

    /** The optional profile stored for an account (OptionalInfo keys), or null. */
    public static JsonObject optionalInfo(StandInServer s, int accountId) {
        synchronized (PROFILES.get(s)) {
            JsonObject o = PROFILES.get(s).optional.get(accountId);
            return o == null ? null : o.deepCopy();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(Call c, String key, JsonElement value) {
        JsonObject r = c.ok();
        r.add(key, value);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static boolean isEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** A user as another user sees them: User keys plus isFriend. */
    private static JsonObject userFor(Call c, Profiles p, Account other) {
        JsonObject u = UserHandlers.userJson(c, other);
        u.addProperty("isFriend", p.areFriends(c.user.id, other.id));
        return u;
    }

    private static Account otherAccount(Call c, String key) {
        int id = c.integer(key, 0);
        return id == 0 ? null : c.store.accountById(id);
    }

    // ---------------------------------------------------------------- areas

    static JsonObject area(Store store, int id) {
        synchronized (store) {
            for (JsonObject a : store.countries) if (a.get("id").getAsInt() == id) return a;
            for (JsonObject a : store.areas) if (a.get("id").getAsInt() == id) return a;
        }
        return null;
    }

    private static boolean isCountry(JsonObject a) {
        return !a.has("parentId");
    }

    private static JsonObject countryOf(Store store, JsonObject a) {
        while (a != null && !isCountry(a)) a = area(store, a.get("parentId").getAsInt());
        return a;
    }

    private static String name(Call c, JsonObject a) {
        return a.get(c.isChinese() ? "name" : "engName").getAsString();
    }

    private static boolean named(JsonObject a, String name) {
        return name != null && (a.get("name").getAsString().equals(name.trim())
                || a.get("engName").getAsString().equalsIgnoreCase(name.trim()));
    }

    private static JsonObject areaItem(Call c, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsInt());
        o.addProperty("name", name(c, a));
        return o;
    }

    /** "Country.Area" (or just the country) in the caller's language, as the app writes a place. */
    static String placeName(Call c, int areaId) {
        JsonObject a = area(c.store, areaId);
        if (a == null) return null;
        JsonObject country = countryOf(c.store, a);
        if (country == null || country == a) return name(c, a);
        return name(c, country) + "." + name(c, a);
    }

    /** Reply (CountryListResponse): areaList = every country (Area: id, name). */
    static JsonObject countryList(Call c) {
        JsonArray list = new JsonArray();
        synchronized (c.store) {
            for (JsonObject a : c.store.countries) list.add(areaItem(c, a));
        }
        return ok(c, "areaList", list);
    }

    /** Body (CountrylistReqBody): countryId = the parent (a country or a province). Reply: its areas. */
    static JsonObject childAreas(Call c) {
        int parent = c.integer("countryId", 0);
        if (area(c.store, parent) == null) return c.fail(StandInServer.FAILED, "Unknown area", "未知地区");
        JsonArray list = new JsonArray();
        synchronized (c.store) {
            for (JsonObject a : c.store.areas) {
                if (a.get("parentId").getAsInt() == parent) list.add(areaItem(c, a));
            }
        }
        return ok(c, "areaList", list);
    }

    /**
     * Body: userAreaId. Reply (GetuserareaResponse): areaList = AreasExtensionInfo {id, countryId,
     * countryName, provinceName}; provinceName is the area's own name ("" for a country).
     */
    static JsonObject userArea(Call c) {
        JsonObject a = area(c.store, c.integer("userAreaId", 0));
        if (a == null) return c.fail(StandInServer.FAILED, "Unknown area", "未知地区");
        JsonObject country = countryOf(c.store, a);
        JsonObject info = new JsonObject();
        info.addProperty("id", a.get("id").getAsInt());
        info.addProperty("countryId", country.get("id").getAsInt());
        info.addProperty("countryName", name(c, country));
        info.addProperty("provinceName", a == country ? "" : name(c, a));
        return ok(c, "areaList", info);
    }

    /**
     * Body (AreaReqBody): countryName, provinceName (Chinese or English, as located). Reply
     * (AreaResponse): areasId = the first area of that name in the country (provinces before
     * cities); the country itself when provinceName is empty.
     */
    static JsonObject areaIdByName(Call c) {
        JsonObject country = null;
        synchronized (c.store) {
            for (JsonObject a : c.store.countries) if (named(a, c.str("countryName"))) country = a;
        }
        if (country == null) return c.fail(StandInServer.FAILED, "Unknown country", "未知国家");
        String province = c.str("provinceName");
        JsonObject found = province == null ? country : null;
        List<Integer> level = Collections.singletonList(country.get("id").getAsInt());
        while (found == null && !level.isEmpty()) {
            List<Integer> next = new ArrayList<>();
            synchronized (c.store) {
                for (JsonObject a : c.store.areas) {
                    if (!level.contains(a.get("parentId").getAsInt())) continue;
                    if (found == null && named(a, province)) found = a;
                    next.add(a.get("id").getAsInt());
                }
            }
            level = next;
        }
        if (found == null) return c.fail(StandInServer.FAILED, "Unknown area", "未知地区");
        JsonObject r = c.ok();
        r.addProperty("areasId", found.get("id").getAsInt());
        return r;
    }

    // ---------------------------------------------------------------- own profile

    /** Body (EditUserInfoReqBody): areaId, birth, sex; only the ones given (non-zero, non-empty) change. */
    static JsonObject edit(Call c) {
        int areaId = c.integer("areaId", 0);
        int sex = c.integer("sex", 0);
        String birth = c.str("birth");
        if (areaId != 0) {
            if (area(c.store, areaId) == null) return c.fail(StandInServer.FAILED, "Unknown area", "未知地区");
            c.user.areaId = areaId;
        }
        if (sex != 0) c.user.sex = sex;
        if (birth != null) c.user.birth = birth;
        return c.ok();
    }

    static JsonObject editSex(Call c) {
        int sex = c.integer("sex", 0);
        if (sex < 1 || sex > 3) return c.fail(StandInServer.FAILED, "Unknown gender", "性别不正确");
        c.user.sex = sex;
        return c.ok();
    }

    /** Body (UserInfoReqBody): signature (may be empty to clear it). */
    static JsonObject editSignature(Call c) {
        c.user.signature = c.str("signature");
        return c.ok();
    }

    /** Body (AreaEditReqBody): countryId, areaId (the area wins when both are given). */
    static JsonObject editArea(Call c) {
        int id = c.integer("areaId", 0);
        if (id == 0) id = c.integer("countryId", 0);
        if (area(c.store, id) == null) return c.fail(StandInServer.FAILED, "Unknown area", "未知地区");
        c.user.areaId = id;
        return c.ok();
    }

    /**
     * Body (MustInfoRequest): MustInfo {Birth, Horoscope, NativePlace, Sex, Belief, Nation,
     * BloodType, Interests}. Birth and a known NativePlace are required; the server names the
     * place (NativePlaceName). The user's birth and sex follow the required profile.
     */
    static JsonObject modifyMustInfo(Call c) {
        JsonElement e = c.body.get("MustInfo");
        if (e == null || !e.isJsonObject()) return c.fail(StandInServer.FAILED, "No information given", "没有资料");
        JsonObject m = e.getAsJsonObject().deepCopy();
        String birth = m.has("Birth") && !m.get("Birth").isJsonNull() ? m.get("Birth").getAsString().trim() : "";
        int place = m.has("NativePlace") ? m.get("NativePlace").getAsInt() : 0;
        if (birth.isEmpty() || place == 0 || area(c.store, place) == null) {
            return c.fail(StandInServer.FAILED, "Birthday and native place are required", "生日和籍贯为必填项");
        }
        m.addProperty("NativePlaceName", placeName(c, place));
        c.user.mustInfo = m;
        c.user.birth = birth;
        if (m.has("Sex") && m.get("Sex").getAsInt() > 0) c.user.sex = m.get("Sex").getAsInt();
        return c.ok();
    }

    /** Reply (OptionalinfoResponse): OptionalInfo with each language's text in the caller's language. */
    static JsonObject optionalInfo(Call c, Profiles p) {
        JsonObject o;
        synchronized (p) {
            o = p.optional.get(c.user.id);
            o = o == null ? null : o.deepCopy();
        }
        if (o != null && o.has("Languages") && o.get("Languages").isJsonArray()) {
            for (JsonElement l : o.getAsJsonArray("Languages")) {
                JsonObject lang = l.getAsJsonObject();
                String value = lang.has("value") ? lang.get("value").getAsString() : "";
                for (JsonObject known : c.store.languages) {
                    if (known.get("value").getAsString().equals(value)) {
                        lang.addProperty("text", known.get(c.isChinese() ? "zh" : "text").getAsString());
                    }
                }
            }
        }
        JsonObject r = c.ok();
        r.add("OptionalInfo", o);
        return r;
    }

    /**
     * Body (OptionalInfoRequest): OptionalInfo {AreaId, AreaName, Languages [{value}], Nation,
     * Dialect, Stature, Stature_In, Weight, Weight_Pound, Education}. Kept as sent; an unknown
     * language value is refused, and a known AreaId is named by the server.
     */
    static JsonObject modifyOptionalInfo(Call c, Profiles p) {
        JsonElement e = c.body.get("OptionalInfo");
        if (e == null || !e.isJsonObject()) return c.fail(StandInServer.FAILED, "No information given", "没有资料");
        JsonObject o = e.getAsJsonObject().deepCopy();
        if (o.has("Languages") && o.get("Languages").isJsonArray()) {
            for (JsonElement l : o.getAsJsonArray("Languages")) {
                String value = l.getAsJsonObject().has("value") ? l.getAsJsonObject().get("value").getAsString() : "";
                boolean known = false;
                for (JsonObject k : c.store.languages) known |= k.get("value").getAsString().equals(value);
                if (!known) return c.fail(StandInServer.FAILED, "Unknown language", "未知语言");
            }
        }
        int areaId = o.has("AreaId") ? o.get("AreaId").getAsInt() : 0;
        if (areaId != 0) {
            if (area(c.store, areaId) == null) return c.fail(StandInServer.FAILED, "Unknown area", "未知地区");
            o.addProperty("AreaName", placeName(c, areaId));
        }
        synchronized (p) {
            p.optional.put(c.user.id, o);
        }
        return c.ok();
    }

    // ---------------------------------------------------------------- binding

    /** Body (BedingverificationReqBody): pad = MD5 hex of the password. */
    static JsonObject checkPassword(Call c) {
        if (!c.user.passwordMatches(c.str("pad"))) {
            return c.fail(WRONG_PASSWORD, "Wrong password", "密码错误");
        }
        return c.ok();
    }

    /** The other account (not the caller) that already uses this phone or e-mail, or null. */
    private static Account usedBy(Call c, String countryCode, String phoneOrEmail) {
        Account a = isEmail(phoneOrEmail) ? c.store.accountByEmail(phoneOrEmail)
                : c.store.accountByPhone(countryCode, phoneOrEmail);
        return a == null || a.id == c.user.id ? null : a;
    }

    /** Body (RegisterCodeReqBody): phoneOrEmail, Country_code (phones). */
    static JsonObject sendBindCode(Call c, Profiles p) {
        String account = c.str("phoneOrEmail");
        String countryCode = c.str("Country_code");
        if (account == null) return c.fail(StandInServer.FAILED, "Enter a phone number or e-mail", "请输入手机号或邮箱");
        if (account.contains("@")) {
            if (!isEmail(account)) return c.fail(AccountHandlers.INVALID_EMAIL, "Invalid e-mail address", "邮箱格式不正确");
            if (usedBy(c, null, account) != null) {
                return c.fail(AccountHandlers.EMAIL_REGISTERED, "This e-mail is already registered", "该邮箱已注册");
            }
        } else {
            if (digits(account).isEmpty()) return c.fail(AccountHandlers.INVALID_PHONE, "Invalid phone number", "无效的手机号");
            if (usedBy(c, countryCode, account) != null) {
                return c.fail(AccountHandlers.PHONE_REGISTERED, "This phone number is already registered", "该手机号已注册");
            }
        }
        p.codes.send(BIND, AccountHandlers.accountKey(countryCode, account));
        return c.ok();
    }

    /** Body (RegisterReqBody): phone + countryCode, or email; code. Spends the code and binds. */
    static JsonObject bind(Call c, Profiles p, boolean phone) {
        String account = phone ? c.str("phone") : c.str("email");
        String countryCode = phone ? c.str("countryCode") : null;
        if (account == null) return c.fail(StandInServer.FAILED, "Enter a phone number or e-mail", "请输入手机号或邮箱");
        if (usedBy(c, countryCode, account) != null) {
            return phone ? c.fail(AccountHandlers.PHONE_REGISTERED, "This phone number is already registered", "该手机号已注册")
                    : c.fail(AccountHandlers.EMAIL_REGISTERED, "This e-mail is already registered", "该邮箱已注册");
        }
        int status = p.codes.check(BIND, AccountHandlers.accountKey(countryCode, account), c.str("code"), true);
        if (status == AccountHandlers.CODE_STALE) {
            return c.fail(status, "The code has expired, please get a new one", "验证码已失效，请重新获取");
        }
        if (status == AccountHandlers.CODE_WRONG) return c.fail(status, "The code is wrong", "验证码错误");
        if (phone) {
            c.user.phone = digits(account);
            c.user.countryCode = countryCode;
        } else {
            c.user.email = account.trim();
        }
        return c.ok();
    }

    // ---------------------------------------------------------------- other users and friends

    /** Reply (UserInfoResponse): user (with isFriend), or user null when there is no such user. */
    static JsonObject otherUser(Call c, Profiles p, String id) {
        Account a = null;
        try {
            a = id == null ? null : c.store.accountById(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // no such user
        }
        JsonObject r = c.ok();
        r.add("user", a == null ? null : userFor(c, p, a));
        return r;
    }

    /** Body (IsFriendReqBody): friendId. Reply (IsFriendResponse): isFriend. */
    static JsonObject isFriend(Call c, Profiles p) {
        JsonObject r = c.ok();
        r.addProperty("isFriend", p.areFriends(c.user.id, c.integer("friendId", 0)));
        return r;
    }

    /** Reply (FriendListResponse): friendList = the caller's friends. */
    static JsonObject friendList(Call c, Profiles p) {
        JsonArray list = new JsonArray();
        for (Account a : c.store.accounts()) {
            if (a.id != c.user.id && p.areFriends(c.user.id, a.id)) list.add(userFor(c, p, a));
        }
        return ok(c, "friendList", list);
    }

    /**
     * Body (FriendSearchReqBody): keyword = an account: a phone number (national or with its
     * dialling code), an e-mail or a chat name. Reply (FriendSearchResponse): list of the users
     * whose account it is.
     */
    static JsonObject search(Call c, Profiles p) {
        String keyword = c.str("keyword");
        JsonArray list = new JsonArray();
        if (keyword != null) {
            String k = keyword.trim();
            for (Account a : c.store.accounts()) {
                boolean match = k.equalsIgnoreCase(a.email == null ? "" : a.email)
                        || k.equals(a.imName)
                        || (!digits(k).isEmpty() && a.phone != null && k.matches("[+0-9 -]+")
                        && (digits(k).equals(digits(a.phone)) || digits(k).equals(digits(a.countryCode) + digits(a.phone))));
                if (match && !p.hasBlocked(a.id, c.user.id)) list.add(userFor(c, p, a));
            }
        }
        return ok(c, "list", list);
    }

    /** A MsgModel reply: code and msg at the top (with the usual header as well). */
    private static JsonObject msg(Call c, int code, String en, String zh) {
        JsonObject r = code == StandInServer.SUCCESS ? c.ok() : c.fail(code, en, zh);
        r.addProperty("code", code);
        r.addProperty("msg", c.msg(en, zh));
        return r;
    }

    /**
     * Body (AddFriendRequestReq): friendId, message. Reply (MsgModel): code 1000 when the request
     * is waiting for the other user (a repeated request refreshes the waiting one); refused for
     * oneself, a friend, an unknown user or when either blocked the other.
     */
    static JsonObject sendRequest(Call c, Profiles p) {
        Account other = otherAccount(c, "friendId");
        if (other == null) return msg(c, StandInServer.FAILED, "User not found", "用户不存在");
        if (other.id == c.user.id) return msg(c, StandInServer.FAILED, "You cannot add yourself", "不能添加自己为好友");
        if (p.areFriends(c.user.id, other.id)) return msg(c, StandInServer.FAILED, "You are already friends", "你们已经是好友");
        if (p.hasBlocked(c.user.id, other.id) || p.hasBlocked(other.id, c.user.id)) {
            return msg(c, StandInServer.FAILED, "This user cannot be added", "无法添加该用户");
        }
        synchronized (p) {
            Request r = p.pending(c.user.id, other.id);
            if (r == null) {
                r = new Request();
                r.id = p.nextRequestId++;
                r.userId = c.user.id;
                r.friendUserId = other.id;
                p.requests.add(r);
            }
            r.requestDate = now();
            r.message = c.str("message");
        }
        return msg(c, StandInServer.SUCCESS, "Friend request sent", "好友请求已发送");
    }

    /** A request in the app's AddFriend shape: NickName/Avatar* = who asked, Frient* = who was asked. */
    private static JsonObject requestJson(Call c, Request r) {
        Account from = c.store.accountById(r.userId);
        Account to = c.store.accountById(r.friendUserId);
        JsonObject o = new JsonObject();
        o.addProperty("Id", r.id);
        o.addProperty("UserId", r.userId);
        o.addProperty("FriendUserId", r.friendUserId);
        o.addProperty("RequestDate", r.requestDate);
        o.addProperty("Allowed", r.allowed);
        o.addProperty("ResponseDate", r.responseDate);
        o.addProperty("RequestMsg", r.message);
        o.addProperty("NickName", from == null ? null : from.nickName);
        o.addProperty("Avatar", from == null ? null : from.avatar);
        o.addProperty("AvatarUrl", from == null ? null : from.avatar);
        o.addProperty("FrientUserId", r.friendUserId);
        o.addProperty("FrientName", to == null ? null : to.nickName);
        o.addProperty("FrientAvatar", to == null ? null : to.avatar);
        o.addProperty("FrientAvatarUrl", to == null ? null : to.avatar);
        return o;
    }

    /** Body (PageListReq): pageIndex (from 1), pageSize. Reply (AddFriendRequestResp): list, newest first. */
    static JsonObject requestList(Call c, Profiles p) {
        int index = Math.max(1, c.integer("pageIndex", 1));
        int size = c.integer("pageSize", 100);
        if (size <= 0) size = 100;
        List<Request> mine = new ArrayList<>();
        synchronized (p) {
            for (Request r : p.requests) if (r.userId == c.user.id || r.friendUserId == c.user.id) mine.add(r);
        }
        Collections.reverse(mine);
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(mine.size(), index * size); i++) list.add(requestJson(c, mine.get(i)));
        return ok(c, "list", list);
    }

    private static Request requestById(Profiles p, int id) {
        synchronized (p) {
            for (Request r : p.requests) if (r.id == id) return r;
        }
        return null;
    }

    /** Body (AddFriendRequestReq): addFrientMassageId, friendId = who asked. Only the user asked may accept. */
    static JsonObject acceptRequest(Call c, Profiles p) {
        Request r = requestById(p, c.integer("addFrientMassageId", 0));
        if (r == null || r.friendUserId != c.user.id || r.userId != c.integer("friendId", r.userId)) {
            return c.fail(StandInServer.FAILED, "No such friend request", "好友请求不存在");
        }
        synchronized (p) {
            r.allowed = 1;
            r.responseDate = now();
            p.befriend(r.userId, r.friendUserId);
        }
        return requestList(c, p);
    }

    /** Body (AddFrientMassage): AddFrientId. Removes a request the caller sent or received. */
    static JsonObject deleteRequest(Call c, Profiles p) {
        Request r = requestById(p, c.integer("AddFrientId", 0));
        if (r == null || (r.friendUserId != c.user.id && r.userId != c.user.id)) {
            return c.fail(StandInServer.FAILED, "No such friend request", "好友请求不存在");
        }
        synchronized (p) {
            p.requests.remove(r);
        }
        return requestList(c, p);
    }

    /** Body (FriendActionReq): friendId. Ends the friendship for both. */
    static JsonObject removeFriend(Call c, Profiles p) {
        if (!p.unfriend(c.user.id, c.integer("friendId", 0))) {
            return c.fail(StandInServer.FAILED, "You are not friends", "你们还不是好友");
        }
        return c.ok();
    }

    /** Body (FriendActionReq): friendId. Blocks the user: no friendship and no requests between the two. */
    static JsonObject block(Call c, Profiles p) {
        Account other = otherAccount(c, "friendId");
        if (other == null || other.id == c.user.id) return c.fail(StandInServer.FAILED, "User not found", "用户不存在");
        synchronized (p) {
            p.blocked.computeIfAbsent(c.user.id, k -> new LinkedHashSet<>()).add(other.id);
            p.unfriend(c.user.id, other.id);
            p.requests.removeIf(r -> (r.userId == c.user.id && r.friendUserId == other.id)
                    || (r.userId == other.id && r.friendUserId == c.user.id));
        }
        return c.ok();
    }

    /** Reply (BlackListRequestResp): blacklistList = the users the caller blocked, in order. */
    static JsonObject blacklist(Call c, Profiles p) {
        List<Integer> ids;
        synchronized (p) {
            ids = new ArrayList<>(p.blocked.getOrDefault(c.user.id, new LinkedHashSet<>()));
        }
        JsonArray list = new JsonArray();
        for (int id : ids) {
            Account a = c.store.accountById(id);
            if (a != null) list.add(userFor(c, p, a));
        }
        return ok(c, "blacklistList", list);
    }

    /**
     * Body (RemoveblacklistReqBody): friendId = ids joined with commas ("12,34"). All of them must
     * be blocked by the caller, else nothing changes.
     */
    static JsonObject unblock(Call c, Profiles p) {
        synchronized (p) {
            p.unblockRequests++;
        }
        String ids = c.str("friendId");
        List<Integer> remove = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                try {
                    remove.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    return c.fail(StandInServer.FAILED, "Bad user id " + id, "用户编号不正确 " + id);
                }
            }
        }
        if (remove.isEmpty()) return c.fail(StandInServer.FAILED, "No user given", "没有选择用户");
        synchronized (p) {
            Set<Integer> set = p.blocked.getOrDefault(c.user.id, new LinkedHashSet<>());
            if (!set.containsAll(remove)) return c.fail(StandInServer.FAILED, "This user is not blocked", "该用户不在黑名单中");
            set.removeAll(remove);
        }
        return c.ok();
    }

    /**
     * Body (AddressBookReqBody): PhoneAddressBook = numbers from the phone's contacts (dialling code
     * in front). Reply (PhoneAddressBookResp): PhoneAddressBookRelations = the registered users
     * among them (AddressBook: userId, phone as sent, nickName, avatar, isFriend, requested).
     */
    static JsonObject addressBook(Call c, Profiles p) {
        JsonArray list = new JsonArray();
        JsonElement numbers = c.body.get("PhoneAddressBook");
        Set<Integer> seen = new HashSet<>();
        if (numbers != null && numbers.isJsonArray()) {
            for (JsonElement n : numbers.getAsJsonArray()) {
                String number = n.getAsString();
                Account a = c.store.accountByPhone(null, number);
                if (a == null || !seen.add(a.id) || p.hasBlocked(a.id, c.user.id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", a.id);
                o.addProperty("phone", number);
                o.addProperty("nickName", a.nickName);
                o.addProperty("avatar", a.avatar);
                o.addProperty("isFriend", p.areFriends(c.user.id, a.id));
                o.addProperty("requested", p.pending(c.user.id, a.id) != null);
                list.add(o);
            }
        }
        return ok(c, "PhoneAddressBookRelations", list);
    }

    /** Distance in metres on the sphere. */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }

    /**
     * Body (NearbyUserRequest): Longitude, Latitude of the caller, who is seen there from now on.
     * Reply (NearbyUserResponse): NearyFriends = the other users last seen within
     * NEARBY_RADIUS_M, nearest first (NearyFriend: UserId, NickName, Avatar, sex, Longitude,
     * Latitude, Distance in metres, IsFriend, Requested).
     */
    static JsonObject nearby(Call c, Profiles p) {
        JsonElement lng = c.body.get("Longitude");
        JsonElement lat = c.body.get("Latitude");
        if (lng == null || lat == null || lng.isJsonNull() || lat.isJsonNull()) {
            return c.fail(StandInServer.FAILED, "No location given", "没有位置");
        }
        double myLat = lat.getAsDouble();
        double myLng = lng.getAsDouble();
        Map<Integer, double[]> seen;
        synchronized (p) {
            p.locations.put(c.user.id, new double[]{myLat, myLng});
            seen = new HashMap<>(p.locations);
        }
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<Integer, double[]> e : seen.entrySet()) {
            Account a = c.store.accountById(e.getKey());
            if (a == null || a.id == c.user.id || p.hasBlocked(a.id, c.user.id) || p.hasBlocked(c.user.id, a.id)) continue;
            int d = distance(myLat, myLng, e.getValue()[0], e.getValue()[1]);
            if (d > NEARBY_RADIUS_M) continue;
            JsonObject o = new JsonObject();
            o.addProperty("UserId", a.id);
            o.addProperty("NickName", a.nickName);
            o.addProperty("Avatar", a.avatar);
            o.addProperty("sex", a.sex);
            o.addProperty("Latitude", e.getValue()[0]);
            o.addProperty("Longitude", e.getValue()[1]);
            o.addProperty("Distance", d);
            o.addProperty("IsFriend", p.areFriends(c.user.id, a.id));
            o.addProperty("Requested", p.pending(c.user.id, a.id) != null);
            found.add(o);
        }
        found.sort((x, y) -> Integer.compare(x.get("Distance").getAsInt(), y.get("Distance").getAsInt()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return ok(c, "NearyFriends", list);
    }

    // ---------------------------------------------------------------- feedback

    /**
     * Body (FeedbackReqBody): feedBackInfo {Content, ContactMode, Type, FeedBackType, Source, ...}.
     * Kept with the sender's id; empty content is refused.
     */
    static JsonObject addFeedback(Call c, Profiles p) {
        JsonElement e = c.body.get("feedBackInfo");
        if (e == null || !e.isJsonObject()) return c.fail(StandInServer.FAILED, "No feedback given", "没有反馈内容");
        JsonObject f = e.getAsJsonObject().deepCopy();
        String content = f.has("Content") && !f.get("Content").isJsonNull() ? f.get("Content").getAsString().trim() : "";
        if (content.isEmpty()) return c.fail(StandInServer.FAILED, "Please write your feedback", "请填写反馈内容");
        f.addProperty("UserId", c.user.id);
        f.addProperty("NickName", c.user.nickName);
        synchronized (p) {
            f.addProperty("Id", p.feedback.size() + 1);
            p.feedback.add(f);
        }
        return c.ok();
    }

    /**
     * Body (ReportAddFeedbackReqBody): balloonid or CommentId (a user id for FeedBackType 4, a
     * report of a user), Source, FeedBackType. Kept with the reporter's id.
     */
    static JsonObject report(Call c, Profiles p) {
        int balloonId = c.integer("balloonid", 0);
        int commentId = c.integer("CommentId", 0);
        if (balloonId == 0 && commentId == 0) return c.fail(StandInServer.FAILED, "Nothing to report", "没有举报对象");
        int type = c.integer("FeedBackType", 0);
        if (type == 4 && c.store.accountById(commentId) == null) {
            return c.fail(StandInServer.FAILED, "User not found", "用户不存在");
        }
        JsonObject r = c.body.deepCopy();
        r.remove("header");
        r.addProperty("UserId", c.user.id);
        synchronized (p) {
            p.reports.add(r);
        }
        return c.ok();
    }

    // ---------------------------------------------------------------- update check

    /**
     * POST <root>/service/appnewversion (BaseRequestBody). Reply (VersionUpdateResponse): appUpdate =
     * the version this server offers (null when none), its url made absolute.
     */
    private static void appVersion(StandInServer s, HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        Call c = new Call(s.store(), ex.getRequestHeaders().getFirst("Language"));
        JsonObject r = c.ok();
        JsonObject v = s.store().appUpdate == null ? null : s.store().appUpdate.deepCopy();
        if (v != null && v.has("url") && !v.get("url").getAsString().startsWith("http")) {
            v.addProperty("url", "http://127.0.0.1:" + s.port() + "/" + v.get("url").getAsString());
        }
        r.add("appUpdate", v);
        byte[] out = StandInServer.GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        System.out.println("[stand-in server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 1000");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
