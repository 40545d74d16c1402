// Stand-in for OkGo 3.x (com.lzy.okgo.model.HttpParams): the params of one request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 请求参数：普通参数和文件参数，按加入顺序；toString() 列出全部参数 */
public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /**
     * This stub keeps plain File lists, while OkGo keeps FileWrapper entries that hold the file,
     * its name and its content type.
     */
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean isReplace) {
        put(urlParamsMap, key, value, isReplace);
    }

    public void put(String key, File file, boolean isReplace) {
        put(fileParamsMap, key, file, isReplace);
    }

    private static <V> void put(Map<String, List<V>> map, String key, V value, boolean isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<V> values = map.get(key);
        if (values == null || isReplace) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> e : urlParamsMap.entrySet()) {
            for (String v : e.getValue()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(v);
            }
        }
        for (Map.Entry<String, List<File>> e : fileParamsMap.entrySet()) {
            for (File f : e.getValue()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=file:").append(f.getPath());
            }
        }
        return sb.toString();
    }
}
