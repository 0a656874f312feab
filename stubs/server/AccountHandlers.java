// Stand-in API server (part of it): registration and password reset with codes sent by SMS or
// e-mail, and the account checks. A code is six random digits, generated per account and purpose
// (register / reset) and kept here: the newest one is printed to the server's log (no SMS or mail
// leaves this machine) and can be read by tests with AccountHandlers.sentCode. A code is good for
// CODE_LIFETIME_MS and until it is used (appregister, resetpassword) or a newer one is sent; a
// stale code is refused with 1005 (RegisterCodeValidFailed), a wrong one with 1009
// (InvalidRegisterCode) - the statuses the app's JBHStatusCode names.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AccountHandlers {
    public static final int PHONE_REGISTERED = 1001;
    public static final int EMAIL_REGISTERED = 1003;
    public static final int CODE_STALE = 1005;
    public static final int CODE_WRONG = 1009;
    public static final int INVALID_PHONE = 1010;
    public static final int INVALID_EMAIL = 1012;
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    public static final String REGISTER = "register";
    public static final String RESET = "reset";

    private static final Map<StandInServer, Codes> CODES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Codes sent, by purpose + ":" + account key; the account key is accountKey(...). */
    static class Codes {
        private final Map<String, Sent> sent = new HashMap<>();

        synchronized String send(String purpose, String account) {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Sent s = new Sent(code, System.currentTimeMillis());
            Sent old = sent.put(purpose + ":" + account, s);
            if (old != null) {
                s.earlier.addAll(old.earlier);
                s.earlier.add(old.code);
            }
            System.out.println("[stand-in server] " + purpose + " code for " + account + ": " + code);
            return code;
        }

        /** 0 when the code is the live one, else CODE_WRONG or CODE_STALE; use = the code is spent. */
        synchronized int check(String purpose, String account, String code, boolean use) {
            Sent s = sent.get(purpose + ":" + account);
            if (s == null || code == null || !s.code.equals(code.trim())) {
                // An earlier code of this account (replaced or spent) is stale, anything else wrong.
                return s != null && code != null && s.earlier.contains(code.trim()) ? CODE_STALE : CODE_WRONG;
            }
            if (s.used || System.currentTimeMillis() - s.time > CODE_LIFETIME_MS) return CODE_STALE;
            if (use) s.used = true;
            return 0;
        }

        synchronized String latest(String purpose, String account) {
            Sent s = sent.get(purpose + ":" + account);
            return s == null ? null : s.code;
        }
    }

    static class Sent {
        final String code;
        final long time;
        boolean used;
        /** Codes this account was sent before for the same purpose (now stale). */
        final Set<String> earlier = new HashSet<>();

        Sent(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    static void register(StandInServer s) {
        Codes codes = new Codes();
        CODES.put(s, codes);
        s.open("user/checkphone", AccountHandlers::checkPhone);
        s.open("user/checkemail", AccountHandlers::checkEmail);
        s.open("user/sendregistercode", c -> sendRegisterCode(c, codes));
        s.open("user/validateregistercode", c -> validate(c, codes, REGISTER));
        s.open("user/appregister", c -> appRegister(c, codes));
        s.open("user/sendresetpasswordcode", c -> sendResetCode(c, codes));
        s.open("user/validateForgetPasswordCode", c -> validate(c, codes, RESET));
        s.open("user/resetpassword", c -> resetPassword(c, codes));
    }

    /**
     * The newest code sent for the purpose (REGISTER or RESET) to an account: a phone number with
     * its dialling code ("+86", "13900000000") or an e-mail (countryCode null). Null if none.
     */
    public static String sentCode(StandInServer s, String purpose, String countryCode, String phoneOrEmail) {
        return CODES.get(s).latest(purpose, accountKey(countryCode, phoneOrEmail));
    }

    /** How an account is keyed: an e-mail in lower case, a phone as the digits of code + number. */
    static String accountKey(String countryCode, String phoneOrEmail) {
        if (phoneOrEmail == null) return "";
        if (phoneOrEmail.contains("@")) return phoneOrEmail.trim().toLowerCase();
        return digits(countryCode) + digits(phoneOrEmail);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static boolean isEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** Body (CheckAccountReqBody): phone + Country_code. 1000 = free to register, 1001 = registered. */
    static JsonObject checkPhone(Call c) {
        String phone = c.str("phone");
        if (digits(phone).isEmpty()) return c.fail(CODE_WRONG, "Invalid phone number", "无效的手机号");
        if (c.store.accountByPhone(c.str("Country_code"), phone) != null) {
            return c.fail(PHONE_REGISTERED, "This phone number is already registered", "该手机号已注册");
        }
        return c.ok();
    }

    /** Body (CheckAccountReqBody): email. 1000 = free to register, 1003 = registered. */
    static JsonObject checkEmail(Call c) {
        String email = c.str("email");
        if (!isEmail(email)) return c.fail(INVALID_EMAIL, "Invalid e-mail address", "邮箱格式不正确");
        if (c.store.accountByEmail(email) != null) {
            return c.fail(EMAIL_REGISTERED, "This e-mail is already registered", "该邮箱已注册");
        }
        return c.ok();
    }

    /** Body (SendRegisterCodeReq): phone + Country_code, or email. The account must be new. */
    static JsonObject sendRegisterCode(Call c, Codes codes) {
        String phone = c.str("phone");
        String email = c.str("email");
        String countryCode = c.str("Country_code");
        if (phone != null) {
            if (digits(phone).isEmpty()) return c.fail(INVALID_PHONE, "Invalid phone number", "无效的手机号");
            if (c.store.accountByPhone(countryCode, phone) != null) {
                return c.fail(PHONE_REGISTERED, "This phone number is already registered", "该手机号已注册");
            }
            codes.send(REGISTER, accountKey(countryCode, phone));
        } else {
            if (!isEmail(email)) return c.fail(INVALID_EMAIL, "Invalid e-mail address", "邮箱格式不正确");
            if (c.store.accountByEmail(email) != null) {
                return c.fail(EMAIL_REGISTERED, "This e-mail is already registered", "该邮箱已注册");
            }
            codes.send(REGISTER, accountKey(null, email));
        }
        return c.ok();
    }

    /** Body (UserNameActionReq): phoneOrEmail (a phone without its code) + Country_code. The account must exist. */
    static JsonObject sendResetCode(Call c, Codes codes) {
        String account = c.str("phoneOrEmail");
        String countryCode = c.str("Country_code");
        if (account != null && account.contains("@")) {
            if (c.store.accountByEmail(account) == null) {
                return c.fail(UserHandlers.UNREGISTERED_EMAIL, "This e-mail is not registered", "该邮箱未注册");
            }
        } else if (account == null || c.store.accountByPhone(countryCode, account) == null) {
            return c.fail(UserHandlers.UNREGISTERED_PHONE, "This phone number is not registered", "该手机号未注册");
        }
        codes.send(RESET, accountKey(countryCode, account));
        return c.ok();
    }

    /** Body (UserNamePWDActionReq): phoneOrEmail (a phone with its code in front, "+8613900000000") and code. */
    static JsonObject validate(Call c, Codes codes, String purpose) {
        return codeReply(c, codes.check(purpose, accountKey(null, c.str("phoneOrEmail")), c.str("code"), false));
    }

    private static JsonObject codeReply(Call c, int status) {
        if (status == CODE_STALE) {
            return c.fail(CODE_STALE, "The code has expired, please get a new one", "验证码已失效，请重新获取");
        }
        if (status == CODE_WRONG) return c.fail(CODE_WRONG, "The code is wrong", "验证码错误");
        return c.ok();
    }

    /**
     * Body (RegisterReq): phone + Country_code (+ Country_name), or email; code; password (MD5
     * hex). Spends the code and creates the account. Reply (RegisterResq): header, token.
     */
    static JsonObject appRegister(Call c, Codes codes) {
        String phone = c.str("phone");
        String email = c.str("email");
        String countryCode = c.str("Country_code");
        String password = c.str("password");
        if (password == null) return c.fail(StandInServer.FAILED, "Please set a password", "请设置密码");
        if (phone != null && c.store.accountByPhone(countryCode, phone) != null) {
            return c.fail(PHONE_REGISTERED, "This phone number is already registered", "该手机号已注册");
        }
        if (phone == null && email != null && c.store.accountByEmail(email) != null) {
            return c.fail(EMAIL_REGISTERED, "This e-mail is already registered", "该邮箱已注册");
        }
        if (phone == null && email == null) {
            return c.fail(StandInServer.FAILED, "Enter a phone number or e-mail", "请输入手机号或邮箱");
        }
        int status = codes.check(REGISTER, phone != null ? accountKey(countryCode, phone) : accountKey(null, email),
                c.str("code"), true);
        if (status != 0) return codeReply(c, status);
        Account a = new Account();
        if (phone != null) {
            a.phone = digits(phone);
            a.countryCode = countryCode;
        } else {
            a.email = email.trim();
        }
        a.password = password;
        c.store.addAccount(a);
        JsonObject r = c.ok();
        r.addProperty("token", c.store.newToken(a));
        return r;
    }

    /**
     * Body (ResetPasswordReq): phoneOrEmail (a phone without its code) + Country_code, code,
     * newPassword (MD5 hex). Spends the code and sets the password.
     */
    static JsonObject resetPassword(Call c, Codes codes) {
        String account = c.str("phoneOrEmail");
        String countryCode = c.str("Country_code");
        String newPassword = c.str("newPassword");
        Account a = account == null ? null
                : account.contains("@") ? c.store.accountByEmail(account) : c.store.accountByPhone(countryCode, account);
        if (a == null) {
            return account != null && account.contains("@")
                    ? c.fail(UserHandlers.UNREGISTERED_EMAIL, "This e-mail is not registered", "该邮箱未注册")
                    : c.fail(UserHandlers.UNREGISTERED_PHONE, "This phone number is not registered", "该手机号未注册");
        }
        if (newPassword == null) return c.fail(StandInServer.FAILED, "Please set a password", "请设置密码");
        int status = codes.check(RESET, accountKey(countryCode, account), c.str("code"), true);
        if (status != 0) return codeReply(c, status);
        a.password = newPassword;
        return c.ok();
    }
}
