/*
 * Shows and edits the profile of the user identified by the stored session id. On create it loads
 * the cached avatar, then fetches details and fills the nickname, phone, gender, signature and
 * address views. The avatar dialog sets currentPhotoPath from a camera capture or a Matisse pick,
 * and asks for permissions first when they are missing. The city picker records the province, city
 * and district names. Submitting checks the views and then either saves at once when
 * currentPhotoPath contains "http", or re-encodes the local image on a worker thread and hands the
 * saved path to the main-thread handler. The handler uploads the file and saves the profile with
 * the returned url.
 */
package com.syletra.skfusionmedia.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.shoppinglibrary.pickerview.CityPickerView;
import com.example.shoppinglibrary.pickerview.listener.OnSimpleCitySelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.bean.ProvinceBean;
import com.syletra.skfusionmedia.bean.UserBean;
import com.syletra.skfusionmedia.utils.FileProvider7;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CircleTransform;
import com.syletra.skfusionmedia.view.DialogForGetPicture;
import com.syletra.skfusionmedia.view.GlideEngine;
import com.syletra.skfusionmedia.view.WaittingDailog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_collection;
    public TextView tv_submit;
    private ImageView iv_headPortrait;
    private RelativeLayout rl_phone;
    private ImageView iv_left;
    public TextView tv_center;
    public TextView tv_nickName;
    public TextView tv_phone;
    public TextView tv_sex;
    private RelativeLayout rl_address;
    private LinearLayout linearlayout;
    public TextView tv_address;
    /**
     * Picker positions passed to setLocation each time the address row is tapped. No code here
     * assigns them after they are set to 0, so the picker opens at index 0 for all three levels.
     */
    private int provinceTag=0;
    private int cityTag=0;
    private int districtTag=0;
    private String provinceName;
    private String cityName;
    public TextView tv_sign;
    private String districtName;
    private List<ProvinceBean> provinceList;
    private CityPickerView mCityPickerView;
    /**
     * Avatar source used on submit. It starts as the cached url and becomes the server headImg
     * when that is non-empty. After a capture or a pick it becomes a local file path. Submit
     * branches on whether it contains "http".
     */
    private String currentPhotoPath;
    /**
     * Path the camera capture writes to. It is copied into currentPhotoPath only when the capture
     * returns RESULT_OK, so a cancelled capture leaves the previous avatar in place.
     */
    private String capturePhotoPath;
    /**
     * Shared Glide options: a circular crop, with the default avatar drawable shown while loading
     * and on error. Every avatar load in this class uses them.
     */
    private RequestOptions transform;
    /**
     * Request code for the camera-branch permission request. onRequestPermissionsResult matches it
     * to resume takePhoto.
     */
    private final int RESULT_CODE_STARTCAMERA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Views must be bound before listeners are attached and before the detail request starts,
        // because its callback writes into them.
        initView();
        setOnClickListener();
        getUserDetailInfo();
    }

    private void initView() {
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
        iv_headPortrait = (ImageView) findViewById(R.id.iv_headPortrait);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        tv_center.setText(R.string.txt_personal_profile);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        mCityPickerView=new CityPickerView(this);
        transform = new RequestOptions().transform(new CircleTransform())
                .placeholder(R.drawable.wode_weidenglutouxiang)
                .error(R.drawable.wode_weidenglutouxiang);
        // currentPhotoPath starts as the cached avatar value. If the user never changes the avatar
        // and that value contains "http", submit takes the save-only branch.
        LogUtils.e("BaseActivity","加载图片"+SpUtils.getHheadImg());
        Glide.with(this).load(SpUtils.getHheadImg()).apply(transform).into(iv_headPortrait);
        currentPhotoPath=SpUtils.getHheadImg();
    }

    private void setOnClickListener() {
        tv_submit.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        linearlayout.setOnClickListener(this);
        tv_nickName.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        tv_nickName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nickName:
                Intent intent = new Intent(this, SignActivity.class);
                intent.putExtra("text",tv_phone.getText().toString());
                intent.putExtra("title","设置用户名");
                intent.putExtra("text",tv_nickName.getText().toString());
                startActivity(intent);
                break;
            // Each dialog branch runs at once when its permission is already granted. Otherwise it
            // requests permission and relies on onRequestPermissionsResult to resume.
            case R.id.linearlayout:
                //更换头像
                DialogForGetPicture.getInstance().setProperty(this, new DialogForGetPicture.OnClcikChoiceListener() {
                    @Override
                    public void OnTakePhoto() {
                        // Only CAMERA is checked here, yet the request below also asks for both
                        // storage permissions. The result handler requires every one of them
                        // before it takes the photo.
                        if (ContextCompat.checkSelfPermission(PersonalInformationActivity.this, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                            LogUtils.e("BaseActivity","拍照");
                            takePhoto();
                            LogUtils.e("BaseActivity","拍照路径"+currentPhotoPath);
                        } else {
                            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                            ActivityCompat.requestPermissions(PersonalInformationActivity.this, permissions, RESULT_CODE_STARTCAMERA);
                        }
                    }

                    @Override
                    public void OnGetPicture() {
                        if (ContextCompat.checkSelfPermission(PersonalInformationActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            LogUtils.e("BaseActivity","未授权");
                            // Request code REQUEST_PERMISSION_CODE is routed back to startSelector in
                            // onRequestPermissionsResult once granted.
                            ActivityCompat.requestPermissions(PersonalInformationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, UrlContentStringUtils.REQUEST_PERMISSION_CODE);
                        } else {
                            LogUtils.e("BaseActivity","已经授权");
                            startSelector();
                        }
                    }
                }).showDialog();
                break;
            case R.id.rl_feedback:
                //个性签名
                Intent intent2 = new Intent(this, SignActivity.class);
                intent2.putExtra("phone",tv_phone.getText().toString());
                intent2.putExtra("title","设置个性签名");
                intent2.putExtra("text",tv_sign.getText().toString());
                startActivity(intent2);
                break;
            case R.id.rl_address:
                // The listener is set and the picker shown first; setLocation then applies the
                // stored tag positions.
                selectCity();
                mCityPickerView.setLocation(provinceTag,cityTag,districtTag);
                break;
            case R.id.rl_collection:
                // Passes the displayed gender text, which after getUserDetailInfo's mapping is 男,
                // 女 or the raw server value.
                startActivity(new Intent(this, GenderSettingActivity.class).putExtra("sex",tv_sex.getText()));
                break;
            // The phone row has a listener but takes no action.
            case R.id.rl_phone:
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_submit:
                //完成
                if (isNull()){
                    return;
                }
                // The waiting dialog stays up through upload and save. Every outcome of the upload
                // handler, and both callbacks of saveUserDetailInfo, dismiss it.
                WaittingDailog.showMessage(this,false);
                // A path containing "http" is treated as already hosted, such as the headImg url
                // from the server, and is saved directly. A local path, such as a camera file, is
                // uploaded first so the save can send its returned url.
                if(currentPhotoPath.contains("http")){
                    saveUserDetailInfo(currentPhotoPath);
                }else{
                    uploadFiles();
                }
                break;
        }
    }
    /**
     * Public setters for the signature, nickname and gender views. Submit reads these views, so
     * whatever text they hold is what gets saved.
     */
    public void setSign(String sign){
        tv_sign.setText(sign);
    }

    public void setUserName(String userName){
        tv_nickName.setText(userName);
    }
    public void setSex(String sex){
        tv_sex.setText(sex);
    }

    /**
     * 获取用户的详细信息
     */
    private void getUserDetailInfo() {
        // Dismissed in both onSuccess and onError below.
        WaittingDailog.showMessage(this,false);
        OkGo.<String>get(UrlContentStringUtils.getUserDetailInfo())
                .params("sessionId", SpUtils.getSessionId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Only status "100" fills the views. Any other status leaves them and
                            // the avatar path unchanged and shows no message.
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // An empty headImg keeps the cached avatar path set in initView.
                                if(!TextUtils.isEmpty(data.getString("headImg"))){
                                    currentPhotoPath=data.getString("headImg");
                                }
                                UserBean user = JsonUtil.parseJsonToBean(data.toString(), UserBean.class);
                                tv_sign.setText(user.sign);
                                // Gender mapping: empty or "1" shows 男 and "2" shows 女. Any other
                                // value is shown as received, so "3" is displayed as 3.
                                if(TextUtils.isEmpty(user.sex)){
                                    tv_sex.setText("男");
                                }else if("1".equals(user.sex)){
                                    tv_sex.setText("男");
                                }else if("2".equals(user.sex)){
                                    tv_sex.setText("女");
                                }else{
                                    tv_sex.setText(user.sex);
                                }
                                tv_nickName.setText(user.fullName);
                                tv_phone.setText(user.phone);
                                if(TextUtils.isEmpty(user.sign)){
                                    tv_sign.setText(user.sign);
                                }
                                // The address text is filled only through initDate's checks.
                                initDate(user);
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
    /**
     * Reconfigures the shared picker on every open, replacing the listener set by the previous
     * call.
     */
    private void selectCity() {
        //设置字体大小
        mCityPickerView.setTextSize(11);
        //设置监听器
        mCityPickerView.setOnCitySelectListener(new OnSimpleCitySelectListener(){
            @Override
            public void onCitySelect(String province, String city, String area) {
                // These names are sent as province, city and country by saveUserDetailInfo. Only
                // this callback assigns them, so they stay null until the user picks a city.
                provinceName = province;
                cityName = city;
                districtName = area;
            }

            // Receives the combined address string. This text is what tv_address shows and what
            // isNull checks on submit.
            @Override
            public void onCitySelect(String addreess) {
                tv_address.setText(addreess);
            }
        });
        //展示
        mCityPickerView.show();
    }

    /**
     * Joins province, city and country by plain concatenation, so 广东省, 广州市 and 天河区 give 广东省广州市天河区.
     * An empty province, or 未知 anywhere in the joined text, leaves the view as it was.
     */
    private void initDate(UserBean user) {
        if(TextUtils.isEmpty(user.province)){
            return;
        }
        String address=user.province+user.city+user.country;
        if(address.contains("未知")){
           return;
        }
        tv_address.setText(address);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // RESULT_CODE_STARTCAMERA comes from the camera branch of the dialog, and REQUEST_PERMISSION_CODE from the
        // gallery branch. Each one resumes the action that asked for permission.
        switch (requestCode) {
            case RESULT_CODE_STARTCAMERA: {
                // Starts true only when at least one result came back, then ANDs in each result.
                // An empty array, which Android delivers when the request is interrupted,
                // therefore counts as denied.
                boolean isAllReady = grantResults.length > 0;
                for (int result : grantResults) {
                    isAllReady = isAllReady && result == PackageManager.PERMISSION_GRANTED;
                }

                if (isAllReady) {
                    takePhoto();
                    LogUtils.e("BaseActivity","申请到权限");
                }else {
                    UIShowUtils.showToastL("请开启应用拍照权限");
                }
                break;
            }
            case UrlContentStringUtils.REQUEST_PERMISSION_CODE:
                // Only the first result is checked because the gallery branch requests a single
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSelector();
                } else {
                    UIShowUtils.showToastL("未经授权，无法选择图片");
                }
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // MediaStoreCompat from Matisse applies the capture strategy and starts the camera with
        // request code REQUEST_CODE_CAMERA. The result comes back in onActivityResult.
        MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(this);
        mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "PhotoPickers"));
        mediaStoreCompat.dispatchCaptureIntent(this, UrlContentStringUtils.REQUEST_CODE_CAMERA);
        // The capture path is only known after dispatchCaptureIntent has run, so this read must
        // follow it. The result for request code REQUEST_CODE_CAMERA adopts this path and loads the preview from it.
        capturePhotoPath = mediaStoreCompat.getCurrentPhotoPath();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code REQUEST_CODE_CAMERA is the camera capture started in takePhoto.
            case UrlContentStringUtils.REQUEST_CODE_CAMERA:
                // Only a successful capture replaces the avatar path. The new local path later
                // sends submit down the upload branch.
                if (resultCode == RESULT_OK) {
                    currentPhotoPath = capturePhotoPath;
                    LogUtils.e("BaseActivity","拍照地址"+currentPhotoPath);
                    if(!TextUtils.isEmpty(currentPhotoPath)){
                        Glide.with(this).load(currentPhotoPath).apply(transform).into(iv_headPortrait);
                    }
                }

                break;
            // Request code REQUEST_CODE_CHOOSE is the Matisse gallery picker started in startSelector.
            case UrlContentStringUtils.REQUEST_CODE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    // startSelector allows at most one selection, so only the first returned path
                    // is used.
                    List<String> strings = Matisse.obtainPathResult(data);
                    currentPhotoPath = strings.get(0);
                    if(currentPhotoPath!=null){
                        // asBitmap loads the picked file as a still image with the same circular
                        // options.
                        Glide.with(this).asBitmap().load(currentPhotoPath).apply(transform).into(iv_headPortrait);
                    }else{
                        UIShowUtils.showToastL("uri为null");
                    }
                }
                break;
        }
    }

    /**
     * Opens Matisse limited to images and a single selection, using GlideEngine for thumbnails.
     * The pick returns through onActivityResult with REQUEST_CODE_CHOOSE.
     */
    private void startSelector() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(UrlContentStringUtils.REQUEST_CODE_CHOOSE);
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs there. It
     * receives the re-encoded file path from uploadFiles and posts that file under the uploadFiles
     * parameter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message code 2 is the only one uploadFiles sends; other codes are ignored.
            if (msg.what==2){
                String  savePath = String.valueOf(msg.obj);
                OkGo.<String>post(UrlContentStringUtils.uploadFiles())
                        .params("uploadFiles",new File(savePath))
                        .execute(new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                LogUtils.e("BaseActivity",response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String status = jsonObject.getString("status");
                                    // On status "100", the returned data.url becomes the headImg
                                    // for saveUserDetailInfo, which dismisses the dialog in its
                                    // own callbacks. Every other outcome dismisses it here.
                                    if ("100".equals(status)) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        saveUserDetailInfo(data.getString("url"));
                                    }else{
                                        UIShowUtils.showToastL("图片上传失败");
                                        WaittingDailog.dissMissDialog();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    UIShowUtils.showToastL("图片上传失败");
                                    WaittingDailog.dissMissDialog();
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
    };

    /**
     * Checks the nickname, then the phone, then the address. The first empty one is reported in a
     * toast and true is returned, which makes submit stop.
     */
    private boolean isNull() {
        if (TextUtils.isEmpty(tv_nickName.getText())) {
            UIShowUtils.showToastL("用户名不能为空");
            return true;
        }
        if (TextUtils.isEmpty(tv_phone.getText())) {
            UIShowUtils.showToastL("手机号码不能为空");
            return true;
        }
        if (TextUtils.isEmpty(tv_address.getText())) {
            UIShowUtils.showToastL("地区不能为空");
            return true;
        }
        if (TextUtils.isEmpty(tv_nickName.getText())) {
            UIShowUtils.showToastL("用户名不能为空");
            return true;
        }
        return false;
    }
    /**
     * Sends every profile field as a GET parameter. Gender is sent as the displayed text, and the
     * address as the three names stored by the city picker callback, not the text shown in
     * tv_address.
     */
    public void saveUserDetailInfo(final String headImg) {
        OkGo.<String>get(UrlContentStringUtils.saveUserDetailInfo())
                .params("sessionId", SpUtils.getSessionId())
                .params("fullName", tv_nickName.getText().toString())
                .params("headImg", headImg)
                .params("gender", tv_sex.getText().toString())
                .params("province", provinceName)
                .params("city", cityName)
                .params("country", districtName)
                .params("fullName", tv_nickName.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Only on success is the new avatar url cached under key headImg in
                            // BaseSetting before the screen closes. Any other status keeps the
                            // screen open for another try, and the dialog has already been
                            // dismissed.
                            if ("100".equals(status)) {
                                SpUtils.setStringData("BaseSetting","headImg",headImg);
                                UIShowUtils.showToastL("保存资料成功");
                                // File.delete removes a file or an empty directory only, so a
                                // folder that still holds files stays.
                                File file = new File(Environment.getExternalStorageDirectory() + "/PhotoPicker");
                                if (file.exists()) {
                                    file.delete();
                                }
                                finish();
                            } else {
                                UIShowUtils.showToastL("保存资料失败");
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
    /**
     * Decoding and re-saving the bitmap run off the main thread. The result reaches the handler as
     * a Message with what 2 and the saved path in obj.
     */
    public void uploadFiles() {
        WaittingDailog.showMessage(this,false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                Date date = new Date(System.currentTimeMillis());//系统当前时间
                // The current time, formatted with hyphens in place of colons, is the name passed
                // to FileProvider7.saveBitmap.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                // 读取本地图片为Bitmap

                Bitmap bitmap= BitmapFactory.decodeFile(currentPhotoPath);
                String savePath = FileProvider7.saveBitmap(dateFormat.format(date), bitmap, PersonalInformationActivity.this);
                // Posting through the handler returns to the main thread before OkGo is called and
                // the dialog is touched.
                Message message = new Message();
                message.what = 2;
                message.obj=savePath;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the handler to NormalUtils.destoryHandler as the activity is destroyed. An upload
        // thread that is still running can post to it after this point.
        NormalUtils.destoryHandler(handler);
    }
}
