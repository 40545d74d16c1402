/*
 * Holds one live broadcast entry, with its company, author, settings and counters, and parses a
 * list of them from a server reply. getLiveList reads the OkGo string body with org.json and
 * checks the top-level "status". It then parses the optional "followliveTitleList" and the
 * required "liveTitleList" from "data" through JsonUtil, appending both into one list in that
 * order.
 */
package com.syletra.skfusionmedia.livebroadcast.bean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveBean {

    public String isFollow;
    public String status;
    public String isCustomer;
    public String isUserFollow;
    public String isDeal;/*是否签约（1-是，2-否）*/
    public String cmpyLogo = "";/*公司logo*/
    public String cmpyName = "";/*公司名称*/
    public String mchId = "";/*商户ID*/

    public String liveId;
    public String liveChannelId;/*直播频道id*/
    public String authorUserId;/*用户id*/
    public String authorUserHeadImg = "";/*用户头像*/
    public String authorUserName = "";/*用户昵称*/
    public String version;/*版本*/
    public String delFlag;
    public String createTime;/*直播开启时间*/
    public String updateTime;/*修改时间*/
    public String liveDesc = "";/*直播描述*/
    public String title;/*直播标题*/
    public String isInteraction;/*是否允许与主播互动（0-否、 1-是）*/
    public String isPublic;
    public String isNotice;/*是否开启直播预告*/
    public String playback;/*是否开启直播回放权限(0-不开启、1-开启）*/
    public String planStartTime;/*直播预告开始时间*/
    public String background;/*直播背景图*/
    public String screen;/*屏幕方向(0-竖屏、1-横屏）*/
    public List<ProductBean> wareList;/*直播连线产品list*/
    public String likeCount;/*点赞总数*/
    public String readCount;/*浏览总数*/
    public String forwardCount;/*转发总数*/
    public String isLike;/*是否点赞（1-是、2-否）*/
    public String wareCount;/*连线产品数量*/
    public String recordLive;/*是否开启直播录制（0-不开启、1-开启）*/

    public String simpCmpyName;
    public String logo;

    public String businessAreaId;
    public String isWare;
    public String position;
    public String showIndex;

    /**
     * Returns null when "status" is not "100" or when any JSONException is raised, for example for
     * a missing "status", "data" or "liveTitleList". Otherwise it returns a list, which is empty
     * when both arrays are empty. Example: 2 followed entries and 3 others give 5 beans, with the
     * followed ones at indexes 0 and 1.
     */
    public static List<LiveBean> getLiveList(Response<String> response) {
        List<LiveBean> liveBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String status = jsonObject.getString("status");
            if ("100".equals(status)) {
                JSONObject data = jsonObject.getJSONObject("data");
                // The has check makes this array optional, while getJSONArray below throws for a
                // missing key and sends the whole call to null.
                if (data.has("followliveTitleList")){
                    JSONArray followliveTitleList = data.getJSONArray("followliveTitleList");
                    if (followliveTitleList.length() != 0) {
                        // The anonymous TypeToken subclass keeps the List<LiveBean> type argument
                        // at runtime, which erasure would otherwise drop, so JsonUtil receives the
                        // full element type.
                        liveBeans.addAll(JsonUtil.parseJsonToList(followliveTitleList.toString(), new TypeToken<List<LiveBean>>() {
                        }.getType()));
                    }
                }
                JSONArray liveList = data.getJSONArray("liveTitleList");
                if (liveList.length() != 0) {
                    liveBeans.addAll(JsonUtil.parseJsonToList(liveList.toString(), new TypeToken<List<LiveBean>>() {
                    }.getType()));
                }
                return liveBeans;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
