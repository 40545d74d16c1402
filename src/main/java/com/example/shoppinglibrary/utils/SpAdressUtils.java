/*
 * Thin static wrappers over Android SharedPreferences. Each call opens the named preferences file
 * in private mode and reads or writes one typed value, and each getter returns the caller's
 * default when the key is absent. Writes use apply, so the in-memory value changes at once while
 * the disk write is queued; cleanXmlDataComit is the one synchronous call. The named getters at
 * the end read fixed keys from the BaseSetting file and return an empty string when a key is
 * unset, so that file is state shared with whatever code writes it.
 */
package com.example.shoppinglibrary.utils;

import android.content.Context;

public class SpAdressUtils {

    /**
     * Keys are scoped to the file name, so the same key under two adressName values holds two
     * independent values.
     */
    public static void setIntData(Context context,String adressName, String key, int value) {

        context.getSharedPreferences(adressName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();

    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key holds a value of another type,
     * and the same holds for the other typed getters.
     */
    public static int getIntData(Context context,String adressName, String key, int defaultValue) {

        return context.getSharedPreferences(adressName,Context.MODE_PRIVATE).getInt(key, defaultValue);

    }

    public static void setStringData(Context context,String adressName, String key, String value) {

        context.getSharedPreferences(adressName, Context.MODE_PRIVATE).edit().putString(key, value).apply();

    }

    public static String getStringData(Context context,String adressName, String key, String defaultValue) {

        return context.getSharedPreferences(adressName,Context.MODE_PRIVATE).getString(key, defaultValue);

    }

    public static void setBooleanData(Context context,String adressName, String key, boolean value) {

        context.getSharedPreferences(adressName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();

    }

    public static boolean getBooleanData(Context context,String adressName, String key, boolean defaultValue) {

        return context.getSharedPreferences(adressName,Context.MODE_PRIVATE).getBoolean(key, defaultValue);

    }

    /**
     * 清空xml文件数据
     * @param context
     * @param adressName
     */
    public static void cleanXmlData(Context context,String adressName) {

        // Removes every key in the named file; the method returns before the change reaches disk.
        context.getSharedPreferences(adressName,Context.MODE_PRIVATE).edit().clear().apply();

    }

    /**
     * 清空xml文件数据
     * @param context
     * @param adressName
     */
    public static void cleanXmlDataComit(Context context,String adressName) {

        // commit writes to disk on the calling thread before returning, unlike cleanXmlData; its
        // boolean success result is not passed back to the caller.
        context.getSharedPreferences(adressName,Context.MODE_PRIVATE).edit().clear().commit();

    }


    /**
     * A fixed value that needs no Context or stored data.
     */
    public static String getAppCode(){
        return "SK_xczx";
    }



    /**
     * 获得数据唯一标识
     * @param context
     * @return
     */
    public static String getSessionId( Context context) {

        // An unset value comes back as an empty string, not null, so callers should test with
        // isEmpty.
        return getStringData(context, "BaseSetting", "sessionId", "");

    }

    /**
     * 获得数据唯一标识
     * @param context
     * @return
     */
    public static String getUid( Context context) {

        return getStringData(context, "BaseSetting", "uid", "");

    }
    /**
     * 头像
     * @param context
     * @return
     */
    public static String getHheadImg( Context context) {
        return getStringData(context, "BaseSetting", "headImg", "");

    }
    /**
     * 企业名称
     * @param context
     * @return
     */
    public static String getCmpyName( Context context) {

        return getStringData(context, "BaseSetting", "cmpyName", "");

    }
    /**
     * 商户号
     * @param context
     * @return
     */
    public static String getMchId( Context context) {

        return getStringData(context, "BaseSetting", "mchId", "");

    }

    /**
     * 用户Id
     * @param context
     * @return
     */
    public static String getUserId( Context context) {

        // Keys are case-sensitive, so "UserId" here and "uid" in getUid are separate entries in
        // BaseSetting.
        return getStringData(context, "BaseSetting", "UserId", "");

    }
    public static String getAuthorUserId( Context context) {
        return  getStringData(context, "BaseSetting", "authorUserId", "");
    }
    public static String getQueryAd( Context context) {
        return  getStringData(context, "BaseSetting", "queryAd", "");
    }
}
