/*
 * Builds and shows a dialog in code containing a logo, an empty image for a QR code and a tip
 * line. It then requests the QR code URL from the server and loads it into that image once the
 * reply arrives. buildDialog must run first because it creates the dialog whose showing state the
 * response callback checks. Bad replies end in a toast, and request errors go to
 * NormalUtils.showInterFailReason.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.SKApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财经号海报弹窗: 财经号 logo 与它的二维码(U.getCode 按 mchId 取得)
 */
public class HbDialog {
    private static final String TAG = "HbDialog";
    /**
     * Used to build the views, create the Dialog and start Glide loads.
     */
    private Context context;
    /**
     * Replaced on each buildDialog call; the response callback reads this field when the reply
     * arrives.
     */
    private Dialog dialog;

    public HbDialog(Context context) {
        this.context = context;
    }

    public void buildDialog(String logoUrl, String mchId) {
        // Layout sizes are given in dp and multiplied by density. At density 3.0, the 60 dp logo
        // is 180 px and the 180 dp code image is 540 px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (20 * dp));

        ImageView ivLogo = new ImageView(context);
        content.addView(ivLogo, new LinearLayout.LayoutParams((int) (60 * dp), (int) (60 * dp)));
        // With an empty logo URL the logo image stays blank.
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(context).load(logoUrl).apply(SKApplication.getRequestOptions()).into(ivLogo);
        }
        final ImageView ivCode = new ImageView(context);
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams((int) (180 * dp), (int) (180 * dp));
        codeParams.topMargin = (int) (15 * dp);
        content.addView(ivCode, codeParams);
        TextView tvTip = new TextView(context);
        tvTip.setText("扫码关注财经号");
        tvTip.setTextColor(Color.parseColor("#333333"));
        tvTip.setPadding(0, (int) (10 * dp), 0, 0);
        content.addView(tvTip);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the dialog, or on the content itself, closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown before the request is sent, so the dialog appears with an empty code image that
        // fills in later.
        dialog.show();
        getCode(mchId, ivCode);
    }

    /**
     * 获取二维码
     */
    private void getCode(String mchId, final ImageView ivCode) {
        // Asynchronous GET with mchId and the saved app code as parameters; the callbacks run when
        // the reply or error arrives.
        OkGo.<String>get(UrlContentStringUtils.getCode())
                .params("mchId", mchId)
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only status "100" counts as success; any other status shows the
                            // failure toast.
                            if ("100".equals(jsonObject.getString("status"))) {
                                String qrCodeUrl = jsonObject.getJSONObject("data").getString("qrCodeUrl");
                                // Skips the image load if the dialog was closed while the request
                                // was running.
                                if (dialog != null && dialog.isShowing()) {
                                    Glide.with(context).load(qrCodeUrl).into(ivCode);
                                }
                            } else {
                                UIShowUtils.showToastL("二维码获取失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIShowUtils.showToastL("二维码获取失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Request errors are reported by NormalUtils.showInterFailReason, not by a
                        // toast here.
                        NormalUtils.showInterFailReason();
                    }
                });
    }
}
