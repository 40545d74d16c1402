/*
 * Turns a JSON string into an object of the given class, building a new Gson for each call.
 */
package com.example.shoppinglibrary.utils;

import com.google.gson.Gson;

/**
 * json 解析工具
 */
public class JsonUtils {

    /**
     * json 字符串解析成对象
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
