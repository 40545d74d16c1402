/*
 * Builds two popup dialogs on top of a shared factory that shows an AlertDialog with a transparent
 * background and a custom window animation. checkProfit shows an error message in a centered,
 * fixed-width box and reports the close tap through a callback. shareDialog is a bottom sheet
 * whose values are filled in through chained setters before showView is called. Its WeChat option
 * checks for a login session, loads a cover image with Glide and then sends a mini-program share
 * request. Its poster option and getType both hand a WeChat app id to the HaiBao callback.
 */
package com.syletra.skfusionmedia.notice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mainly a holder for the static factory and the nested dialog builders; an instance of this class
 * only wraps a Context in a plain Dialog.
 */
public class DialogUtils extends Dialog {

    public DialogUtils(Context context) {
        super(context);
    }

    /**
     * Returns a dialog that is already on screen, because show() runs before the window is styled.
     * Callers that then call window.setContentView replace the default alert content with their
     * own layout, and the animation and transparent background stay in place.
     */
    public static Dialog newCompatDialog(Context context){
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.local_dialog_anim);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }


    //检测收益数据
    public static class checkProfit {
        /**
         * The dialog is visible from the constructor onward, and the close tap is the only place
         * in this class that hides it.
         */
        private Context context;
        private Dialog dialog;
        private View dlgView;
        private TextView close_tv;
        private TextView error_message_tv;

        /**
         * Must be set before the user can tap close, because the click handler calls closeOnClick
         * without a null check.
         */
        private CloseOnClick closeOnClick;
        public void setCloseOnClick(CloseOnClick closeOnClick){
            this.closeOnClick = closeOnClick;
        }

        public checkProfit(Context context) {
            this.context = context;

            dialog = newCompatDialog(context);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dlgView = inflater.inflate(R.layout.dialog_ui, null);
            close_tv = dlgView.findViewById(R.id.close_tv);
            error_message_tv = dlgView.findViewById(R.id.error_message_tv);
            // The dialog is dismissed first and the listener is notified second, so the listener
            // runs after the dialog is already gone.
            close_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    closeOnClick.vloseOnClick();
                }
            });
            window.setContentView(dlgView);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width comes from the dim512 dimension resource and the box is centered; the
            // height keeps the window's default.
            params.width = context.getResources().getDimensionPixelSize(R.dimen.dim512);
            params.gravity = Gravity.CENTER;

            window.setAttributes(params);


        }

        /**
         * Sets the body text and returns this so calls can be chained, e.g. new
         * checkProfit(ctx).sedMessage(msg).closeMessage(label); any exception from setText is
         * swallowed.
         */
        public checkProfit sedMessage(String meagess) {
            try {
                error_message_tv.setText(meagess);
            } catch (Exception e) {
            }
            return this;
        }

        /**
         * Replaces the close button's label, with the same swallow-and-chain behavior as
         * sedMessage.
         */
        public checkProfit closeMessage(String meagess) {
            try {
                close_tv.setText(meagess);
            } catch (Exception e) {
            }
            return this;
        }


        /**
         * Callback fired after the close button has dismissed the dialog.
         */
        public interface CloseOnClick{
            void vloseOnClick();
        }
    }

    //分享弹窗
    public static class shareDialog {
        /**
         * The constructor builds the sheet and then dismisses it, so nothing appears until
         * showView is called. The setters may run in any order before a button is tapped, because
         * their values are read only on click.
         */
        private Context context;
        private Dialog share_dialog;
        private LinearLayout close_ll;
        private LinearLayout wx_share_ll;
        private LinearLayout create_haibao_ll;

        /**
         * The title joins time, share_name and share_title, and an unset field is concatenated as
         * the text null. The live id comes from id and the user id from stored preferences.
         */
        private void senWx(){
            String title = "【直播预告】" + time + " " + share_name + "主播开始直播" + share_title;
            shareToWXMiniProgram(context, id, SpUtils.getUserId(), title, share_img_url);
        }

        //分享到微信小程序
        public void shareToWXMiniProgram(Context context, String liveId, String userId, String title, String imgUrl) {
            // The image is loaded as a 250x250 center-cropped bitmap for the thumbnail. The share
            // request is sent only after the bitmap arrives; if the load fails, a toast is shown
            // and nothing is sent.
            RequestOptions requestOptions = new RequestOptions()
                    .override(250, 250)
                    .centerCrop();
            Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                            miniProgram.webpageUrl = "http://www.qq.com";
                            miniProgram.miniprogramType = 0;
                            miniProgram.userName = "YOUR_MINIPROGRAM_USERNAME";     // 小程序原始id
                            // The mini-program page receives four query parameters: the live id,
                            // the stored app code, a fixed share entry type and the sharing user's
                            // id.
                            miniProgram.path = "pages/liveNotice/liveNotice?liveId=" + liveId + "&appCode=" + SpUtils.getAppCode() + "&inType=share&communicatorUserId=" + userId;            //小程序页面路径

                            WXMediaMessage msg = new WXMediaMessage(miniProgram);
                            msg.title = title;                    // 小程序消息title
                            msg.description = "分享的描述";               // 小程序消息desc
                            msg.setThumbImage(resource);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "webpage";
                            req.message = msg;
                            // WXSceneSession sends the card to a single chat conversation.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            SKApplication.getWeiXinApi().sendReq(req);

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Toast.makeText(context, "分享图片加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        public shareDialog(Context context, int haibaoFlag) {
            this.context = context;


            share_dialog = newCompatDialog(context);
            Window window = share_dialog.getWindow();
            View dlgView = View.inflate(context, R.layout.share_dialog, null);
            close_ll = dlgView.findViewById(R.id.close_ll);
            create_haibao_ll = dlgView.findViewById(R.id.create_haibao_ll);
            wx_share_ll = dlgView.findViewById(R.id.wx_share_ll);
            // Hidden by default: only a haibaoFlag of 1 shows the poster option, and any other
            // value keeps it hidden.
            create_haibao_ll.setVisibility(View.GONE);
            if (haibaoFlag == 1) {
                //预约海报样式
                create_haibao_ll.setVisibility(View.VISIBLE);
            } else {
                create_haibao_ll.setVisibility(View.GONE);
            }

            wx_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the session check. A user with no session
                    // therefore sees the sheet close and the login dialog open, and no share is
                    // sent.
                    if (share_dialog != null) {
                        share_dialog.dismiss();
                    }
                    if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                        LoginUtils.getInstance().loginDialog(context);
                        return;
                    }
                    senWx();
                }
            });
            close_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (share_dialog != null) {
                        share_dialog.dismiss();
                    }
                }
            });

            create_haibao_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (share_dialog != null) {
                        share_dialog.dismiss();
                    }
                    // Passes a fixed app id straight to the HaiBao callback without calling
                    // getType. setHaiBao must have been called first, because haiBao is used
                    // without a null check.
                    haiBao.onClickHaiBao("YOUR_WX_APP_ID_HAIBAO");
                }
            });
            window.setContentView(dlgView);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            // Hides the dialog again right after newCompatDialog showed it; showView makes it
            // visible later.
            share_dialog.dismiss();

        }

        //获取小程序id网络请求
        public void getType(String mchId) {
            // Asks the company-info endpoint for the merchant's app spec and answers through
            // haiBao with a WeChat app id. Each of these paths ends in one callback: a status
            // other than 100, malformed JSON, a missing data key, or a network error. The special
            // id is chosen only when appSpecNumber matches the one listed value; every other case
            // gets the default id.
            OkGo.<String>get(UrlContentStringUtils.getCmpyInfo())
                    .params("mchId", mchId)
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            LogUtils.e("JZVD", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("JZVD", response.body());
                            try {
                                JSONObject object = new JSONObject(response.body());
                                String wx_id = "YOUR_WX_APP_ID_DEFAULT";
                                // The status is read with getString, which also turns a numeric
                                // 100 in the JSON into the string "100", so both forms match.
                                if ("100".equals(object.getString("status"))) {
                                    String appSpecNumber = object.getJSONObject("data").getString("appSpecNumber");
                                    if (appSpecNumber.equals("APPSP0011910141414")) {
                                        wx_id = "YOUR_WX_APP_ID_SPECIAL";
                                    } else {
                                        wx_id = "YOUR_WX_APP_ID_DEFAULT";
                                    }
                                    // Reached only when "data.appSpecNumber" is present; a missing
                                    // key falls back to the default id below.
                                    haiBao.onClickHaiBao(wx_id);
                                } else {
                                    haiBao.onClickHaiBao("YOUR_WX_APP_ID_DEFAULT");
                                }

                            } catch (JSONException el) {
                                el.printStackTrace();
                                haiBao.onClickHaiBao("YOUR_WX_APP_ID_DEFAULT");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            haiBao.onClickHaiBao("YOUR_WX_APP_ID_DEFAULT");
                        }
                    });
        }

        /**
         * Receives the WeChat app id chosen either by the poster button or by getType.
         */
        public interface HaiBao {
            void onClickHaiBao(String id);
        }

        private HaiBao haiBao;

        public void setHaiBao(HaiBao haiBao) {
            this.haiBao = haiBao;
        }

        /**
         * Shows the sheet that the constructor hid. Any exception from show() is swallowed, and
         * this is still returned for chaining.
         */
        public shareDialog showView() {
            try {
                if (share_dialog != null) {
                    share_dialog.show();
                }
            } catch (Exception e) {
            }
            return this;
        }

        /**
         * Each setter stores one value and returns this, so a caller can chain them before
         * showView.
         */
        public shareDialog setType(int type) {
            this.type = type;
            return this;
        }

        public shareDialog setShare_img_url(String share_img_url) {
            this.share_img_url = share_img_url;
            return this;
        }

        public shareDialog setShare_name(String share_name) {
            this.share_name = share_name;
            return this;
        }

        public shareDialog setShare_title(String share_title) {
            this.share_title = share_title;
            return this;
        }

        public shareDialog setTime(String time) {
            this.time = time;
            return this;
        }


        public shareDialog setShare_number(String share_number) {
            this.share_number = share_number;
            return this;
        }

        public shareDialog setId(String id) {
            this.id = id;
            return this;
        }

        public shareDialog setMchId(String mchId) {
            this.mchId = mchId;
            return this;
        }

        private int type;
        private String share_img_url;
        private String share_name;
        private String share_title;
        private String share_number;
        private String id;
        private String mchId;
        private String time;


    }


}
