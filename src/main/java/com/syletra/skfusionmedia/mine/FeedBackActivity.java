/*
 * Collects user feedback: the user picks one of five fixed category labels from a grid, enters
 * feedback text and a phone number, and may pick up to nine images from storage with the Matisse
 * picker. The submit button validates the text and the phone number before calling uploadContent,
 * which sends the session id, text, phone and chosen category as parameters of an OkGo GET
 * request. The activity closes only when the JSON reply has status "100". The photo grid and the
 * picker share pathList, whose last entry is always the "add" tile; picked paths sit before it.
 */
package com.syletra.skfusionmedia.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.view.SyleTraGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.ShowNetWorkImageActivity;
import com.syletra.skfusionmedia.utils.InputUtils;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.GlideEngine;
import com.syletra.skfusionmedia.view.WaittingDailog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {


    private ImageView iv_left;
    private TextView tv_center;
    private TextView tv_submit;
    private EditText et_phone;
    private SyleTraGridView gv_photo;
    private EditText et_content;
    private GridViewImageAddAdapter gridViewImageAddAdapter;
    /**
     * Holds picked image paths followed by the "add" tile, so its size is the image count plus
     * one.
     */
    private List<String> pathList;
    private int index;
    private GridView noScrollgridview;
    private FeedBackAdapter feedBackAdapter;
    private List<String> stringList;
    /**
     * Category label sent as "type"; it starts as the first label and changes on each tap in the
     * category grid.
     */
    private String problem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_feedback);
        iv_left = findViewById(R.id.iv_left);
        tv_center = findViewById(R.id.tv_center);
        tv_submit = findViewById(R.id.tv_submit);
        et_phone = findViewById(R.id.et_phone);
        gv_photo = findViewById(R.id.gv_photo);
        et_content = findViewById(R.id.et_content);
        noScrollgridview = findViewById(R.id.noScrollgridview);

        tv_center.setText(R.string.txt_mine_tv_feedback);
        initGridViewImageAdd();

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });
        stringList = new ArrayList<>();
        stringList.add("闪退问题");
        stringList.add("卡顿问题");
        stringList.add("程序错误");
        stringList.add("功能建议");
        stringList.add("其他");
        feedBackAdapter = new FeedBackAdapter(this, stringList);
        noScrollgridview.setAdapter(feedBackAdapter);
        // Preselects the first label, so a user who never taps the grid still submits a valid
        // category.
        problem = stringList.get(0);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gives the tapped position to the adapter, which uses it to redraw the selection
                // in the grid.
                feedBackAdapter.upDateHashMap(position);
                problem = stringList.get(position);

            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any toast, so the message is not covered by the
                // keyboard.
                InputUtils.hideInputKeyboard(et_phone);
                // The checks run in a fixed order (content, empty phone, phone format), and only
                // the first failure is shown.
                if (TextUtils.isEmpty(et_content.getText())) {
                    UIShowUtils.showToastL("请输入反馈内容");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText())) {
                    UIShowUtils.showToastL(R.string.input_number);
                    return;
                }
                if (!isNumberIsAPhone(et_phone.getText().toString())) {
                    UIShowUtils.showToastL("请检查手机号是否正确");
                    return;
                }
                uploadContent();
            }
        });
    }


    /**
     * Matches the whole string: a leading 1, one digit from 3 to 9, then nine digits, for 11
     * digits in all. For example, "13912345678" passes, but "12912345678" and a 10-digit number
     * fail.
     */
    public boolean isNumberIsAPhone(String number) {
        String str = "[1][3456789]\\d{9}"; //11位手机号
        return number.matches(str);
    }


    private void initGridViewImageAdd() {
        // Sets up the photo grid with only the "add" tile, so the first tap on the grid opens the
        // picker.
        index = 0;
        pathList = new ArrayList<>();
        pathList.add("add");
        gridViewImageAddAdapter = new GridViewImageAddAdapter(pathList, this);
        gv_photo.setAdapter(gridViewImageAddAdapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //首先判断权限
                if (ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The click ends here. If access is granted, onRequestPermissionsResult opens
                    // the picker whatever tile was tapped.
                    ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, UrlContentStringUtils.REQUEST_PERMISSION_CODE);
                    return;
                }
                // The last position is always the "add" tile, and its index equals the image
                // count, so 9 minus it is the number of slots left. For example, 3 images give
                // size 4, "add" at position 3, and at most 6 more picks.
                if (position == pathList.size() - 1) {
                    startSelector(9 - position);
                } else {
                    // Copies every path except the trailing "add" into an array for the viewer.
                    // The tapped position is not passed, so the viewer gets the full list.
                    String[] paths = new String[pathList.size() - 1];
                    for (int i = 0; i < pathList.size() - 1; i++) {
                        paths[i] = pathList.get(i);
                    }
                    Intent intent = new Intent(FeedBackActivity.this, ShowNetWorkImageActivity.class);
                    intent.putExtra("urls", paths);
                    startActivity(intent);
                }
            }
        });
    }


    private void uploadContent() {
        // Shows the waiting dialog. Both onSuccess and onError dismiss it.
        WaittingDailog.showMessage(this, false);
        // All fields go as query parameters of a GET request. appCode is a fixed value.
        OkGo.<String>get(UrlContentStringUtils.addUserFeedback())
                .params("sessionId", SpUtils.getSessionId())
                .params("appCode", "xczxapp")
                .params("content", et_content.getText().toString())
                .params("phone", et_phone.getText().toString())
                .params("type", problem)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the full request URL at error level when the request starts.
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        // The dialog is closed before parsing, so a body that is not valid JSON
                        // shows the failure toast and leaves no dialog showing.
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any status other than "100" keeps the activity open and shows the
                            // failure toast. A reply with no "status" key throws JSONException and
                            // shows the same toast.
                            if ("100".equals(jsonObject.getString("status"))) {
                                FeedBackActivity.this.finish();
                            } else {
                                UIShowUtils.showToastL("反馈失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIShowUtils.showToastL("反馈失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network or HTTP failure, the dialog is dismissed and a shared
                        // helper shows the failure reason. The form keeps its input, so the user
                        // can submit again.
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE_CHOOSE is the request code given to forResult in startSelector; other results are ignored.
        if (requestCode == UrlContentStringUtils.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The picker's result is appended to the images already chosen and "add" is appended
            // again so it stays the last entry, which the click handler relies on.
            pathList.remove(pathList.size() - 1);
            // obtainPathResult returns the file paths of the images picked, in the order the
            // picker reports them.
            pathList.addAll(Matisse.obtainPathResult(data));
            pathList.add("add");
            gridViewImageAddAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_PERMISSION_CODE is the request code used when asking for storage access from the photo grid.
        if (requestCode == UrlContentStringUtils.REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Works out the remaining slots from the current list instead of a tapped
                // position: size - 1 images are already picked. For example, size 1 allows 9
                // picks.
                startSelector(9 - (pathList.size() - 1));
            } else {
                UIShowUtils.showToastL("未经授权，无法选择图片");
            }
        }
    }

    /**
     * selectedSize caps how many images the picker allows, so the image count cannot pass nine.
     * The picker returns its result to onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void startSelector(int selectedSize) {
        Matisse.from(this)
                .choose(MimeType.ofImage())//只显示图片
                .countable(true)//有序选择图片
                .maxSelectable(selectedSize)//最大选择数量
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new GlideEngine())//图片加载方式
                .forResult(UrlContentStringUtils.REQUEST_CODE_CHOOSE); //请求码
    }

}
