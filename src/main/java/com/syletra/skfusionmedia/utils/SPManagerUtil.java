/*
 * Stores small values in Android SharedPreferences. The first three methods save, read and clear a
 * platform ID under key play_group_id in the userInfo file, using a Context the caller passes. The
 * other four read and write int or string values in any named private file through
 * SKApplication.instance, so they need no Context but do need that instance already set.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.syletra.skfusionmedia.SKApplication;

public class SPManagerUtil {


    //----------------------保存平台ID-----------------------

    private static final String userInfo = "userInfo";

    public static void saveID(Context context, String id) {
        // On API levels above 8 the file is opened with MODE_MULTI_PROCESS so values written by
        // other processes are picked up. The commit below writes synchronously instead of in the
        // background.
        SharedPreferences sf = context.getSharedPreferences(userInfo, Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sf.edit();
        et.putString("play_group_id", id);
        et.commit();
    }

    public static String getID(Context context) {
        SharedPreferences sf = context.getSharedPreferences(userInfo, Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        // Returns an empty string when no ID has been saved.
        return sf.getString("play_group_id", "");
    }

    public static void cleanUser(Context context) {
        SharedPreferences sf = context.getSharedPreferences(userInfo, Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        // Removes every key in the userInfo file, not only play_group_id.
        sf.edit().clear().commit();
    }


    public static void setIntData(String fileName, String key, int value) {
        SKApplication.instance
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }

    public static int getIntData(String fileName, String key, int defaultValue) {
        return SKApplication.instance
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    public static void setStringData(String fileName, String key, String value) {
        SKApplication.instance
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String getStringData(String fileName, String key, String defaultValue) {
        return SKApplication.instance
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
