/*
 * Sends an SMS verification code to the phone number passed in the launching Intent's "phone"
 * extra, then submits the typed code to change the logged-in user's phone number. onCreate shows
 * the number and requests the code right away; the submit button calls updateUserPhone only when
 * the code field has text. Both requests show the wait dialog, dismiss it in onSuccess or onError,
 * and treat a JSON "status" of "100" as success. After a successful change, the saved
 * "BaseSetting" preferences are cleared, the login screen opens, and this screen,
 * ReplacePhoneActivity and MainActivity are finished, so the user has to log in again.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeActivity extends BaseActivity {
    private TextView tv_center;
    private TextView tv_submit;
    private ImageView iv_left;
    private EditText et_code;
    /**
     * Hidden in onCreate and not shown again anywhere in this class.
     */
    private TextView tv_complete;
    /**
     * Stays in its layout state until getCode gets status "100", which makes it visible.
     */
    private TextView tv_send;
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);

        tv_center = findViewById(R.id.tv_center);
        tv_submit = findViewById(R.id.tv_submit);
        iv_left = findViewById(R.id.iv_left);
        tv_center.setText(R.string.txt_bind);
        et_code = findViewById(R.id.et_code);
        tv_complete = findViewById(R.id.tv_complete);
        tv_complete.setVisibility(View.GONE);
        tv_send = findViewById(R.id.tv_send);
        tv_phone = findViewById(R.id.tv_phone);
        // updateUserPhone later reads the number back from this TextView, so the number submitted
        // is the one that was shown and sent the code. A missing extra leaves it empty, and an
        // empty phone is sent.
        tv_phone.setText(getIntent().getStringExtra("phone"));
        // The code is requested with no user action, on every run of onCreate, including when the
        // system recreates the activity.
        getCode(getIntent().getStringExtra("phone"));
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks for zero length, so a code of spaces passes and
                // goes to the server.
                if (TextUtils.isEmpty(et_code.getText()))
                    UIShowUtils.showToastL("验证码不能为空");
                else
                    updateUserPhone(tv_phone.getText().toString());
            }
        });

    }


    /**
     * Requests the code with the phone number and the stored appCode. A status other than "100"
     * shows a failure toast. A response that is not JSON, or has no "status", only prints a stack
     * trace, so the user sees nothing.
     */
    public void getCode(String phone) {
        //请求中的dialog
        WaittingDailog.showMessage(this, false);
        OkGo.<String>get(UrlContentStringUtils.sendSMS())
                .params("phone", phone)
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the full URL and every parameter, including the phone number.
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getString turns a numeric status into text too, so both 100 and
                            // "100" count as success.
                            if ("100".equals(jsonObject.getString("status"))) {
                                tv_send.setVisibility(View.VISIBLE);
                            } else {
                                UIShowUtils.showToastL("获取验证码失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Covers network and HTTP failures. The dialog is dismissed before the
                        // generic failure message so it does not stay over the screen.
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        //错误的返回
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * 修改手机号
     */
    public void updateUserPhone(String phone) {
        //请求中的dialog
        WaittingDailog.showMessage(this, false);
        // Sends the session id, the new phone and the typed code in one GET request. The server
        // decides whether the code matches.
        OkGo.<String>get(UrlContentStringUtils.updateUserPhone())
                .params("sessionId", SpUtils.getSessionId())
                .params("phone", phone)
                .params("code", et_code.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // parameters carry the session id and the SMS code, so only the URL is logged
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                UIShowUtils.showToastL("修改成功，请重新登录");
                                // The stored "BaseSetting" data is wiped before the login screen
                                // is started.
                                SpUtils.cleanXmlDataComit("BaseSetting");
                                startActivity(new Intent(VerificationCodeActivity.this, LoginAct.class));
                                // This activity finishes first. The two earlier screens are then
                                // closed through ActivitiesManager, leaving LoginAct on top.
                                finish();
                                ActivitiesManager.getAppManager().finishNewActivity(ReplacePhoneActivity.class);
                                ActivitiesManager.getAppManager().finishNewActivity(MainActivity.class);
                            } else {
                                UIShowUtils.showToastL("修改失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIShowUtils.showToastL("修改失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        //错误的返回
                        NormalUtils.showInterFailReason();
                    }
                });
    }

}
