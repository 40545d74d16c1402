/*
 * Shares content from the app to WeChat friends, WeChat Moments, QQ or Sina Weibo, and opens
 * WeChat mini programs. shareDialog shows a bottom sheet whose buttons call toSharePlatform, which
 * fills ShareSDK parameters and, after a completed share, reports it through addFrowCount.
 * Mini-program cards go through shareToWXMiniProgram, which may first fetch the merchant's
 * business area ID, then through shareToMiniProgram, which waits for Glide to load the cover
 * before sending the WeChat request. The product launch methods read isToGoldenMango, which only
 * getType sets, so getType must call back its listener before toWXMiniProgram or toWXMiniSouKong
 * can use the result.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharingPlatformUtils {
    private static final String TAG = "SharingPlatformUtils";
    /**
     * Single shared object handed out by getInstance; its isToGoldenMango and sharingListener
     * fields carry state from one call to the next.
     */
    private static SharingPlatformUtils instance;
    /**
     * Used by every mini-program request here except toCardWXMiniProgram, which always sends 0.
     */
    private int miniprogramType = 1; // 小程序版本：正式版为0，测试版为1，体验版为2
    /**
     * Target mini program of every card built by shareToMiniProgram and shareToBusinessCircle.
     */
    private final String userName;//小程序用户名称
    /**
     * Opened by toWXMiniProgram only when isToGoldenMango is false.
     */
    private final String videoApplet;//小程序用户名称

    /**
     * Created lazily on the first call, and later calls return the same object. This is what lets
     * a flag set by getType reach later launch calls made through the instance.
     */
    public static SharingPlatformUtils getInstance() {
        if (instance == null) {
            instance = new SharingPlatformUtils();
        }
        return instance;
    }

    public SharingPlatformUtils() {
        userName = "gh_placeholder_main";
        videoApplet = "gh_placeholder_video";
    }
    //分享弹框
    public void shareDialog(final Context context, final String shareTitle, final String shareImageUrl, final String shareContent, final String shareUrl, final String articleId, final String topicId) {
        // Each platform button passes its code as a string ("1" friends, "0" Moments, "4" Weibo)
        // and dismisses the sheet right after starting the share. The share result arrives later
        // through the ShareSDK listener.
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        final View inflate = LayoutInflater.from(context).inflate(R.layout.shared_pop_new_extract, null);
        //将对话框的宽度设为屏幕宽度
        inflate.setMinimumWidth(DeviceUtil.getDeviceWidth(context));
        Button btn_submit = inflate.findViewById(R.id.btn_submit);
        TextView sharing_friends = inflate.findViewById(R.id.weixin);
        TextView wechatMoment = inflate.findViewById(R.id.wetmement);
        TextView copy_url = inflate.findViewById(R.id.copy_url);
        TextView sina_weibo = inflate.findViewById(R.id.SinaWeibo);
        // The submit button only closes the sheet without sharing.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //微信好友
        sharing_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "分享标题"+shareTitle+"图片地址："+shareImageUrl+"内容"+shareContent+"分享地址"+shareUrl);

                toSharePlatform(shareTitle, shareImageUrl, shareContent, shareUrl, "1",articleId,topicId);
                dialog.dismiss();
            }
        });
        //微信朋友圈
        wechatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "分享标题"+shareTitle+"图片地址："+shareImageUrl+"内容"+shareContent+"分享地址"+shareUrl);

                toSharePlatform(shareTitle, shareImageUrl, shareContent, shareUrl, "0",articleId,topicId);
                dialog.dismiss();
            }
        });
        //新浪微博
        sina_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "分享标题"+shareTitle+"图片地址："+shareImageUrl+"内容"+shareContent+"分享地址"+shareUrl);

                toSharePlatform(shareTitle, shareImageUrl, shareContent, shareUrl, "4",articleId,topicId);
                dialog.dismiss();
            }
        });
        //复制链接
        copy_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the share buttons, copying keeps the sheet open. It places shareUrl on
                // the clipboard with no label and confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                UIShowUtils.showToastS("链接复制成功！");
            }
        });
        dialog.setContentView(inflate);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕底部
        if (window != null) {
            // Reached only when the dialog has a window; without one the sheet is never shown.
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams wl = window.getAttributes();
            //设置dialog的坐标，这里为左下角
            wl.x = 0;
            wl.y = 0;
            window.setAttributes(wl);
            // Tapping outside the sheet dismisses it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    // 平台：0 朋友圈，1 微信好友，2 QQ，4 新浪微博
    private void toSharePlatform(String shareTitle, String shareImageUrl, String shareContent, String shareUrl, String SharePlatform,String articleId,String topicId) {
        // The platform code arrives as a numeric string and is parsed once; the switches below
        // branch on the result. For example, "4" sets the text to the title and sets both the
        // title URL and the URL, while "1" sets the text to shareContent and sets only the URL.
        int share = Integer.parseInt(SharePlatform);
        // The literal text "null" is turned into an empty image URL; this is a string check, not a
        // null-reference check.
        if ("null".equals(shareImageUrl)) { //判断图片的地址是否是null
            shareImageUrl = "";
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        switch (share) {
            case 1:
            case 2:
            case 3:
            case 0:
                sp.setText(shareContent);
                break;
            case 4:
                sp.setText(shareTitle);
                break;
        }
        sp.setImageUrl(shareImageUrl);
        // WeChat friends and Moments receive only the URL; every other code also gets it as the
        // title URL.
        switch (share) {
            case 1:
            case 0:
                sp.setUrl(shareUrl);
                break;
            default:
                sp.setTitleUrl(shareUrl);
                sp.setUrl(shareUrl);
                break;
        }
        // 设置ShareSDK分享类型
        sp.setShareType(4);
        Platform plat = null;
        switch (share) {
            case 1:
                plat = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case 0:
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case 4:
                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case 2:
                plat = ShareSDK.getPlatform(QQ.NAME);
                break;
        }
        // The listener is attached before share is called so that completion, cancel and error
        // callbacks reach it.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                UIShowUtils.showToastL("分享成功");
                // The share is reported only when SpUtils holds a non-empty session ID. The
                // success toast shows either way.
                if (!TextUtils.isEmpty(SpUtils.getSessionId())){
                    addFrowCount(articleId,topicId);
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // A cancelled share is only logged, with no toast.
                LogUtils.e(TAG,"取消分享");
            }

            @Override
            public void onError(Platform platform, int arg1, Throwable arg2) {
                // Only a failed share action shows a toast; every other error ends silently.
                if (arg1 == Platform.ACTION_SHARE) {
                    UIShowUtils.showToastL("分享出错");
                }
            }
        });
        plat.share(sp);
    }

    //分享成功后上报
    private void addFrowCount(final String articleId, final String topicId) {
        // Sends the app code, article ID, topic ID and session ID as query parameters. Only a
        // successful response is handled, by logging its body, so a failed report goes unnoticed.
        GetRequest<String> stringGetRequest = OkGo.<String>get(UrlContentStringUtils.addFrowCount())
                .params("appCode", SpUtils.getAppCode())
                .params("articleId", articleId)
                .params("topicId", topicId)
                .params("sessionId", SpUtils.getSessionId());
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG,response.body());
            }
        });
    }

    //根据倾听ID跳转微信小程序
    public void shareToWXMiniProgram(final Context context, final String videoID, final String communicatorUserId, final String title, final String ivCoverUrl, final int type, final String mchId) {
        // There are three routes to shareToMiniProgram. An empty mchId or type 99 shares at once
        // with an empty businessAreaId; any other case first asks the company-info endpoint for
        // the merchant's businessAreaId.
        if (!TextUtils.isEmpty(mchId)){
            //如果是3D就不做处理直接分享
            if (type == 99){
                shareToMiniProgram(context,videoID,communicatorUserId,title,ivCoverUrl,type,mchId,"");

            }else {
                final GetRequest<String> stringGetRequest = OkGo.<String>get(UrlContentStringUtils.getCmpyInfo())
                        .params("mchId", mchId);
                stringGetRequest.execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            final String status = jsonObject.getString("status");
                            // Only status "100" leads to a share. Any other status, a JSON error
                            // or a failed request ends without calling shareToMiniProgram.
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A missing or empty businessAreaId still shares, passing an empty
                                // string.
                                if (data.has("businessAreaId") && !TextUtils.isEmpty(data.getString("businessAreaId"))){
                                    shareToMiniProgram(context,videoID,communicatorUserId,title,ivCoverUrl,type,mchId,data.getString("businessAreaId"));
                                }else {
                                    shareToMiniProgram(context,videoID,communicatorUserId,title,ivCoverUrl,type,mchId,"");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else {
            shareToMiniProgram(context,videoID,communicatorUserId,title,ivCoverUrl,type,mchId,"");

        }
    }

    //分享微信小程序
    private void shareToMiniProgram(Context context, String videoID, String communicatorUserId, String name, String ivCoverUrl, int type, String mchId,String businessAreaId) {
        // Nothing is sent until Glide delivers the cover bitmap. If the image fails to load,
        // the share does not happen and a toast says so.
        final WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = miniprogramType; // 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName;     // 小程序原始id
        // The cover is scaled and center-cropped to 250 by 250 pixels before it becomes the card
        // thumbnail.
        RequestOptions options = new RequestOptions()
                .override(250,250).centerCrop();
        Glide.with(context).asBitmap().load(ivCoverUrl).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The type selects the page: 1 liveBroadcast, 99 threeD keyed only by sandId, 0
                // video, and any other value liveNotice. For type 0 with videoID "v7",
                // communicatorUserId "u3" and businessAreaId "", the path is
                // /pages/video/video?videoId=v7&communicatorUserId=u3&inType=share&businessAreaId=.
                if (type == 1){
                    miniProgramObj.path = "/pages/liveBroadcast/liveBroadcast?liveId=" + videoID + "&mainUserId=" + communicatorUserId + "&inType=share&mchId=" + mchId + "&businessAreaId=" + businessAreaId;
                }else if (type == 99){
                    miniProgramObj.path = "pages/threeD/threeD?sandId=" + videoID;
                }else if (type == 0){
                    miniProgramObj.path = "/pages/video/video?videoId=" + videoID + "&communicatorUserId=" + communicatorUserId + "&inType=share&businessAreaId=" + businessAreaId;
                }else {
                    miniProgramObj.path = "/pages/liveNotice/liveNotice?liveId=" + videoID + "&mainUserId=" + communicatorUserId + "&inType=share&mchId=" + mchId + "&businessAreaId=" + businessAreaId;
                }
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                // Only type 99 changes the title, prefixing 【3D】; every other type uses the name
                // as given.
                if (type == 0){
                    msg.title = name;                    // 小程序消息title
                }else if (type == 99){
                    msg.title = "【3D】"+name;                    // 小程序消息title
                }else {
                    msg.title = name;                    // 小程序消息title
                }

                // Every card gets the same fixed description text.
                msg.description = "分享的描述";                          // 小程序消息desc

                msg.setThumbImage(resource);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The request goes to a WeChat chat session through the app-wide API object
                // returned by SKApplication.getWeiXinApi.
                req.transaction = "webpage";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
                SKApplication.getWeiXinApi().sendReq(req);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                UIShowUtils.showToastL("分享图片加载失败");
            }
        });
    }

    //分享商圈
    public void shareToBusinessCircle(final Context context, String shareImgUrl, String businessAreaName,  final String mchId,String businessAreaId) {
        final WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = miniprogramType; // 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName;     // 小程序原始id
        // The path is built before the image loads, so SpUtils.getUserId() is read at call time.
        // mchId appears twice, once as mchId and once as jinMangMchid.
        miniProgramObj.path = "/pages/find/find?mchId=" + mchId+"&jinMangMchid=" + mchId+"&isSQ=true&businessAreaId=" + businessAreaId+"&mainUserId="+ SpUtils.getUserId();
        RequestOptions options = new RequestOptions()
                .override(250,250).centerCrop();
        // As in shareToMiniProgram, the request is sent only once the cover bitmap is ready; a
        // failed load shows a toast and nothing is shared.
        Glide.with(context).asBitmap().load(shareImgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = businessAreaName;                    // 小程序消息title
                msg.description ="分享的描述";                          // 小程序消息desc
                msg.setThumbImage(resource);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
                SKApplication.getWeiXinApi().sendReq(req);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                UIShowUtils.showToastL("分享图片加载失败");
            }
        });
    }

    // 跳转到微信小程序承接页
    public void toWXMiniProgram(String sourceContentId,String wareId,String mchId) {
        // isToGoldenMango picks both the mini program and the page. It stays false until a getType
        // response sets it, so by default the videoApplet skuDetails page opens. mchId is used
        // only on the true branch.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (isToGoldenMango){
            req.userName = "gh_placeholder_main";
            req.path = "/pages/productDetails/productDetails?id=" + wareId+"&mainUserId=&sourceContentType=3&sourceContentId="+sourceContentId + "&mchId=" + mchId;               //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }else {
            req.userName = videoApplet;
            req.path = "/pages/skuDetails/skuDetails?wareId=" + wareId +
                    "&communicatorUserId=" +
                    "&inType=shopping" +
                    "&appCode=" + SpUtils.getAppCode() +
                    "&sourceContentType=3" +
                    "&sourceContentId=" + sourceContentId;               //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        req.miniprogramType = miniprogramType;// 可选打开的小程序版本类型
        SKApplication.getWeiXinApi().sendReq(req);
    }
    // 跳转到微信小程序承接页
    public void toWXMiniSouKong(String sourceContentId,String wareId,String mchId) {
        // Makes the same choice as toWXMiniProgram, but the false branch opens the productDetails
        // page of another fixed mini program with a fixed appCode and the mchId.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (isToGoldenMango){
            req.userName = "gh_placeholder_main";
            req.path ="/pages/productDetails/productDetails?id=" + wareId+"&mainUserId=&sourceContentType=3&sourceContentId="+sourceContentId + "&mchId=" + mchId;               //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }else {
            req.userName = "gh_placeholder_shop";
            req.path = "/pages/productDetails/productDetails?id=" + wareId  + "&appCode=wscxcx"+ "&mchId=" + mchId;
        }
        req.miniprogramType = miniprogramType;// 可选打开的小程序版本类型
        SKApplication.getWeiXinApi().sendReq(req);
    }
    // 跳转到名片倾听
    public void toCardWXMiniProgram(String mainUserId,String cardId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_placeholder_card";
        req.path = "/pages/shareIndex/shareIndex?fUserId=" + mainUserId +
                "&fCardId=" +cardId;               //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Always opens version type 0, whatever miniprogramType holds.
        req.miniprogramType = 0;// 可选打开的小程序版本类型
        SKApplication.getWeiXinApi().sendReq(req);
    }
    /**
     * Holds the listener from the most recent getType call; the response callback invokes the
     * parameter passed to that call.
     */
    SharingListener sharingListener;
    //获取判断是否要跳转至金芒果
    public void getType(String mchId, final SharingListener sharingListener) {
        this.sharingListener = sharingListener;
        // Requests company info for mchId. On status "100", isToGoldenMango becomes true only when
        // data.appSpecNumber equals the fixed code below, and the listener is then called. Any
        // other status, a missing field or a failed request leaves the flag unchanged and never
        // calls the listener.
        final GetRequest<String> stringGetRequest = OkGo.<String>get(UrlContentStringUtils.getCmpyInfo())
                .params("mchId", mchId);
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    final String status = jsonObject.getString("status");
                    if ("100".equals(status)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.getString("appSpecNumber").equals("APPSP0011910141414")){
                            isToGoldenMango = true;
                        }else {
                            isToGoldenMango = false;
                        }
                        sharingListener.toSharingListener();
                        LogUtils.e(TAG,"是否跳转金芒果"+isToGoldenMango);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public flag read by both product launch methods. It is false until a getType response sets
     * it, then keeps its last value for later calls on the shared instance.
     */
    public boolean isToGoldenMango = false;

    /**
     * Called by getType after it has stored the new isToGoldenMango value, so the caller can
     * launch the mini program from inside this callback.
     */
    public interface SharingListener {
        void toSharingListener();
    }
}
