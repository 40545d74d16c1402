/*
 * Runs a phone-number screen that either registers a new user or binds a phone to an account that
 * signed in another way, based on whether the "OtherLogin" intent extra is set. The phone field is
 * checked against an 11-digit pattern before a code request or a submit is passed on. Submit is
 * accepted only while the agreement checkbox is ticked, and the title text then picks the path:
 * registration is handed to LoginUtils, while binding sends a GET whose profile fields come from a
 * live LoginAct or MainActivity. A successful bind stores the returned session in preferences,
 * opens MainActivity and closes the login and current screens. A shared Timer and the `time`
 * counter drive the code button's countdown, and the timer is cancelled in onDestroy.
 */
package com.syletra.skfusionmedia.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.bean.UserBean;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.InputUtils;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.NumberUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginAct";

    /**
     * 手机号码
     */
    private EditText et_phone;
    /**
     * 验证码
     */
    private EditText et_password;

    /**
     * 显示主题布局
     */
    private LinearLayout root_view;

    /**
     * Starts empty and nothing shown reassigns it, so the prefill branch in initView only runs if
     * this value is set elsewhere.
     */
    private String phoneNum = "";
    private Button btn_code;
    private CheckBox checkBox_show_or_hidden;
    private CheckBox checkBox_show_or_hidden1;
    private ImageView iv_left;
    /**
     * Countdown state shared by setCodeTime and its UI runnable: `task` is the current tick job,
     * `time` the seconds left, and `timer` the single background scheduler for the whole activity.
     */
    private TimerTask task;
    private int time = 60;
    private Timer timer = new Timer();
    private TextView tv_Register;
    private TextView tv_Register2;
    private TextView tv_center;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops any remaining ticks from posting updates to btn_code
        // once the activity is being torn down.
        timer.cancel();
        super.onDestroy();
    }

    private void initView() {
        checkBox_show_or_hidden1 = (CheckBox) findViewById(R.id.checkBox_show_or_hidden1);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_center = (TextView) findViewById(R.id.tv_center);
        // A non-empty "OtherLogin" extra switches the title and submit label to the bind wording;
        // extractCheck later reads the title text back to choose between registering and binding.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("OtherLogin"))) {
            tv_center.setText(R.string.txt_bind_cell_phone);
            tv_submit.setText(R.string.txt_bind_cell_phone);
        } else tv_center.setText(R.string.txt_register);

        et_password = (EditText) findViewById(R.id.et_password);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_code = (Button) findViewById(R.id.btn_code);
        root_view = (LinearLayout) findViewById(R.id.root_view);
        checkBox_show_or_hidden = (CheckBox) findViewById(R.id.checkBox_show_or_hidden);
        checkBox_show_or_hidden.setChecked(false);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        if (!TextUtils.isEmpty(phoneNum) && isNumberIsAPhone(phoneNum)) {
            et_phone.setText(phoneNum);
            et_password.requestFocus();
        }
        // Caps the phone field at 11 characters, the exact length isNumberIsAPhone accepts, and
        // limits it to numeric input.
        NumberUtils.setEditTextMaxInput(11, et_phone);
        et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_submit.setOnClickListener(this);
        root_view.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        tv_Register = (TextView) findViewById(R.id.tv_Register);
        tv_Register2 = (TextView) findViewById(R.id.tv_Register2);
        tv_Register.setOnClickListener(this);
        tv_Register2.setOnClickListener(this);
        checkBox_show_or_hidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the caret, so it is put back at the
                // end of the typed text.
                et_password.setSelection(et_password.getText().toString().length());
            }
        });

        // Opens the keyboard on the phone field after a 200 ms delay.
        InputUtils.showInputKeyboardDelay(et_phone, 200);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                // When NormalUtils.isFastClick reports a rapid repeat tap, the tap is ignored
                // before the keyboard is closed.
                if (NormalUtils.isFastClick()) {
                    return;
                }
                //点击空白处收起输入法
                NormalUtils.closeInputWhenClickEmpty(RegisterActivity.this, root_view);
                break;
            case R.id.btn_code:
                // 获取验证码
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UIShowUtils.showToastL("手机号不能为空");
                    return;
                }
                // Validation runs before the keyboard is hidden and before LoginUtils is called,
                // so an empty or malformed number never leaves this screen.
                if (!isNumberIsAPhone(phone)) {
                    UIShowUtils.showToastL("请检查手机号是否正确");
                    return;
                }
                InputUtils.hideInputKeyboard(et_phone);
                LoginUtils.getInstance().setOnResponseListener(this, phone);
                break;
            case R.id.tv_submit:
                // 提交
                if (checkBox_show_or_hidden1.isChecked()) {
                    beginLogin();
                } else {
                    UIShowUtils.showToastL("确认是否同意《用户服务协议》和《隐私政策》");
                }

                break;
            // Each of the two agreement links opens BasicWebActivity on its own page.
            case R.id.tv_Register:
                BasicWebActivity.startDetailActivity(RegisterActivity.this, "", "", "https://app.example/articleh5/html/privacy.html", "", "https://app.example/articleh5/html/privacy.html");
                break;
            case R.id.tv_Register2:
                BasicWebActivity.startDetailActivity(RegisterActivity.this, "", "", "https://app.example/articleh5/html/xczxPrivacy.html", "", "https://app.example/articleh5/html/xczxPrivacy.html");
                break;
            default:
                break;
        }
    }


    /**
     * //手机号登录开始登录,或者去注册
     */
    private void beginLogin() {
        // The same fast-click guard as the background tap, so a double tap on submit sends only
        // one request.
        if (NormalUtils.isFastClick()) {
            return;
        }
        extractCheck();
    }

    /**
     * 判断是否为手机号
     */
    public boolean isNumberIsAPhone(String number) {
        // Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9. For example,
        // "13812345678" matches, while "12812345678" fails on its second digit and "1381234567"
        // fails for having only 10 digits.
        return number.matches("[1][3456789]\\d{9}");
    }

    /**
     * 提取验证方法
     */
    private void extractCheck() {

        String phone = et_phone.getText().toString().trim();
        String code = et_password.getText().toString().trim();

        // The checks run in order (empty phone, empty code, phone format), and the first failure
        // shows its toast and stops.
        if (TextUtils.isEmpty(phone)) {
            UIShowUtils.showToastL("手机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            UIShowUtils.showToastL("验证码不能为空");
            return;
        }

        if (!isNumberIsAPhone(phone)) {
            UIShowUtils.showToastL("请检查手机号是否正确");
            return;
        }

        InputUtils.hideInputKeyboard(et_password);
        // When the title reads the registration text, the phone and code go to LoginUtils. Any
        // other title, meaning the bind wording set in initView, takes the bind path.
        if (tv_center.getText().equals("注册")) {
            LoginUtils.getInstance().setOnResponseListener(this, phone, code);
        } else {
            // Profile data for binding comes from an open LoginAct, or failing that from an open
            // MainActivity. If neither is found through ActivitiesManager, nothing is sent and no
            // message is shown.
            LoginAct ac = (LoginAct) ActivitiesManager.getAppManager().getActivity(LoginAct.class);
            if (ac != null) bindPhone(phone, code, ac);
            else {
                MainActivity ac2 = (MainActivity) ActivitiesManager.getAppManager().getActivity
                        (MainActivity.class);
                if (ac2 != null) bindPhone2(phone, code, ac2);
            }
        }

    }


    public void bindPhone(String phone, String code, LoginAct loginAct) {
        // Opens the waiting dialog with false passed as its flag; each callback path below
        // dismisses it.
        WaittingDailog.showMessage(RegisterActivity.this, false);

        // Sends the phone and code together with appCode and the LoginAct's nickName, userId (as
        // "key"), headImg and gender as query parameters.
        OkGo.<String>get(UrlContentStringUtils.getBindPhone())
                .params("phone", phone)
                .params("appCode", SpUtils.getAppCode())
                .params("code", code)
                .params("nickName", loginAct.nickName)
                .params("key", loginAct.userId)
                .params("headImg", loginAct.headImg)
                .params("gender", loginAct.gender)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the full URL and parameter set when the request starts.
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only a status string of "100" counts as success, and its "data"
                            // object is passed to setStringData. Any other status is shown as a
                            // wrong verification code, while a body that is not JSON or lacks
                            // "status" or "data" raises JSONException and shows the generic
                            // failure.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                setStringData(jsonObject1);
                            } else UIShowUtils.showToastL("验证码不正确");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            NormalUtils.showInterFailReason();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        // Network or HTTP errors dismiss the dialog and show the generic failure
                        // reason.
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * Same request and response handling as bindPhone, except the profile fields are read from the
     * MainActivity instance.
     */
    public void bindPhone2(String phone, String code, MainActivity mainActivity) {
        WaittingDailog.showMessage(RegisterActivity.this, false);

        OkGo.<String>get(UrlContentStringUtils.getBindPhone())
                .params("phone", phone)
                .params("appCode", SpUtils.getAppCode())
                .params("code", code)
                .params("nickName", mainActivity.nickName)
                .params("key", mainActivity.userId)
                .params("headImg", mainActivity.headImg)
                .params("gender", mainActivity.gender)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                setStringData(jsonObject1);
                            } else UIShowUtils.showToastL("验证码不正确");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            NormalUtils.showInterFailReason();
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

    /**
     * 开始倒计时
     */
    public void setCodeTime() {
        // The button stays disabled until the countdown runs past zero.
        btn_code.setEnabled(false);
        task = new TimerTask() {
            public void run() {
                // TimerTask.run executes on the Timer's background thread, so the button changes
                // are posted to the UI thread.
                RegisterActivity.this.runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        // Starting from 60, the ticks at 0 s through 60 s show 60 down to 0 while
                        // `time` drops to -1. The tick at 61 s then sees -1, re-enables the
                        // button, restores its label and cancels this task.
                        if (time < 0) {
                            btn_code.setEnabled(true);
                            btn_code.setText("获取验证码");
                            // 清空
                            task.cancel();
                        } else {
                            btn_code.setText("重新获取( " + time + " )");
                        }
                        time--;
                    }
                });
            }
        };
        // The counter is reset before scheduling, so every countdown starts from 60 no matter
        // where the previous one stopped.
        time = 60;
        // The first tick runs immediately, and later ticks run every 1000 ms.
        timer.schedule(task, 0, 1000);

    }

    private void setStringData(JSONObject jsonObject) {
        // Maps the "data" object onto UserBean and writes its fields into the "BaseSetting" store;
        // userId is saved under both "uid" and "UserId".
        UserBean userBean = JsonUtil.parseJsonToBean(jsonObject.toString(), UserBean.class);
        SpUtils.setStringData("BaseSetting", "sessionId", userBean.sessionId);
        SpUtils.setStringData("BaseSetting", "uid", userBean.userId);
        SpUtils.setStringData("BaseSetting", "headImg", userBean.headImg);
        SpUtils.setStringData("BaseSetting", "fullName", userBean.fullName);
        SpUtils.setStringData("BaseSetting", "UserId", userBean.userId);
        SpUtils.setStringData("BaseSetting", "authorUserId", userBean.authorUserId);
        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
        // 移除自己登录页面
        ActivitiesManager.getAppManager().finishNewActivity(LoginAct.class);
        finish();
    }

}
