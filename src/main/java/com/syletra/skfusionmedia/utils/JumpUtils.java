/*
 * Looks up a merchant's configured apps over HTTP and launches the matching WeChat mini program
 * through the application's shared WeChat API. jump blocks overlapping requests with the isload
 * flag and shows a waiting dialog; the success and error callbacks both close the dialog and
 * release the flag. The appCode values in the response are mapped to toWXMini's type 1 or 0, which
 * selects the mini-program id. The merchant id is passed as the page's mchId query parameter.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.view.WaittingDailog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONArray;
import org.json.JSONObject;

public class JumpUtils {
    /**
     * This guard belongs to one instance: it is false while a request is in flight, so a second
     * jump call on the same instance returns at once.
     */
    boolean isload = true;

    public void jump(final String mid, final Context context) {
        if (!isload) {
            return;
        }
        isload = false;
        WaittingDailog.showMessage(context,false);
        GetRequest<String> request = OkGo.<String>get(UrlContentStringUtils.getCmpyInfo())
                .params("mchId", mid);
        // Slot 0 marks the first appCode and slot 1 the second, and -1 means not seen. An array is
        // used because the anonymous callback can only capture effectively final locals.
        final int[] type = {-1,-1};
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e("JumpUtils","请求的Url:" + request.getUrl()+"\n请求的参数:"+request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                WaittingDailog.dissMissDialog();
                // The flag is released before parsing, so a malformed body still lets the next tap
                // through.
                isload = true;
                LogUtils.e("onSuccess", response.body().toString());
                try {
                    JSONObject json;
                    json = new JSONObject(response.body().toString());

                    // Any status other than "100" is dropped silently: the dialog is already
                    // closed, nothing is launched and no message is shown.
                    if ("100".equals(json.getString("status"))) {
                        JSONArray ja = json.getJSONObject("data").getJSONArray("companyAddappList");
                        // The else branch also receives an empty list; the loop then never runs,
                        // both slots stay -1, and the toast is shown.
                        if (ja.length() == 1) {
                            JSONObject object = ja.getJSONObject(0);
                            String appCode = object.getString("appCode");
                            if ("JingMangGuoDiBiaoxcx".equals(appCode)) {
                                toWXMini(1,mid);
                            } else if ("wscxcx".equals(appCode)) {
                                toWXMini(0,mid);
                            }

                        } else {
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject object = ja.getJSONObject(i);
                                String appCode = object.getString("appCode");
                                if ("JingMangGuoDiBiaoxcx".equals(appCode)) {
                                    type[0]= 1;//有这个
                                }
                                if ("wscxcx".equals(appCode)) {
                                    type[1]= 1;//有这个
                                }
                            }
                            // When both apps are configured, type 0 is chosen; for example, type =
                            // {1, 1} calls toWXMini(0, mid).
                            if (type[0] ==1 && type[1] ==1){
                                toWXMini(0,mid);
                            }else if (type[0] ==1 && type[1]==-1) {
                                toWXMini(1,mid);
                            }else if (type[0] ==-1 && type[1]==1) {
                                toWXMini(0,mid);
                            }else {
                                UIShowUtils.showToastL("商家未配置跳转地址");
                            }
                        }

                    }
                } catch (Exception e) {
                    WaittingDailog.dissMissDialog();
                    e.printStackTrace();
                    isload = true;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                isload = true;
                WaittingDailog.dissMissDialog();
            }
        });
    }

    public void toWXMini(int type,String mid){
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // type 1 selects the first mini-program id and any other value selects the second; both
        // open the same index page with mchId appended.
        if (type ==1) {
            req.userName = "MINI_PROGRAM_ORIGINAL_ID_A"; // 填小程序原始id
            req.path ="pages/index/index?mchId=" + mid;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }else {
            req.userName = "MINI_PROGRAM_ORIGINAL_ID_B"; // 填小程序原始id
            req.path ="pages/index/index?mchId=" + mid;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        // This always targets the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        SKApplication.getWeiXinApi().sendReq(req);
    }

}
