/*
 * Reads and writes boolean settings in a private preference file and decides whether playback may
 * use the network. Both check methods share getAPNType and the PLAY_ONLY_ON_WIFI flag; they differ
 * only in how they report a missing network, with a dialog or with a toast.
 */
package com.qualerex.dcyy.ui.fragments.setting.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.NetworkErrorDialog;

/**
 * 设置项的保存与读取(SharedPreferences "setting"), 以及播放前的网络检查。
 * 设置不放在 "config" 中, 退出登录清空 config 时不会丢失。
 */
public class SettingUtils {

    private static final String PREFS_NAME = "setting";
    /** 仅在 WIFI 下播放/下载 */
    public static final String PLAY_ONLY_ON_WIFI = "play_only_on_wifi";

    /** 无网络 */
    public static final int NETTYPE_NONE = -1;
    /** WIFI 网络 */
    public static final int NETTYPE_WIFI = 1;
    /** 手机网络 */
    public static final int NETTYPE_MOBILE = 2;

    public static boolean get(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void set(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning, so a read right after sees the new value;
        // its boolean result is ignored.
        editor.commit();
    }

    /**
     * 当前网络类型: -1 无网络, 1 WIFI, 2 手机网络(其他已连接的网络也算作 2)
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        // Any other connected type, such as Ethernet, falls through to mobile and is therefore
        // blocked by the WIFI-only setting.
        return NETTYPE_MOBILE;
    }

    /**
     * 播放或下载前检查网络: 无网络时弹出网络错误对话框; 设置了仅 WIFI 而当前不是 WIFI 时提示。
     * context 须为 Activity (对话框需要窗口)。
     *
     * @return 可以使用网络播放时为 true
     */
    public static boolean checkNetworkOnPlaying(Context context) {
        int type = getAPNType(context);
        if (type == NETTYPE_NONE) {
            new NetworkErrorDialog(context).showDialog();
            return false;
        }
        // WIFI always passes. Any other connected network passes only while PLAY_ONLY_ON_WIFI is
        // false, which is its value when it was never set.
        if (type != NETTYPE_WIFI && get(context, PLAY_ONLY_ON_WIFI, false)) {
            Toast.makeText(context, R.string.setting_play_only_on_wifi_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 与 checkNetworkOnPlaying 同样判断, 但只用 Toast 提示: 用于本地可能已有缓存的视频
     * (浏览记录、收藏), 不应以对话框打断本地播放。
     */
    public static boolean checkNetworkOnPlaying3(Context context) {
        int type = getAPNType(context);
        if (type == NETTYPE_NONE) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Same rule as above: on a non-WIFI network with WIFI-only set, the tip toast shows and
        // playback is refused.
        if (type != NETTYPE_WIFI && get(context, PLAY_ONLY_ON_WIFI, false)) {
            Toast.makeText(context, R.string.setting_play_only_on_wifi_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
