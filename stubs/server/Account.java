// Stand-in API server (part of it): one user account as the server keeps it.
// Seed users in seed.json use these field names; userJson() writes the app's User bean keys.
package server;

import com.google.gson.JsonObject;

public class Account {
    public int id;
    public String phone;
    /** Dialling code as the app sends it, e.g. "+86". */
    public String countryCode;
    public String email;
    /** MD5 hex of the password, as the app hashes it before sending. */
    public String password;
    public String nickName;
    public String imName;
    public String avatar;
    public String signature;
    public int sex;
    public String birth;
    /** Id of the user's area (seed "areas"); its name is looked up when the user is sent. */
    public int areaId;
    /** Third-party log-in (QQ, WeChat, Weibo): platform name and the openId it gave. */
    public String platform;
    public String openId;
    /** Required profile (the app's MustInfo JSON); null until the user fills it in. */
    public JsonObject mustInfo;

    /** Whether the given MD5 hex matches the stored one (hex case does not matter). */
    public boolean passwordMatches(String md5) {
        return password != null && md5 != null && password.equalsIgnoreCase(md5);
    }

    /**
     * The account in the shape of the app's User bean (never the password). ttUserId, the chat
     * id, is the account id; accountName is the name the account logs in with. The area's name
     * (areaName, cityText) is added by UserHandlers.userJson, which knows the areas.
     */
    public JsonObject userJson() {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("ttUserId", id);
        u.addProperty("imName", imName);
        u.addProperty("accountName", phone != null ? phone : email != null ? email : imName);
        u.addProperty("nickName", nickName);
        u.addProperty("avatar", avatar);
        u.addProperty("phone", phone);
        u.addProperty("email", email);
        u.addProperty("countryCode", countryCode);
        u.addProperty("sex", sex);
        u.addProperty("birth", birth);
        u.addProperty("signature", signature);
        u.addProperty("areaId", areaId);
        u.addProperty("hasMustInfo", hasMustInfo());
        return u;
    }

    /** As the app decides it: a required profile with a native place name. */
    public boolean hasMustInfo() {
        if (mustInfo == null || !mustInfo.has("NativePlaceName") || mustInfo.get("NativePlaceName").isJsonNull()) return false;
        return !mustInfo.get("NativePlaceName").getAsString().isEmpty();
    }
}
