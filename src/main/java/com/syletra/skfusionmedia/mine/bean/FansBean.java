/*
 * Field holder for one fan entry, filled from JSON by field name, plus a parser that pulls a list
 * of them out of a server response.
 */
package com.syletra.skfusionmedia.mine.bean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansBean {

    public String userId;
    public String headImg;
    public String sex;
    public String nickName;
    public String address;
    public String summary;
    public String followStatus;
    public String fullName;
    public String phone;
    public String email;
    public String wechatNumber;
    public String country;
    public String province;
    public String city;
    public String createTime;

    /**
     * Returns null rather than an empty list when the status is not "100", when the list has no
     * entries, or when the body cannot be parsed, so callers must check for null.
     */
    public static List<FansBean> getFans(Response<String> response) {
        List<FansBean> followBeanList = null;
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            if ("100".equals(jsonObject.getString("status"))) {
                // Expects the entries under data.list. If either key is missing, a JSONException
                // is thrown and the method returns null.
                JSONArray videoArr = jsonObject.getJSONObject("data").getJSONArray("list");
                if (videoArr.length() == 0)
                    return null;
                else {
                    // The array is turned back into a string and handed to JsonUtil with a
                    // TypeToken, so the List<FansBean> element type survives erasure.
                    followBeanList = JsonUtil.parseJsonToList(videoArr.toString(), new TypeToken<List<FansBean>>() {}.getType());
                    return followBeanList;
                }
            } else
                return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


}
