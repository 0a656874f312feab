/*
 * Supplies the message server address for the chat module from SharedPreferences, falling back to
 * a built-in default. The single instance reads the stored value only after init has bound the
 * preferences file.
 */
package com.brivazo.tt.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天模块的系统配置. 消息服务器地址与应用共用同一个设置:
 * SharedPreferences "spf_url" 的 "imUrl" (见 JBHRequestService.getMsgAddressUrl).
 */
public class SystemConfigSp {

    private final static String FILE_NAME = "spf_url";
    private final static String KEY_MSG_SERVER_URL = "imUrl";
    private final static String DEFAULT_MSG_SERVER_URL = "http://im.videohub.example:11101/msg_server";

    private static SystemConfigSp systemConfigSp = null;

    private SharedPreferences sharedPreferences = null;

    public static synchronized SystemConfigSp instance() {
        if (systemConfigSp == null) {
            systemConfigSp = new SystemConfigSp();
        }
        return systemConfigSp;
    }

    private SystemConfigSp() {
    }

    /**
     * Must run before the stored address is visible. Calling it again rebinds to the same file
     * name.
     */
    public void init(Context ctx) {
        sharedPreferences = ctx.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 消息服务器地址, 形如 http://host:port/msg_server; 未 init 时为默认地址
     */
    public String getMsgServerUrl() {
        // Before init, the default is returned instead of failing.
        if (sharedPreferences == null) {
            return DEFAULT_MSG_SERVER_URL;
        }
        // A missing key also falls back to the default address.
        return sharedPreferences.getString(KEY_MSG_SERVER_URL, DEFAULT_MSG_SERVER_URL);
    }
}
