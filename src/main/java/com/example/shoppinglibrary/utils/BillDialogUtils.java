/*
 * Builds a bottom share sheet and sends mini-program cards through the WeChat OpenSDK.
 * newCompatDialog creates and shows an AlertDialog, then applies an animation and a transparent
 * background. shareDialog puts its own layout into that dialog's window, dismisses it, and waits
 * for showView. The share row loads the cover with Glide and sends a card once the bitmap is
 * ready. The poster row and getType both give a mini-program id to the HaiBao callback; getType
 * picks that id from merchant info fetched with OkGo. setBillBean must come before a share tap,
 * and setHaiBao before a poster tap or a getType response.
 */
package com.example.shoppinglibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.BillBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDialogUtils extends Dialog {
    public BillDialogUtils(Context context) {
        super(context);
    }


    /**
     * Returns a dialog that is already showing, with the animation style and transparent window
     * background applied after show().
     */
    public static Dialog newCompatDialog(Context context) {

        Dialog retDialog = new AlertDialog.Builder(context)
                .create();
        retDialog.show();
        Window window = retDialog.getWindow();
        window.setWindowAnimations(R.style.local_dialog_anim2);
        window.setBackgroundDrawableResource(R.color.transparent);

        return retDialog;
    }

    public static class shareDialog {
        /**
         * WeChat API handle created and registered in the constructor; every card is sent through
         * it.
         */
        public IWXAPI api;
        private Context context;
        private BillBean billBean;
        private Dialog share_dialog;

        private LinearLayout close_ll;
        private LinearLayout create_haibao_ll;   //生成海报
        private LinearLayout wx_share_ll;
        private HaiBao haiBao;

        public interface HaiBao{
            void onClickHaiBao(String appID);
        }

        public void setHaiBao(HaiBao haiBao) {
            this.haiBao = haiBao;
        }

        /**
         * Registers the app with the WeChat API before any send can happen, then builds the sheet
         * inside a fresh dialog's window.
         */
        public shareDialog(Activity context) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            this.context = context;
            // newCompatDialog has already shown this dialog, so the constructor dismisses it at
            // the end and it only reappears through showView.
            share_dialog = BillDialogUtils.newCompatDialog(context);
            Window win = share_dialog.getWindow();
            View business_layout = View.inflate(context,R.layout.share_dialog,null);
            close_ll = business_layout.findViewById(R.id.close_ll);
            create_haibao_ll = business_layout.findViewById(R.id.create_haibao_ll);
            wx_share_ll = business_layout.findViewById(R.id.wx_share_ll);

            create_haibao_ll.setVisibility(View.GONE);
            create_haibao_ll.setVisibility(View.VISIBLE);

            wx_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (share_dialog!=null){
                        share_dialog.dismiss();
                    }
                    // The dialog is closed before sending; billBean's path, share title and cover
                    // URL make up the card, so setBillBean must have been called.
                    shareToWXMiniProgram(context,billBean.getPath(),billBean.getShare_title(),billBean.getCoverurl());
                }
            });

            close_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (share_dialog!=null){
                        share_dialog.dismiss();
                    }
                }
            });

            create_haibao_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (share_dialog!=null){
                        share_dialog.dismiss();
                    }
                    // The poster row always passes the same fixed mini-program id, and haiBao must
                    // be set before it is tapped.
                    haiBao.onClickHaiBao("YOUR_POSTER_MINI_APP_ID");
                }
            });

            // The inflated layout replaces the window's content; full width, content height and
            // bottom gravity turn it into a bottom sheet.
            win.setContentView(business_layout);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);
            share_dialog.dismiss();
        }


        /**
         * Fetches the merchant's info and ends in exactly one onClickHaiBao call. It gives the
         * special id only when status is "100" and appSpecNumber matches the single listed code.
         * It gives the default id for any other number, a different status, a missing key or
         * malformed JSON, and a request error.
         */
        public void getType(String mchId){
            OkGo.<String>get(ShoppingUrUtil.getCmpyInfo())
                    .params("mchId",mchId)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("JZVD", response.body());
                            try {
                                JSONObject json = new JSONObject(response.body());
                                // getString turns a numeric status into text, so a number 100 in
                                // the JSON also matches "100".
                                if ("100".equals(json.getString("status"))){
                                    JSONObject data = json.getJSONObject("data");
                                    String appSpecNumber = data.getString("appSpecNumber");
                                    String appID_YL = "YOUR_DEFAULT_MINI_APP_ID";
                                    // Only this exact appSpecNumber switches to the special id;
                                    // any other value keeps the default.
                                    if (appSpecNumber.equals("APPSP0011910141414")){
                                        appID_YL = "YOUR_SPECIAL_MINI_APP_ID";
                                    }
                                    haiBao.onClickHaiBao(appID_YL);
                                } else {
                                    haiBao.onClickHaiBao("YOUR_DEFAULT_MINI_APP_ID");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                haiBao.onClickHaiBao("YOUR_DEFAULT_MINI_APP_ID");
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            // Request or server errors fall back to the default id, so the poster
                            // step still goes ahead.
                            super.onError(response);
                            haiBao.onClickHaiBao("YOUR_DEFAULT_MINI_APP_ID");
                        }
                    });
        }


        /**
         * Shows the sheet again. Any exception from show() is swallowed, and the instance is
         * returned so calls can be chained.
         */
        public shareDialog showView() {

            try {
                if (share_dialog != null)
                    share_dialog.show();
            } catch (Exception e) {

            }
            return this;
        }


        public shareDialog setBillBean(BillBean billBean) {
            this.billBean = billBean;
            return this;
        }


        /**
         * The send happens later, in the Glide callback, so this method returns before any card
         * goes out.
         */
        public void shareToWXMiniProgram(Context context, String path, String wareName,String url) {

            // The cover is scaled and center-cropped to 250 by 250 for the card thumbnail. Nothing
            // is sent unless the image loads; a failed load shows a toast.
            RequestOptions requestOptions = new RequestOptions()
                    .override(250, 250)
                    .centerCrop();
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            Bitmap bmp = resource;
                            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                            miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
                            miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                            miniProgramObj.userName = "YOUR_MINI_PROGRAM_USERNAME";     // 小程序原始id
                            miniProgramObj.path = path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"

                            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                            msg.title = wareName;                    // 小程序消息title
                            msg.description = "分享的描述";               // 小程序消息desc

                            // The thumbnail is the 250 by 250 bitmap Glide produced, set as it is
                            // with no further scaling.
                            msg.setThumbImage(bmp);
                            // The card goes to a chat session; sendReq passes it to the WeChat
                            // client through the api registered in the constructor.
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "webpage";
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;  //目前只支持会话
                            api.sendReq(req);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // The toast uses the context passed to this method, not the one stored
                            // in the constructor.
                            Toast.makeText(context, "分享图片加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
