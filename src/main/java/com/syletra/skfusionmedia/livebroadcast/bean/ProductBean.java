/*
 * Holds one product with price ranges, sales and shipping fields, and parses product lists from
 * server replies. Both parsers read the OkGo string body with org.json, go on only when "status"
 * is "100", and pass a JSON array to JsonUtil with a TypeToken for List<ProductBean>.
 * getProductList takes "data" itself as the array, while getAllProductList takes the "fsyxList"
 * array inside the "data" object. The two differ in what they return for empty or failing input.
 */
package com.syletra.skfusionmedia.livebroadcast.bean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductBean {

    /**
     * Log tag passed to LogUtils when getProductList hits a JSONException.
     */
    private static final String TAG = "ProductBean";
    public String afterSale;
    public String appCode;
    public String appNumber;
    public String authStatus;
    public String buyMax;
    public String cartRestrictions;
    public String ceilingPrice;//产品最高价
    public String createTime;
    public String datebasetime;
    public String delFlag;
    public String delivery;
    public String freightAmount;
    public String freightAmountStr;
    public String freightId;
    public String id;
    public String isShow;
    public String logistics;
    public String lowerPrice;//产品最低价
    public String mchId;
    public String preSale;
    public String realWareId;
    public String saleType;
    public String salesVolume;
    public String shareRemark;
    public String shelfStatus;
    public String tempFinish;
    public String tempStatus;
    public String updateTime;
    public String version;
    public String wareGroupId;
    public String wareId;
    public String wareMold;
    public String wareName;
    public String wareTypeId;
    public String wareVersion;
    public String wareVersionIndex;

    public String minPriceStr;
    public String maxPriceStr;
    public String cmpyName;
    public String coverImageUrl;
    public String lowerPriceStr;
    public String ceilingPriceStr;

    /**
     * The only field here with a default, so it reads "" rather than null whenever nothing assigns
     * it.
     */
    public String mediaUrl = "";

    /**
     * Returns null in every case except a non-empty array: a non-"100" status, an empty "data"
     * array, or a JSONException, which is also logged under TAG.
     */
    public static List<ProductBean> getProductList(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String status = jsonObject.getString("status");
            if ("100".equals(status)){
                JSONArray data = jsonObject.getJSONArray("data");
                if (data.length() == 0) {
                    return null;
                } else {
                    return JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<ProductBean>>() {
                    }.getType());
                }
            }else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG,"异常"+e.getMessage());
        }
        return null;
    }

    /**
     * Unlike getProductList, an empty "fsyxList" or a non-"100" status yields a new empty list.
     * Only a JSONException, such as a missing "data" or "fsyxList", yields null, so a null result
     * here means the reply could not be read in the expected shape.
     */
    public static List<ProductBean> getAllProductList(Response<String> response) {
        try {
            List<ProductBean> list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response.body());
            String status = jsonObject.getString("status");
            if ("100".equals(status)){
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray fsyxList = data.getJSONArray("fsyxList");
                if (fsyxList.length() == 0) {
                    return list;
                } else {
                    return JsonUtil.parseJsonToList(fsyxList.toString(), new TypeToken<List<ProductBean>>() {
                    }.getType());
                }
            }else {
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
