/*
 * Login screen that signs a user in either with a phone number plus a verification code, or
 * through a third-party platform authorization using ShareSDK. Button taps all go to onClick,
 * which checks the input and hands the phone number (and code) to the LoginUtils singleton. For
 * third-party login, authorize either reuses a cached authorization that is still valid or
 * requests the user profile. The listener callbacks then post messages through UIHandler, and
 * handleMessage copies the profile into the public user fields and passes the user id to
 * LoginUtils.sSOSetting. setCodeTime runs a once-per-second countdown on the code button, using
 * the shared time field and one Timer that onDestroy cancels.
 */
package com.syletra.skfusionmedia.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.InputUtils;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.NumberUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginAct extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Message codes for handleMessage; only MSG_LOGIN, MSG_AUTH_CANCEL and MSG_AUTH_ERROR are sent
     * from this class.
     */
    private static final int MSG_USERID_FOUND=1;
    private static final int MSG_LOGIN=2;
    private static final int MSG_AUTH_CANCEL=3;
    private static final int MSG_AUTH_ERROR=4;
    private static final int MSG_AUTH_COMPLETE=5;
    private EditText et_password;
    private TextView tv_login;
    private TextView tv_Register,tv_Register2;
    private TextView checkbox,tv_weixin;
    private Button btn_code;
    private EditText et_phone;
    private CheckBox checkBox_show_or_hidden;
    private ImageView iv_left;
    private String phoneNum="";
    private LinearLayout root_view;
    private Double latitude;
    private Double longitude;
    private static final String TAG="LoginAct";
    private Platform plat;
    /**
     * Third-party profile fields, filled by authorize or by the MSG_LOGIN branch of handleMessage
     * before LoginUtils.sSOSetting is called.
     */
    public String userId;
    public String nickName;
    public String gender;
    public String headImg;
    private TimerTask task;
    /**
     * Shared between setCodeTime and its timer task; reset to 60 each time a countdown starts and
     * decremented once per tick.
     */
    private int time = 60;// 重新获得验证码倒计时
    public boolean isJumpHomePage;//是否进入首页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * Puts the flag in the "jumpHomePage" extra; initView reads it back into isJumpHomePage,
     * defaulting to false when the extra is absent.
     */
    public static void startDetailActivity(Context context, boolean jumpHomePage) {
        Intent intent = new Intent(context, LoginAct.class);
        intent.putExtra("jumpHomePage", jumpHomePage);
        context.startActivity(intent);
    }

    private void initView() {
        isJumpHomePage=getIntent().getBooleanExtra("jumpHomePage",false);
        tv_login=findViewById(R.id.tv_login);
        tv_Register=findViewById(R.id.tv_Register);
        tv_Register2=findViewById(R.id.tv_Register2);
        et_password=findViewById(R.id.et_password);
        et_phone=findViewById(R.id.et_phone);
        root_view=findViewById(R.id.root_view);
        checkbox=findViewById(R.id.checkbox);
        btn_code=findViewById(R.id.btn_code);
        tv_weixin=findViewById(R.id.tv_weixin);
        checkBox_show_or_hidden=findViewById(R.id.checkBox_show_or_hidden);
        // Login is only allowed while this box is ticked, so it always starts unticked.
        checkBox_show_or_hidden.setChecked(false);
        iv_left=findViewById(R.id.iv_left);
        if(!TextUtils.isEmpty(phoneNum)&&isNumberIsAPhone(phoneNum)){
            et_phone.setText(phoneNum);
            et_password.requestFocus();
        }
        // The 11-character cap matches the length that isNumberIsAPhone accepts.
        NumberUtils.setEditTextMaxInput(11, et_phone);
        et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Logs whether a session id is already stored.
        LogUtils.e(TAG, "状态" + (SpUtils.getSessionId() != null));
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_login.setOnClickListener(this);
        tv_Register.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        root_view.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_Register2.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Without the box ticked, no request is made; a toast asks the user to agree to
                // the user service agreement and privacy policy.
                if (checkBox_show_or_hidden.isChecked()) {
                    beginLogin();
                } else {
                    UIShowUtils.showToastL("登录是否同意《用户服务协议》和《隐私政策》");
                }
                break;
            case R.id.tv_Register:
                BasicWebActivity.startDetailActivity(this, "", "","https://app.example/articleh5/html/privacy.html", "","https://app.example/articleh5/html/privacy.html");
                break;
            case R.id.tv_Register2:
                BasicWebActivity.startDetailActivity(this, "", "","https://app.example/articleh5/html/xczxPrivacy.html", "","https://app.example/articleh5/html/xczxPrivacy.html");
                break;
            case R.id.root_view:
                // Debounced so that repeated taps on the background don't keep toggling the
                // keyboard; the tap closes the soft input.
                if (NormalUtils.isFastClick()) {
                    return;
                }
                NormalUtils.closeInputWhenClickEmpty(this,root_view);
                break;
            case R.id.tv_weixin:
                // The waiting dialog shown here is dismissed in authorize once the profile request
                // is issued, or in onError/onCancel.
                WaittingDailog.showMessage(this,false);
                authorize(new Wechat());
                break;
            case R.id.btn_code:
                // Checks run in order: empty input first, then the format check, so
                // isNumberIsAPhone never sees an empty string from here.
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UIShowUtils.showToastL("手机号不能为空");
                    return;
                } else {
                    if (!isNumberIsAPhone(phone)) {
                        UIShowUtils.showToastL("请检查手机号是否正确");
                        return;
                    }
                }
                InputUtils.hideInputKeyboard(et_phone);
                LoginUtils.getInstance().setOnResponseListener(this,phone);
                break;
        }
    }
    /**
     * 授权操作
     */
    private void authorize(Platform plat) {
        // Kept in a field so that onDestroy can remove the account afterwards.
        this.plat=plat;
        if (plat.isAuthValid()) {
            userId= plat.getDb().getUserId();
            nickName=plat.getDb().getUserName();
            gender=plat.getDb().getUserGender();
            headImg=plat.getDb().getUserIcon();
            // Any gender value other than "m", including null or empty, ends up as the female
            // label on this path.
            if("m".equals(gender)){
                gender="男";
            }else{
                gender="女";
            }

            // A cached authorization is only reused if it carries a user id; otherwise it falls
            // through to a fresh profile request.
            if (!TextUtils.isEmpty(userId)) {
                LogUtils.e(TAG,"三方授权微信用户ID："+userId+"昵称"+nickName+"性别"+gender+"用户头像"+headImg);
                LoginUtils.getInstance().sSOSetting(this,userId);
                return;
            }
        }
        // The result of showUser arrives through onComplete, onError or onCancel, which this
        // activity implements.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
        WaittingDailog.dissMissDialog();
    }
    /**
     * 登录接口
     */
    private void beginLogin(){
        // The debounce check comes before validation, so a fast second tap is ignored silently.
        if (NormalUtils.isFastClick()) {
            return;
        }
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UIShowUtils.showToastL("手机号不能为空");
            return;
        }
        // et_password holds the verification code, as the toast text shows.
        if (TextUtils.isEmpty(password)) {
            UIShowUtils.showToastL("请输入验证码");
            return;
        }
        if (!isNumberIsAPhone(phone)) {
            UIShowUtils.showToastL("请检查手机号是否正确");
            return;
        }
        InputUtils.hideInputKeyboard(et_password);
        LoginUtils.getInstance().login(this,phone,password);

    }
    //验证是否手机号
    public boolean isNumberIsAPhone(String number) {
        // Matches only the whole string: an 11-digit number starting with 1 and a second digit
        // from 3 to 9. For example, 13812345678 passes, while 12812345678 and 1381234567 fail. A
        // null argument is not handled, so callers check for empty input first.
        String regex = "[1][3456789]\\d{9}";
        return number.matches(regex);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Only the user-info action is handled. When the stored gender is empty, "0" is passed as
        // the source in its place, and the avatar URL is read from the "headimgurl" key of the
        // returned map.
        if (arg1 == Platform.ACTION_USER_INFOR) {
            // 在子线程中将Message类型的对象发送到主线程
            if(TextUtils.isEmpty(arg0.getDb().getUserGender())){
                login(arg0.getDb().getUserName(), arg0.getDb().getUserId(),arg2,arg2.get("headimgurl").toString(),"0");
            }else{
                login(arg0.getDb().getUserName(), arg0.getDb().getUserId(),arg2,arg2.get("headimgurl").toString(),arg0.getDb().getUserGender());
            }

        }
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        WaittingDailog.dissMissDialog();
        // Only failures of the user-info request produce a toast, and the toast is sent through
        // UIHandler rather than shown directly.
        if (arg1 == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        WaittingDailog.dissMissDialog();
        if (arg1 == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    // 执行登录
    private void login(String userName, String userId,HashMap<String, Object> userInfo,String headImg,String source) {
        // Packs the id into obj and the name, avatar and source into the bundle, so that
        // handleMessage can read them on the UI side. An empty or null source is stored as "".
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = userId;
        Bundle data = new Bundle();
        data.putString("userName", userName);
        data.putString("headImg", headImg);
        if(TextUtils.isEmpty(source)){
            data.putString("source", "");
        }else{
            data.putString("source", source);
        }
        msg.setData(data);
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                userId = (String) msg.obj;
                nickName=msg.getData().get("userName").toString();
                // On this path gender takes the raw source value (the platform's gender string, or
                // "0"), not the mapped labels that authorize uses.
                gender=msg.getData().get("source").toString();
                headImg=msg.getData().get("headImg").toString();
                LogUtils.e(TAG,"三方授权微信用户ID："+userId+"昵称"+nickName+"性别"+gender+"用户头像"+headImg);
                LoginUtils.getInstance().sSOSetting(this, (String) msg.obj);
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // plat is only set once authorize has run, so the null check covers sessions that never
        // used third-party login.
        if(plat!=null){
            plat.removeAccount(true);
        }
        // Stops any running countdown. The Timer can't be scheduled again after this.
        timer.cancel();
        ActivitiesManager.getAppManager().finishNewActivity(LoginAct.class);
    }

    /**
     * Starts with delay 0 and a 1000 ms period. Ticks show 60 down to 0 (61 ticks), and on the
     * tick where time is -1 the button is re-enabled, its label restored and the task cancelled.
     * Updates go through runOnUiThread because TimerTask runs on the timer's own thread.
     */
    public void setCodeTime() {
        btn_code.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time < 0) {
                            btn_code.setEnabled(true);
                            btn_code.setText("获取验证码");
                            task.cancel();
                        } else {
                            btn_code.setText("重新获取( " + time + " )");
                        }
                        time--;
                    }
                });
            }
        };
        time = 60;
        timer.schedule(task, 0, 1000);
    }
    /**
     * A field initializer, so the Timer exists from construction and onDestroy can cancel it even
     * if setCodeTime never ran.
     */
    private Timer timer = new Timer();
}
