/*
 * Holds one resource entry with its file, cover and counters. getList parses a page of them from a
 * server reply by reading "data"."list" with org.json and handing that array to JsonUtil.
 */
package com.syletra.skfusionmedia.livebroadcast.bean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SandresourceBean {

    public String sandId;
    public String sandResourceId;
    public String title;
    public String type;
    public String picUrl;
    public String sandFileUrl;
    public String wareCount;
    public String readCount;
    public String likeCount;
    public String forwardCount;
    public String status;
    public String delFlag;
    public String createMchId;
    public String appCode;
    public String createTime;
    public String updateTime;
    public String version;

    /**
     * Returns null for a non-"100" status, an empty "list" array, or a JSONException such as a
     * missing "data" or "list" key, so an empty result and a failed read look the same to callers.
     */
    public static List<SandresourceBean> getList(Response<String> response) {
        try {
            JSONObject jsonObject1 = new JSONObject(response.body());
            String status = jsonObject1.getString("status");
            if ("100".equals(status)) {
                JSONObject data = jsonObject1.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                if (list.length() == 0) {
                    return null;
                } else {
                    return JsonUtil.parseJsonToList(list.toString(), new TypeToken<List<SandresourceBean>>() {
                    }.getType());
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
