/*
 * Wraps one shared Gson instance to turn objects into JSON and back; Gson instances are
 * thread-safe, so all callers can share it.
 */
package com.example.shoppinglibrary.utils;

import com.google.gson.Gson;

/**
 * Gson 转换工具
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * 对象转成 json 字符串
     */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 字符串转成对象
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }
}
