/*
 * Holds one short video with its author, company, counters and linked products, plus static
 * parsers that turn an OkGo string response into these beans. Each parser reads the body with
 * org.json, continues only when the "status" string is "100", then hands the chosen part of "data"
 * to JsonUtil as JSON text. getShortVideo and getPersonalShortVideo read a single array, and the
 * getShortVideo2 pair merge a new and an old array. getAllVideo maps the whole data object to one
 * bean.
 */
package com.syletra.skfusionmedia.livebroadcast.bean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoBean implements Serializable {

    public String address;
    public String appCode;
    public String createTime;
    public String delFlag;
    public String forwardCount;
    public String fullName;/*公司名称*/
    public String likeCount;
    public String mchId;
    public String picUrl;/*   封面*/
    public String readCount;/*观看量*/
    public String status;
    public String updateTime;
    public String version;
    public String videoId;
    public String videoTime;
    public String videoType;
    public String videoUrl;/*视频链接*/
    public List<ProductBean> productList;/*视频关联的产品*/
    public String weight;
    public String tag;

    public String headImg;
    /**
     * isLike and isFollow default to "0" and isShow to true, so a bean built without those values
     * starts in that state.
     */
    public String isLike = "0" ;
    public String isFollow = "0" ;
    public String videoDesc;
    public String wareCount;/*产品数量*/
    public String simpCmpyName;
    public String cmpyLogo;/*公司logo*/
    public boolean isShow = true;/*控制播放视图隐藏与显示*/
    public String authorUserId;/*作者用户id*/
    public String authorMainUserId;/*作者自组织id*/

    /**
     * Reads "data"."videoAllList" and returns null for a non-"100" status, an empty array, or a
     * JSONException, so callers can't tell an empty page from a failed read.
     */
    public static List<ShortVideoBean> getShortVideo(Response<String> response) {
        try {
            JSONObject jsonObject1 = new JSONObject(response.body());
            String status = jsonObject1.getString("status");
            if ("100".equals(status)) {
                JSONObject data = jsonObject1.getJSONObject("data");
                JSONArray list = data.getJSONArray("videoAllList");
                if (list.length() == 0) {
                    return null;
                } else {
                    return JsonUtil.parseJsonToList(list.toString(), new TypeToken<List<ShortVideoBean>>() {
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

    /**
     * Same flow as getShortVideo but reads the "videoInfolist" array, with the same null results.
     */
    public static List<ShortVideoBean> getPersonalShortVideo(Response<String> response) {
        try {
            JSONObject jsonObject1 = new JSONObject(response.body());
            String status = jsonObject1.getString("status");
            if ("100".equals(status)) {
                JSONObject data = jsonObject1.getJSONObject("data");
                JSONArray list = data.getJSONArray("videoInfolist");
                if (list.length() == 0) {
                    return null;
                } else {
                    return JsonUtil.parseJsonToList(list.toString(), new TypeToken<List<ShortVideoBean>>() {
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

    /**
     * Merges two arrays and never returns null: a non-"100" status or a JSONException, including a
     * missing "videoAllListNew" or "videoAllList", gives a new empty list.
     */
    public static List<ShortVideoBean> getShortVideo2(Response<String> response) {
        try {
            JSONObject jsonObject1 = new JSONObject(response.body());
            String status = jsonObject1.getString("status");
            if ("100".equals(status)) {
                JSONObject data = jsonObject1.getJSONObject("data");
                JSONArray newlist = data.getJSONArray("videoAllListNew");
                JSONArray oldlist = data.getJSONArray("videoAllList");
                // With both arrays non-empty, new entries come first and the old ones are appended
                // only when the new list holds fewer than 10. Example: 4 new and 6 old give 10
                // beans, while 12 new and 5 old give only the 12 new ones.
                if (newlist.length() != 0 && oldlist.length() != 0) {
                    List<ShortVideoBean> list = JsonUtil.parseJsonToList(newlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                    }.getType());
                    // The old list is appended whole, not topped up to 10, so 9 new and 20 old
                    // give 29 beans.
                    if (list.size() < 10) {
                        List adds = JsonUtil.parseJsonToList(oldlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                        }.getType());
                        list.addAll(adds);
                    }
                    return list;
                }else {
                    // When at most one array has entries, the non-empty one is parsed. With both
                    // empty, the empty old array is parsed, and only a non-empty "videoAllListNew"
                    // reaches the final return.
                    if (newlist.length() == 0 && oldlist.length() == 0) {
                        return JsonUtil.parseJsonToList(oldlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                        }.getType());
                    }else if (newlist.length() == 0 && oldlist.length() != 0) {
                        return JsonUtil.parseJsonToList(oldlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                        }.getType());
                    }
                    return JsonUtil.parseJsonToList(newlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                    }.getType());
                }
            } else {
                return new ArrayList<ShortVideoBean>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<ShortVideoBean>();
    }

    /**
     * Same merge and empty-list results as the one-argument overload, except that when isMyVideo
     * is true a small "total" drops the new entries.
     */
    public static List<ShortVideoBean> getShortVideo2(Response<String> response,boolean isMyVideo) {
        try {
            JSONObject jsonObject1 = new JSONObject(response.body());
            String status = jsonObject1.getString("status");
            if ("100".equals(status)) {
                JSONObject data = jsonObject1.getJSONObject("data");
                JSONArray newlist = data.getJSONArray("videoAllListNew");
                JSONArray oldlist = data.getJSONArray("videoAllList");
                if (newlist.length() != 0 && oldlist.length() != 0) {
                    List<ShortVideoBean> list = JsonUtil.parseJsonToList(newlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                    }.getType());
                    if (isMyVideo){
                        // Runs only when isMyVideo is true and both arrays are non-empty. A
                        // "total" of 10 or less clears the new entries, so the size check below
                        // appends the old array alone. Example: total "8" with 3 new and 5 old
                        // gives the 5 old beans. A missing "total" throws JSONException and yields
                        // an empty list, while a non-numeric one throws NumberFormatException,
                        // which this catch does not handle.
                        if (Integer.valueOf(data.getString("total")) <= 10){
                            list.clear();
                        }
                    }

                    if (list.size() < 10) {
                        List adds = JsonUtil.parseJsonToList(oldlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                        }.getType());
                        list.addAll(adds);
                    }
                    return list;
                }else {
                    if (newlist.length() == 0 && oldlist.length() == 0) {
                        return JsonUtil.parseJsonToList(oldlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                        }.getType());
                    }else if (newlist.length() == 0 && oldlist.length() != 0) {
                        return JsonUtil.parseJsonToList(oldlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                        }.getType());
                    }
                    return JsonUtil.parseJsonToList(newlist.toString(), new TypeToken<List<ShortVideoBean>>() {
                    }.getType());
                }
            } else {
                return new ArrayList<ShortVideoBean>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<ShortVideoBean>();
    }

    /**
     * Maps the whole "data" object to one bean with JsonUtil.parseJsonToBean rather than reading
     * an array. Returns null for a non-"100" status or a JSONException.
     */
    public static ShortVideoBean getAllVideo(Response<String> response) {
        try {
            JSONObject jsonObject1 = new JSONObject(response.body());
            String status = jsonObject1.getString("status");
            if ("100".equals(status)) {
                JSONObject data = jsonObject1.getJSONObject("data");
                return JsonUtil.parseJsonToBean(data.toString(), ShortVideoBean.class);
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isBusinessCircle = false;

    /**
     * Returns the same list reference the field holds, which is null until something assigns it.
     */
    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }

}
