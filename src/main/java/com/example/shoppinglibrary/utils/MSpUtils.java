/*
 * Reads the logged-in user's fields from the BaseSetting preferences file and never writes to it.
 * Each getter returns an empty string when its key was never saved.
 */
package com.example.shoppinglibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 商城读取登录信息：与 app 的 SpUtils 同一个 BaseSetting 文件（登录时写入）
 */
public class MSpUtils {
    private static final String FILE = "BaseSetting";
    private final SharedPreferences sp;

    private MSpUtils(Context context) {
        // Using the application context means the held preferences do not keep the caller's
        // activity alive.
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static MSpUtils getInstance(Context context) {
        // 每次按当前应用取（系统已缓存 SharedPreferences）
        return new MSpUtils(context);
    }

    /**
     * 用户id，空表示未登录
     */
    public String geUserId() {
        // Reads the UserId key. An empty result means no user has logged in.
        return sp.getString("UserId", "");
    }

    public String getAppCode() {
        // 与 SpUtils.getAppCode 相同的固定值
        return "SK_xczx";
    }

    /**
     * 用户名称（登录时保存）
     */
    public String getFullName() {
        return sp.getString("fullName", "");
    }

    /**
     * 头像
     */
    public String getHeadImg() {
        return sp.getString("headImg", "");
    }

    /**
     * 手机号（登录时保存）
     */
    public String getUserPhone() {
        return sp.getString("userphone", "");
    }
}
