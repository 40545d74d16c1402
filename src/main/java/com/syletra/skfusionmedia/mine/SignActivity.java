/*
 * One screen edits either the personal signature or the user name. The mode is chosen by comparing
 * the header text, taken from the "title" extra, with "设置个性签名". The mode decides the empty-input
 * toast, the length limit (50 or 16 via MyLengthFilter) and how the value is saved. A signature is
 * sent to the server with the session id and, on status "100", written into
 * PersonalInformationActivity. A name is handed to that activity directly without a request. Both
 * paths fetch PersonalInformationActivity from ActivitiesManager, so they expect it to be open.
 */
package com.syletra.skfusionmedia.mine;

import android.os.Bundle;
import android.text.InputFilter;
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
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.MyLengthFilter;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity {

    private EditText et_sign;
    private TextView tv_center;
    private ImageView iv_left;
    private TextView tv_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        tv_center = (TextView) findViewById(R.id.tv_center);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        // Every later mode check compares tv_center's text, so the caller's title alone decides
        // between signature and name mode.
        tv_center.setText(getIntent().getStringExtra("title"));
        et_sign = (EditText) findViewById(R.id.et_sign);

        //修改名字显示
        if (TextUtils.isEmpty(getIntent().getStringExtra("text"))) {
            // With no "text" extra, the title doubles as the hint. Otherwise the current value is
            // prefilled for editing.
            et_sign.setHint(getIntent().getStringExtra("title"));
        } else {
            et_sign.setText(getIntent().getStringExtra("text"));
        }
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emptiness check does not trim, so input made only of spaces passes and gets
                // saved.
                if (TextUtils.isEmpty(et_sign.getText())) {
                    if (tv_center.getText().equals("设置个性签名")) {
                        UIShowUtils.showToastL("签名不能为空");
                    } else {
                        UIShowUtils.showToastL("用户名不能为空");
                    }
                } else {

                    // Looked up before the branch, but only the name path uses it. The signature
                    // path fetches the activity again after the server replies.
                    PersonalInformationActivity person = (PersonalInformationActivity) ActivitiesManager
                            .getAppManager().getActivity(PersonalInformationActivity.class);
                    if (tv_center.getText().equals("设置个性签名")) {
                        saveUserSign(et_sign.getText().toString());
                    } else {
                        // The name is stored only in the open activity here, with no request, and
                        // the screen closes right away.
                        person.setUserName(et_sign.getText().toString());
                        finish();
                    }
                }

            }
        });
        if (tv_center.getText().equals("设置个性签名")) {
            // setFilters replaces any filters from the layout. Filters act only on later edits, so
            // text prefilled above that is longer than the limit stays as it is.
            et_sign.setFilters(new InputFilter[]{new MyLengthFilter(50, this)});
        } else {
            et_sign.setFilters(new InputFilter[]{new MyLengthFilter(16, this)});
        }

    }

    /**
     * 保存
     */
    private void saveUserSign(final String str) {
        // Shown before the request and dismissed in both onSuccess and onError.
        WaittingDailog.showMessage(this, false);
        // GET request with sessionId and sign as parameters. str is the text as it was at the
        // moment of the tap.
        OkGo.<String>get(UrlContentStringUtils.saveUserSign())
                .params("sessionId", SpUtils.getSessionId())
                .params("sign", str)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the request URL under BaseActivity's simple name, not this class's
                        // name.
                        LogUtils.e(BaseActivity.class.getSimpleName(),"请求的Url:"+request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(BaseActivity.class.getSimpleName(), response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jb = new JSONObject(response.body());
                            // Only status "100" counts as success and closes the screen. Other
                            // statuses show a failure toast. A body that is not JSON also shows the
                            // failure toast and leaves the screen open.
                            if ("100".equals(jb.getString("status"))) {

                                PersonalInformationActivity person = (PersonalInformationActivity) ActivitiesManager
                                        .getAppManager().getActivity(PersonalInformationActivity.class);
                                // Writes et_sign's current text rather than str, so an edit made
                                // while the request was running is what reaches the activity.
                                person.setSign(et_sign.getText().toString());
                                finish();
                            } else {
                                UIShowUtils.showToastL("设置签名失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIShowUtils.showToastL("设置签名失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure the screen stays open after the dialog closes and
                        // the shared failure message is shown.
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }

                });
    }

}
