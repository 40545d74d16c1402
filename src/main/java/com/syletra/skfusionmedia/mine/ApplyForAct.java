/*
 * Collects a village account application: a name, phone, region, address, optional remark and one
 * logo image, then sends it in two chained network calls. Tapping the photo grid checks storage
 * permission, opens a one-image picker, and swaps the grid's "add" placeholder for the chosen
 * local path. Submitting validates the fields, uploads the image file, replaces currentPhotoPath
 * with the URL the server returns, and then sends the form with that URL as the logo. The waiting
 * dialog shown before the upload stays open until the second call answers or the upload fails.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.pickerview.CityPickerView;
import com.example.shoppinglibrary.pickerview.listener.OnSimpleCitySelectListener;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:振兴号申请
 */
public class ApplyForAct extends BaseActivity {

    private SyleTraGridView gv_photo;
    private GridViewImageAddAdapter gridViewImageAddAdapter;
    /**
     * Grid items for the adapter. The list starts with the single sentinel "add", which the click
     * handler treats as the add-image cell. After a pick it holds exactly one local file path, and
     * upLoad reads that path at index 0.
     */
    private List<String> pathList;
    private int index;
    private TextView tv_submit;
    private ImageView iv_left;
    private CityPickerView mCityPickerView;
    private TextView tv_center;
    private EditText et_content;
    private EditText et_phone;
    private EditText et_address;
    private TextView tv_provinceName;
    private EditText et_rmake;
    /**
     * Null until the city picker reports a choice. isSubmit only checks the label text, so these
     * are filled whenever that label is non-empty.
     */
    private String provinceName; // 省份
    private String cityName; // 城市
    private String areaName; // 地区
    /**
     * Holds the picked local path after onActivityResult, and is then overwritten with the
     * uploaded URL in upLoad before add() sends it as "logo". isSubmit treats it as empty until an
     * image is picked.
     */
    private String currentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyfor);
        initView();
    }

    private void initView() {
        tv_center = findViewById(R.id.tv_center);
        tv_center.setText("振兴号申请");
        gv_photo = findViewById(R.id.gv_photo);
        tv_submit = findViewById(R.id.tv_submit);
        iv_left = findViewById(R.id.iv_left);
        mCityPickerView = new CityPickerView(this);
        et_content = findViewById(R.id.et_content);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        tv_provinceName = findViewById(R.id.tv_provinceName);
        et_rmake = findViewById(R.id.et_rmake);


        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubmit()) {
                    upLoad();
                }
            }
        });

        tv_provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.hideInputKeyboard(ApplyForAct.this);
                selectCity();
            }
        });

        index = 0;
        pathList = new ArrayList<>();

        // The literal "add" marks the tap-to-pick cell. onItemClick compares item text against it,
        // so a real path must never equal "add".
        pathList.add("add");

        gridViewImageAddAdapter = new GridViewImageAddAdapter(pathList, this);
        gv_photo.setAdapter(gridViewImageAddAdapter);

        //选择logo图
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The permission check runs on every tap, including taps that only preview an
                // already chosen image. When the user grants the permission,
                // onRequestPermissionsResult opens the picker directly.
                if (ContextCompat.checkSelfPermission(ApplyForAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code REQUEST_PERMISSION_CODE must match the check in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(ApplyForAct.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, UrlContentStringUtils.REQUEST_PERMISSION_CODE);
                } else {
                    // Once a picture is chosen the list has one item, so position is always 0
                    // here.
                    String path = pathList.get(position);
                    if (path.equals("add")) {

                        startSelector(1);

                    } else {
                        // The preview activity takes an array of URLs. Here it gets a one-element
                        // array holding the local file path.
                        String[] urls = new String[1];
                        urls[0] = pathList.get(position);
                        Intent intent = new Intent(ApplyForAct.this, ShowNetWorkImageActivity.class);
                        intent.putExtra("urls", urls);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void startSelector(int limit) {
        // Result code REQUEST_CODE_CHOOSE must match onActivityResult. With a limit of 1 the result list holds one
        // path, so only index 0 is read there.
        Matisse.from(ApplyForAct.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(limit)
                .capture(false)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())// 选择图片
                .forResult(UrlContentStringUtils.REQUEST_CODE_CHOOSE);
    }

    //判断输入信息是否为空
    private boolean isSubmit() {
        // The checks run top to bottom, and only the first empty field gets a toast. For example,
        // with a name filled in but no phone, only the phone prompt appears. The remark field is
        // not checked, so it may be empty.
        if (TextUtils.isEmpty(et_content.getText())) {
            UIShowUtils.showToastL("请输入乡村号主体名称");
            return false;
        }
        if (TextUtils.isEmpty(et_phone.getText())) {
            UIShowUtils.showToastL("请输入主体联系电话");
            return false;
        }

        if (TextUtils.isEmpty(tv_provinceName.getText())) {
            UIShowUtils.showToastL("请选择省市区");
            return false;
        }

        if (TextUtils.isEmpty(et_address.getText())) {
            UIShowUtils.showToastL("请输入详细地址");
            return false;
        }

        if (TextUtils.isEmpty(currentPhotoPath)) {
            UIShowUtils.showToastL("请设置logo图");
            return false;
        }
        return true;
    }

    //提交振兴号申请
    private void add() {
        // add() is only reached from upLoad's success branch, so "logo" is the server URL rather
        // than the local path. The form fields are sent as GET query parameters, along with the
        // stored user id.
        OkGo.<String>get(UrlContentStringUtils.add())
                .params("revitalizationName", et_content.getText().toString())
                .params("phone", et_phone.getText().toString())
                .params("logo", currentPhotoPath)
                .params("address", et_address.getText().toString())
                .params("rmake", et_rmake.getText().toString())
                .params("provinceName", provinceName)
                .params("cityName", cityName)
                .params("areaName", areaName)
                .params("userId", SpUtils.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        // The dialog was opened in upLoad and left open across the chained call,
                        // so it is closed here on both success and failure.
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");

                            // Only the status string "100" counts as success. In that case the
                            // screen closes; any other status, or a malformed body, keeps the form
                            // open for another try.
                            if ("100".equals(status)) {
                                UIShowUtils.showToastL("乡村号申请成功");
                                finish();
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIShowUtils.showToastL("获取数据失败");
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

    private void selectCity() {
        // 监听选择点击事件及返回结果
        mCityPickerView.setTextSize(11);
        // The listener has two callbacks. The three-part one stores the province, city and area
        // for the request, and the text one fills the label that isSubmit checks.
        mCityPickerView.setOnCitySelectListener(new OnSimpleCitySelectListener() {
            @Override
            public void onCitySelect(String province, String city, String area) {

                provinceName = province;
                cityName = city;
                areaName = area;
            }

            @Override
            public void onCitySelect(String text) {
                tv_provinceName.setText(text);
            }
        });
        mCityPickerView.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled. The result is read from grantResults[0]
        // because a single permission was requested.
        if (requestCode == UrlContentStringUtils.REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startSelector(1);
            } else {
                UIShowUtils.showToastL("未经授权，无法选择图片");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // If the picker is cancelled or returns another code, the current selection and grid stay
        // unchanged.
        if (requestCode == UrlContentStringUtils.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            //获取返回的本地数据集合
            currentPhotoPath = Matisse.obtainPathResult(data).get(0);

            if (currentPhotoPath != null) {
                // Clearing the list removes the "add" sentinel, so the grid then shows only the
                // chosen image, and later taps open the preview instead of the picker.
                pathList.clear();
                pathList.add(currentPhotoPath);
                gridViewImageAddAdapter.notifyDataSetChanged();
            } else {
                UIShowUtils.showToastL("相册地址为空");
            }
        }
    }

    /**
     * Uploads the chosen file as a multipart POST under the field "uploadFiles". On status "100"
     * it reads data.url and chains into add(). Every other outcome closes the dialog.
     */
    private void upLoad() {

        WaittingDailog.showMessage(ApplyForAct.this, true);

        // This reads pathList rather than currentPhotoPath, because after an earlier attempt
        // currentPhotoPath may already hold a server URL while pathList still holds the local
        // file.
        OkGo.<String>post(UrlContentStringUtils.uploadFiles())
                .params("uploadFiles", new File(pathList.get(0)))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());

                        try {
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");
                            if ("100".equals(status)) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // This overwrite is what turns the logo parameter into a remote
                                // URL. A repeated submit therefore uploads the local file again.
                                currentPhotoPath = jsonObject.getString("url");
                                add();
                            } else {
                                UIShowUtils.showToastL("图片上传失败");
                                WaittingDailog.dissMissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            WaittingDailog.dissMissDialog();
                            UIShowUtils.showToastL("图片上传失败");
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
