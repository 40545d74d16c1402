/*
 * Lets the signed-in user close their account after confirming in a dialog. onCreate fetches the
 * user's details with the stored session id and keeps the phone from them. The dialog's confirm
 * button needs that phone to be non-empty before loginout passes it to the log-off URL. When the
 * response status is "100", the BaseSetting preferences are cleared, LoginAct is started and the
 * open screens are finished; any other status only shows a failure toast. Both requests show the
 * waiting dialog and dismiss it in either callback.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.bean.UserBean;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutActivity extends BaseActivity {
  private TextView tv_outLogin;
  private ImageView iv_left;
  /**
   * Set only by a successful getUserDetailInfo. It stays null if that request fails or returns
   * another status, and the confirm button then refuses to go on.
   */
  private String phone;
    /**
     * Kept in a field so that the cancel and confirm listeners, created before the dialog exists,
     * can dismiss it. Each tap on tv_outLogin builds a new dialog and overwrites this field.
     */
    private AlertDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        initView();
        getUserDetailInfo();
    }

    private void initView() {
      tv_outLogin = findViewById(R.id.tv_outLogin);
      iv_left = findViewById(R.id.iv_left);
      iv_left.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              finish();
          }
      });
      tv_outLogin.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              logoutDialog(LogoutActivity.this);
          }
      });
    }

    /**
     * Builds the confirmation dialog from dialog_hint and replaces its tips text with the log-off
     * question. The listeners read logoutDialog only when clicked, which is after create() has
     * assigned it.
     */
    public void logoutDialog(Context context) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        View inflate = View.inflate(context, R.layout.dialog_hint, null);
        TextView tv_cancle = inflate.findViewById(R.id.tv_cancle);
        TextView tv_ok = inflate.findViewById(R.id.tv_ok);
        TextView tv_tips = inflate.findViewById(R.id.tv_tips);
        tv_tips.setText("是否确认注销账户？");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against confirming before the detail request has supplied the phone; the
                // dialog stays open and a toast is shown instead.
                if (!TextUtils.isEmpty(phone)) {
                    logoutDialog.dismiss();
                    loginout();
                } else {
                    UIShowUtils.showToastL("手机号不能为空");
                }
            }
        });
        normalDialog.setView(inflate);
        // 显示
        logoutDialog = normalDialog.create();
        logoutDialog.show();
    }

    private void getUserDetailInfo() {
        // The waiting dialog is closed at the start of both callbacks, so a JSON parse failure
        // still leaves the screen usable.
        WaittingDailog.showMessage(this, false);
        OkGo.<String>get(UrlContentStringUtils.getUserDetailInfo())
                .params("sessionId", SpUtils.getSessionId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Any status other than "100" is ignored without a message, leaving
                            // phone unset.
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                UserBean userBean = JsonUtil.parseJsonToBean(data.toString(), UserBean.class);
                             phone = userBean.phone;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    public void loginout() {
        WaittingDailog.showMessage(this, false);
        // The phone goes into UrlContentStringUtils.logOff to build the URL; no further parameters
        // are added to this request.
        OkGo.<String>get(UrlContentStringUtils.logOff(phone)).execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e("BaseActivity", response.body());
                WaittingDailog.dissMissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))) {
                        UIShowUtils.showToastL("注销成功");
                        // The BaseSetting preferences are cleared before LoginAct is started.
                        SpUtils.cleanXmlDataComit("BaseSetting");
                        startActivity(new Intent(LogoutActivity.this, LoginAct.class));
                        // MainActivity and SetUpActivity are handed to ActivitiesManager to be
                        // finished, and this screen then finishes itself once LoginAct has been
                        // started.
                        ActivitiesManager.getAppManager().finishNewActivity(MainActivity.class);
                        ActivitiesManager.getAppManager().finishNewActivity(SetUpActivity.class);
                        finish();
                    } else {
                        UIShowUtils.showToastL("注销失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                WaittingDailog.dissMissDialog();
                NormalUtils.showInterFailReason();
            }
        });
    }
}
