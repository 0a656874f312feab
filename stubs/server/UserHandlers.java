// Stand-in API server (part of it): the user/* endpoints (log-in, required profile).
package server;

import com.google.gson.JsonObject;

public class UserHandlers {
    public static final int UNREGISTERED_EMAIL = 10013;
    public static final int UNREGISTERED_PHONE = 10014;
    public static final int BAD_USER_OR_PASSWORD = 1011;

    static void register(StandInServer s) {
        s.open("user/login", UserHandlers::login);
        s.secured("user/mustinfo", UserHandlers::mustInfo);
    }

    /**
     * Body (LoginReq / LoginReqBody): phone + countryCode, or email, with password (MD5 hex);
     * or platform + openId. Reply (LoginResponse): header, token, userInfo (User).
     */
    static JsonObject login(Call c) {
        String platform = c.str("platform");
        String openId = c.str("openId");
        Account a;
        boolean created = false;
        if (platform != null && openId != null) {
            a = c.store.accountByPlatform(platform, openId);
            if (a == null) {
                a = new Account();
                a.platform = platform;
                a.openId = openId;
                c.store.addAccount(a);
                created = true;
            }
        } else {
            String phone = c.str("phone");
            String email = c.str("email");
            if (phone != null) {
                a = c.store.accountByPhone(c.str("countryCode"), phone);
                if (a == null) return c.fail(UNREGISTERED_PHONE, "This phone number is not registered", "该手机号未注册");
            } else if (email != null) {
                a = c.store.accountByEmail(email);
                if (a == null) return c.fail(UNREGISTERED_EMAIL, "This e-mail is not registered", "该邮箱未注册");
            } else {
                return c.fail(StandInServer.FAILED, "Enter a phone number or e-mail", "请输入手机号或邮箱");
            }
            if (!a.passwordMatches(c.str("password"))) {
                return c.fail(BAD_USER_OR_PASSWORD, "Wrong user name or password", "用户名或密码错误");
            }
        }
        JsonObject r = c.ok();
        r.addProperty("token", c.store.newToken(a));
        JsonObject user = userJson(c, a);
        user.addProperty("platformFirstRegister", created);
        r.add("userInfo", user);
        return r;
    }

    /** A user as the caller sees it (User bean keys), with its area's name in the caller's language. */
    static JsonObject userJson(Call c, Account a) {
        JsonObject u = a.userJson();
        String area = c.store.areaName(a.areaId, c.isChinese());
        u.addProperty("areaName", area);
        u.addProperty("cityText", area);
        return u;
    }

    /** Reply (MustInfoResponse): header, "MustInfo" (null until the user has filled it in). */
    static JsonObject mustInfo(Call c) {
        JsonObject r = c.ok();
        r.add("MustInfo", c.user.mustInfo == null ? null : c.user.mustInfo.deepCopy());
        return r;
    }
}
