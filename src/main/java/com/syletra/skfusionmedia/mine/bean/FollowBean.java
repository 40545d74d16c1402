/*
 * Holds one followed-author entry, with optional nested live and video objects, and parses a list
 * of these entries from a server response. The nested classes mirror the JSON objects under
 * liveTitleEntity and videoInfoEntity.
 */
package com.syletra.skfusionmedia.mine.bean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowBean {

    public String fullName;
    public String headImg;
    public String phone;
    public String createTime;
    public String updateTime;
    public String delFlag;
    public String version;
    public String followCount;
    public String authorUserId;
    public String mainUserId;
    public String fsNumber;
    public String newStreammediaType;

    /**
     * Mapped from the JSON objects with these key names. A key that is missing from the response
     * leaves its field null, so check for null before reading it.
     */
    public LiveVideoBean liveTitleEntity;
    public VideoBean videoInfoEntity;


    public String appCode;

    /**
     * Live-stream details of a followed entry. authorUserHeadImg, authorUserName and liveDesc
     * start as empty strings rather than null.
     */
    public static class LiveVideoBean {

        public String liveId;
        public String authorUserId;
        public String authorUserHeadImg = "";
        public String authorUserName = "";
        public String videoUrl;
        public String title;
        public String liveDesc = "";
        public String screen;
        public String position;
        public String logo;
        public String background;
        public String status;
        public String wareCount;
        public String readCount;
        public String likeCount;
        public String forwardCount;
        public String createTime;
        public String isLike;
        public String showIndex;
        public String updateTime;
        public String delFlag;
        public String version;
        public String liveChannelId;
        public String recordLive;
        public String playback;

    }

    /**
     * Short-video details of a followed entry. Every field is a String, counts and flags included.
     */
    public static class VideoBean {

        public String videoId;
        public String videoType;
        public String videoUrl;
        public String picUrl;
        public String authorUserId;
        public String headImg;
        public String videoDesc;
        public String videoTime;
        public String tag;
        public String wareCount;
        public String readCount;
        public String likeCount;
        public String forwardCount;
        public String status;
        public String createTime;
        public String updateTime;
        public String delFlag;
        public String version;
        public String isLike;
        public String appCode;

    }

    /**
     * Unlike FansBean.getFans, this method reads the entries straight from "data" as an array. It
     * returns null for a non-"100" status, an empty array or a parse failure.
     */
    public static List<FollowBean> getAllVideo(Response<String> response) {
        List<FollowBean> videoBeanList = null;
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            if ("100".equals(jsonObject.getString("status"))) {
                // If "data" is an object instead of an array, getJSONArray throws, and the method
                // returns null.
                JSONArray videoArr = jsonObject.getJSONArray("data");
                if (videoArr.length() == 0)
                    return null;
                else {
                    // Each array element becomes a FollowBean, and nested objects become
                    // LiveVideoBean and VideoBean instances.
                    videoBeanList = JsonUtil.parseJsonToList(videoArr.toString(), new TypeToken<List<FollowBean>>() {}.getType());
                    return videoBeanList;
                }
            } else
                return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


}
