/*
 * Parses a server response into a list of district or channel records. getDistrictDetails reads
 * the body as JSON and accepts it only when the status field is the string "100". It then passes
 * the data array's text and a generic list type to JsonUtil.parseJsonToList.
 */
package com.syletra.skfusionmedia.bean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictDetailsBean {

    public String sysChannelId;
    private String createTime;
    private String updateTime;
    private String delFlag;
    private String version;
    private String sysChannelName;
    private String pSysChannelId;
    private String recommendStatus;
    private String indexOf;
    private String defStatus;
    private String toExamineStatus;
    private String isShow;
    private String remark;
    private String level;
    private String appCode;
    private String articleCount;
    private String area;
    private String areaName;
    private String city;
    private String cityName;
    private String province;
    private String provinceName;

    /**
     * Returns null for a status other than "100" and for any JSONException, such as a body that is
     * not an object or a missing status or data key. Callers cannot tell these cases apart and
     * must check for null.
     */
    public static List<DistrictDetailsBean> getDistrictDetails(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String status = jsonObject.getString("status");
            if ("100".equals(status)) {
                String data = jsonObject.getJSONArray("data").toString();
                // The anonymous subclass keeps the full element type at runtime, so the parser is
                // told to build DistrictDetailsBean items.
                Type type = new TypeToken<List<DistrictDetailsBean>>() {
                }.getType();
                List<DistrictDetailsBean> list = (List<DistrictDetailsBean>) JsonUtil.parseJsonToList(data, type);
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }


}
