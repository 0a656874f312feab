/*
 * Reads and writes boolean per-session settings for one login in a private SharedPreferences file.
 * instance rebuilds the cached object whenever the login id or the application context differs.
 * Reads and writes therefore go to the file of the user passed in.
 */
package com.brivazo.tt.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 每个登录用户各自的会话设置 (文件 "tt_cfg_登录id"): 以会话 key 和设置项区分,
 * 如 NOTIFICATION 为 true 表示该会话免打扰.
 */
public class ConfigurationSp {

    public enum CfgDimension {
        /** 免打扰 */
        NOTIFICATION
    }

    private static ConfigurationSp configurationSp = null;

    private final SharedPreferences sharedPreferences;
    private final int loginId;
    private final Context appContext;

    public static synchronized ConfigurationSp instance(Context ctx, int loginId) {
        if (configurationSp == null || configurationSp.loginId != loginId
                || configurationSp.appContext != ctx.getApplicationContext()) {
            configurationSp = new ConfigurationSp(ctx, loginId);
        }
        return configurationSp;
    }

    private ConfigurationSp(Context ctx, int loginId) {
        this.loginId = loginId;
        this.appContext = ctx.getApplicationContext();
        sharedPreferences = appContext.getSharedPreferences("tt_cfg_" + loginId, Context.MODE_PRIVATE);
    }

    public boolean getCfg(String sessionKey, CfgDimension dimension) {
        // The key is the dimension name plus the session key, for example "NOTIFICATION_1_12". A
        // missing entry reads as false.
        return sharedPreferences.getBoolean(dimension.name() + "_" + sessionKey, false);
    }

    public void setCfg(String sessionKey, CfgDimension dimension, boolean value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sharedPreferences.edit().putBoolean(dimension.name() + "_" + sessionKey, value).commit();
    }
}
