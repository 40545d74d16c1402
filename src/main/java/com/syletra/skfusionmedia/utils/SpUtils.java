/*
 * Static helpers that store and read typed values in private SharedPreferences files named by the
 * caller, through the application instance. The named getters read the "BaseSetting" file and
 * return an empty string when a key is missing. Setters and cleanXmlData save with apply;
 * cleanXmlDataComit saves with commit.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syletra.skfusionmedia.SKApplication;

/**
 * SharedPreferences工具类
 */
public class SpUtils {
    // 设置int类型数据
    public static void setIntData(String xmlFileName, String key, int value) {
        // SKApplication.instance must be set before any of these helpers runs.
        SharedPreferences sp = SKApplication.instance.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
        // apply updates the in-memory values at once and writes to disk in the background.
        sp.edit().putInt(key, value).apply();
    }

    // 获取int类型数据
    public static int getIntData(String xmlFileName, String key, int defValue) {
        SharedPreferences sp = SKApplication.instance.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    // 设置String类型数据
    public static void setStringData(String xmlFileName, String key, String value) {
        SharedPreferences sp = SKApplication.instance.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    // 获取String类型数据
    public static String getStringData(String xmlFileName, String key, String defValue) {
        SharedPreferences sp = SKApplication.instance.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    // 设置boolean类型数据
    public static void setBooleanData(String xmlFileName, String key, boolean value) {
        SharedPreferences sp = SKApplication.instance.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    // 获取boolean类型数据
    public static boolean getBooleanData(String xmlFileName, String key, boolean defValue) {
        SharedPreferences sp = SKApplication.instance.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    // 清除xml数据
    public static void cleanXmlData(String xmlFileName) {
        SharedPreferences sp = SKApplication.instance.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    // 清除xml数据 用commit
    public static void cleanXmlDataComit(String xmlFileName) {
        SharedPreferences sp = SKApplication.instance.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        sp.edit().clear().commit();
    }

    public static String getSessionId() {
        // An empty result means no session. ShoppingCartUtils treats that as not logged in and
        // shows the login dialog.
        return getStringData("BaseSetting", "sessionId", "");
    }

    public static String getUid() {
        return getStringData("BaseSetting", "uid", "");
    }

    public static String getHheadImg() {
        return getStringData("BaseSetting", "headImg", "");
    }

    /**
     * 获得用户名称（登录时保存）
     */
    public static String getFullName() {
        return getStringData("BaseSetting", "fullName", "");
    }

    /**
     * 获得企业名称
     */
    public static String getCmpyName() {
        return getStringData("BaseSetting", "cmpyName", "");
    }
    /**商智联运id*/
    public static String getMchId() {
        return getStringData("BaseSetting", "mchId", "");
    }
    /***userID*/
    public static String getUserId(){
        // Reads the "UserId" key, which is separate from the "uid" key read by getUid.
        return getStringData("BaseSetting", "UserId", "");
    }
    /**内容服务id*/
    public static String getAuthorUserId(){
        return getStringData("BaseSetting", "authorUserId", "");
    }
    /**queryAd**/
    public static String getQueryAd() {
        return getStringData("BaseSetting", "queryAd", "");
    }

    public static String getAppCode() {

        // Returns a fixed constant rather than a stored value, unlike the other getters here.
        return "SK_xczx";
    }


}
