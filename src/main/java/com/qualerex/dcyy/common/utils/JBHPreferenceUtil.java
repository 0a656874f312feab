/*
 * Reads and writes app settings and login data in SharedPreferences. Most values go in the private
 * "config" file; first-run and version values have their own "firstInApp", "versionName" and
 * "versionCode" files. Each setter commits synchronously, so the value is on disk when it returns.
 * Each getter returns a fixed default such as "", 0, false or true when the key is absent. Saving
 * a token, account, update time, SSO ticket or user info also turns experience mode off, and
 * clearUserToken wipes the whole "config" file.
 */
package com.qualerex.dcyy.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualerex.dcyy.common.bean.entity.City;

/**
 * 用于在SharePreference内保存数据
 */
public class JBHPreferenceUtil {

    /**
     * 清空config内保存的全部数据
     */
    public static void clearUserToken(Context context) {
        // Clears every key in "config", not just the token: account, country, area, experience
        // mode, settings and SSO tickets all fall back to their defaults. The "firstInApp" and
        // version files are untouched.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存用户登录信息
     */
    public static void saveUserToken(Context context, String token) {
        // The token lives in "config", so after clearUserToken getUserToken returns "".
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("token", token);
        editor.commit();
        // Experience mode is forced off in a second, separate commit, so isExperienceMode reads
        // false after any token save.
        saveExperienceMode(context, false);
    }

    /**
     * Account and type are written in one commit, so getUserAccount always reads a matching pair.
     */
    public static void saveUserAccount(Context context, String account, String accountType) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("account", account);
        editor.putString("accountType", accountType);
        editor.commit();
        saveExperienceMode(context, false);
    }

    /**
     * Returns {account, accountType}; either entry is "" when nothing was stored.
     */
    public static String[] getUserAccount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        String account = sharedPreferences.getString("account", "");
        String accountType = sharedPreferences.getString("accountType", "");
        String[] array = new String[]{account, accountType};
        return array;
    }

    public static String getUserToken(Context context) {
        // A null context yields "" instead of throwing, the same value as a missing token.
        return context == null ? "" : context.getSharedPreferences("config",
                Activity.MODE_PRIVATE).getString("token", "");
    }

    /**
     * getCountry reads these four keys back into a City.
     */
    public static void saveCountry(Context context, int countryId, String countryName, String countryDescription, String countryName_EN) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("countryId", countryId);
        editor.putString("countryName", countryName);
        editor.putString("countryDescription", countryDescription);
        editor.putString("countryName_EN", countryName_EN);
        editor.commit();
    }

    /**
     * Maps stored keys onto City fields: countryName to cityName, countryDescription to
     * provinceId, countryId to cityId and countryName_EN to cityName_EN. With nothing saved, the
     * City has empty names and cityId 0.
     */
    public static City getCountry(Context context) {
        City city = new City();
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);

        city.setCityName(sharedPreferences.getString("countryName", ""));
        city.setProvinceId(sharedPreferences.getString("countryDescription", ""));
        city.setCityId(sharedPreferences.getInt("countryId", 0));
        city.setCityName_EN(sharedPreferences.getString("countryName_EN", ""));

        return city;
    }

    /**
     * 限制取出空数据 上传数据不可为空
     */
    public static boolean isNull(Object data) {

        // Checks the toString text, so any object that prints as empty counts as null. For
        // example, "" and an empty StringBuilder give true, while "0" and " " give false.
        return data == null || TextUtils.isEmpty(data.toString());

    }

    public static boolean isNotNull(Object data) {
        // Exact negation of isNull for every input.
        return data != null && !TextUtils.isEmpty(data.toString());
    }


    /**
     * 用户是否是第一次进入程序
     */
    public static void saveFirstInApp(Context context, boolean first) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "firstInApp", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isFirst", first);
        editor.commit();
    }

    public static boolean isFirstInApp(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "firstInApp", Activity.MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as a first run until saveFirstInApp(context,
        // false) is called.
        return sharedPreferences.getBoolean("isFirst", true);
    }

    /**
     * 本地缓存的版本
     */
    public static void saveVersionName(Context context, String versionName) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "versionName", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("lastVersionName", versionName);
        editor.commit();
    }

    /**
     * Returns "" when no version name has been saved, as on first launch.
     */
    public static String getVersionName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "versionName", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("lastVersionName", "");
    }

    /**
     * Kept in its own "versionCode" file, apart from the version name; 0 means nothing saved.
     */
    public static int getVersionCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "versionCode", Activity.MODE_PRIVATE);
        return sharedPreferences.getInt("lastVersionCode", 0);
    }

    public static void saveVersionCode(Context context, int versionCode) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "versionCode", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("lastVersionCode", versionCode);
        editor.commit();
    }

    /**
     * Callers can set this directly; several savers in this class also reset it to false.
     */
    public static void saveExperienceMode(Context context, boolean experience) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("Experience", experience);
        editor.commit();
    }

    public static boolean isExperienceMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("Experience", false);
    }

    public static void saveUpdateTime(Context context, long update_time) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong("update_time", update_time);
        editor.commit();
        // Saving an update time also leaves experience mode off.
        saveExperienceMode(context, false);
    }

    public static long getLastUpdateTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        // 0 means no update time has been recorded.
        long dateTime = sharedPreferences
                .getLong("update_time", 0l);
        return dateTime;

    }

    /* 记录loop3D页的位置 */
    public static void saveLoop3DPosition(Context context, int position) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("loop3DPosition", position);
        editor.commit();
    }

    /**
     * Returns 0 until a position is saved.
     */
    public static int getLoop3DPosition(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getInt("loop3DPosition", 0);
    }

    /* 记录清晰度 */
    public static void saveSwitch(Context context, int switchPlace) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Stored under key "lastDefinition"; getSwitch reads the same key with default 0.
        editor.putInt("lastDefinition", switchPlace);
        editor.commit();
    }

    public static int getSwitch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getInt("lastDefinition", 0);
    }


    /* 记录是否有新文章 */
    public static void saveIsNewNews(Context context, Boolean isNewNews) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // The Boolean parameter is unboxed here, so a null argument throws NullPointerException;
        // the same holds for the three Boolean savers below.
        editor.putBoolean("isNewNews", isNewNews);
        editor.commit();
    }

    /**
     * isNewNews, isDisplayDetails, isOpenSound and isOpenShake all default to true, so these flags
     * read as on until saved false.
     */
    public static boolean getIsNewNews(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isNewNews", true);
    }

    /* 记录是否需要显示详情 */
    public static void saveIsDisplayDetails(Context context, Boolean isDisplayDetails) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isDisplayDetails", isDisplayDetails);
        editor.commit();
    }

    public static boolean getIsDisplayDetails(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isDisplayDetails", true);
    }

    /* 是否开启声音 */
    public static void saveIsOpenSound(Context context, Boolean isOpenSound) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isOpenSound", isOpenSound);
        editor.commit();
    }

    public static boolean getIsOpenSound(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isOpenSound", true);
    }

    /* 是否开启摇一摇 */
    public static void saveIsOpenShake(Context context, Boolean isOpenShake) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isOpenShake", isOpenShake);
        editor.commit();
    }

    public static boolean getIsOpenShake(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isOpenShake", true);
    }


    /* 用户选择语言 */
    public static void saveUserLanguage(Context context, String countryCode) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("language", countryCode);
        editor.commit();
    }

    /**
     * Returns "" when no language has been chosen.
     */
    public static String getUserLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getString("language", "") : "";

    }

    /** 用户自定义铃声 **/
    public static void saveCueTone(Context context, String uri, int ring) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // uri and ring go into one commit, so getCueTone and getCueToneRing read a matching pair;
        // their defaults are "" and 0.
        editor.putString("uri", uri);
        editor.putInt("ring", ring);
        editor.commit();
    }

    public static int getCueToneRing(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getInt("ring", 0);
    }

    public static String getCueTone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("uri", "");
    }

    /** 存储jbh-sso st **/
    public static void saveSsoSt(Context context, String st) {
        // Both SSO savers force experience mode off after their own commit.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("ssoSt", st);
        editor.commit();
        saveExperienceMode(context, false);
    }

    /**
     * Returns "" before saveSsoSt is called or after clearUserToken.
     */
    public static String getSsoSt(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("ssoSt", "");
    }

    /** 存储jbh-sso tgt **/
    public static void saveSsoTgt(Context context, String tgt) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("ssoTgt", tgt);
        editor.commit();
        saveExperienceMode(context, false);
    }

    public static String getSsoTgt(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("ssoTgt", "");
    }

    /**
     * 保存用户信息 0:userName 1:password (只存它的 MD5) 2:userType 3:countryCode
     */
    public static void saveUserInfo(Context context, String[] data) {
        // data must hold at least four elements; otherwise an ArrayIndexOutOfBoundsException is
        // thrown before anything is committed.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("userName", data[0]);
        // Only the MD5 text from JBHUtils.getMD5Str is stored, not the password passed in.
        editor.putString("password", JBHUtils.getMD5Str(data[1]));
        editor.putString("userType", data[2]);
        editor.putString("countryCode", data[3]);
        editor.commit();
        saveExperienceMode(context, false);
    }

    public static String[] getUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        // The second entry is the stored MD5 text, not the original password; missing fields come
        // back as "".
        String[] infos = new String[]{
                sharedPreferences.getString("userName", ""),
                sharedPreferences.getString("password", ""),
                sharedPreferences.getString("userType", ""),
                sharedPreferences.getString("countryCode", ""),
        };
        return infos;
    }

    public static void saveUserArea(Context context, String name, String address, int id, int countryId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // own keys: saveCountry keeps the dialling country under countryName/countryId
        editor.putString("areaCountryName", name);
        editor.putString("provinceName", address);
        editor.putInt("areaId", id);
        editor.putInt("areaCountryId", countryId);
        editor.commit();
    }

    public static String[] getUserArea(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Activity.MODE_PRIVATE);
        // The two ints become text via + "", so an area never saved reads {"", "", "0", "0"}.
        String[] infos = new String[]{
                sharedPreferences.getString("areaCountryName", ""),
                sharedPreferences.getString("provinceName", ""),
                sharedPreferences.getInt("areaId", 0) + "",
                sharedPreferences.getInt("areaCountryId", 0) + ""
        };
        return infos;
    }

    /**
     * Writes key "isFirst" in "config", which is separate from the "isFirst" key in the
     * "firstInApp" file. clearUserToken resets this one to its default, true.
     */
    public static void saveFirstOffthenet(Context context, boolean first) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirst", first);
        editor.commit();
    }

    public static boolean getFirstOffthenet(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isFirst", true);
    }

}
