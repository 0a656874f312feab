/*
 * Stores a Weibo OAuth token in a private SharedPreferences file under four keys, and rebuilds a
 * token from them. The write and read methods share the same file name and keys, so a change to
 * one must be mirrored in the other.
 */
package com.qualerex.dcyy.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博授权得到的 Token (uid, access_token, refresh_token, 过期时间), 下次分享或登录时不必重新授权
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * 保存 Token
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token makes the write do nothing, so any earlier stored token stays in
        // place.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, so a readAccessToken call made straight afterwards sees
        // the new values.
        pref.edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
                .putLong(KEY_EXPIRES_IN, token.getExpiresTime())
                .commit();
    }

    /**
     * 读取保存的 Token; 没有保存过时各项为空, isSessionValid() 为 false
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        // A null context returns null rather than an empty token, so callers must check for null.
        if (context == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        // When nothing is stored, the defaults give empty strings and a zero expiry.
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }
}
