/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * The library's settings: "info.appName" and "info.uniqueIdentifier" (a random id kept in the
 * app's SharedPreferences "im360" from the first LibraryUtil.initData on), and
 * "info.defaultOrientation", the display rotation saveDefaultOrientation saw.
 */
package com.im360;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Config {

    private static final Config INSTANCE = new Config();

    private final Map<String, String> values = new HashMap<>();

    private Config() {
    }

    public static Config instance() {
        return INSTANCE;
    }

    /** The setting, or "" when it isn't set. */
    public synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public static void saveDefaultOrientation(Window window) {
        int rotation = window.getWindowManager().getDefaultDisplay().getRotation();
        synchronized (INSTANCE) {
            INSTANCE.values.put("info.defaultOrientation", String.valueOf(rotation));
        }
    }

    /** Stand-in only, for LibraryUtil. */
    public static void init(Context context, String appName) {
        SharedPreferences prefs = context.getSharedPreferences("im360", Context.MODE_PRIVATE);
        String id = prefs.getString("uniqueIdentifier", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uniqueIdentifier", id).apply();
        }
        synchronized (INSTANCE) {
            INSTANCE.values.put("info.appName", appName);
            INSTANCE.values.put("info.uniqueIdentifier", id);
        }
    }
}
