/*
 * Holds one like entry and parses lists of them from two response shapes: getVideo reads data.list
 * and getLikeMeList reads data as an array. Both return null instead of an empty list when the
 * status is not "100", the array is empty or the JSON cannot be parsed.
 */
package com.syletra.skfusionmedia.mine.bean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeBean {

    public String streamMediaId;
    public String streamMediaType;
    public String picUrl;
    /**
     * The capitalised name is kept because fields are matched to JSON keys by name.
     */
    public String Desc;
    public String headImg;
    public String likeName;
    public String liveType;
    public String createTime;
    public String updateTime;
    public String delFlag;
    public String version;
    public String id;
    public String userId;
    public String authorUserId;
    public String status;
    public String likeCount;

    /**
     * Use this for responses whose entries sit under data.list. A response with a plain "data"
     * array makes getJSONObject throw, and the result is null.
     */
    public static List<LikeBean> getVideo(Response<String> response) {
        List<LikeBean> likeBeanList = null;
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            if ("100".equals(jsonObject.getString("status"))) {
                JSONArray videoArr = jsonObject.getJSONObject("data").getJSONArray("list");
                if (videoArr.length() == 0)
                    return null;
                else {
                    // The array is re-serialised and parsed with a TypeToken so JsonUtil builds
                    // LikeBean elements.
                    likeBeanList = JsonUtil.parseJsonToList(videoArr.toString(), new TypeToken<List<LikeBean>>() {}.getType());
                    return likeBeanList;
                }
            } else
                return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as getVideo, but it expects "data" itself to be the array, so each method fails
     * with null on the other's response shape.
     */
    public static List<LikeBean> getLikeMeList(Response<String> response) {
        List<LikeBean> likeBeanList = null;
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            if ("100".equals(jsonObject.getString("status"))) {
                JSONArray videoArr = jsonObject.getJSONArray("data");
                if (videoArr.length() == 0)
                    return null;
                else {
                    likeBeanList = JsonUtil.parseJsonToList(videoArr.toString(), new TypeToken<List<LikeBean>>() {}.getType());
                    return likeBeanList;
                }
            } else
                return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
