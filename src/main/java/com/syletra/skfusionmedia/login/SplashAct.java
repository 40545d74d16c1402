/*
 * The launch screen shows a default splash image, which a server-supplied ad sized to the screen
 * height may replace, then checks for an app update before opening MainActivity with the
 * coordinates it holds at that moment. On first run (no stored region list) a dialog that cannot
 * be cancelled comes first. Accepting it stores a consent marker and the region list read from
 * assets, sets up speech and audio, and requests location, phone-state and storage permissions. A
 * Handler drives the steps: checkTime posts message 2 no earlier than two seconds after onCreate,
 * message 2 fetches the ad and posts message 4 two seconds later, and message 4 runs the update
 * check, or goes straight to MainActivity when offline. Location is asked for once and arrives
 * asynchronously, so MainActivity gets the fix only if it arrives before launch, and otherwise
 * gets the initial field values.
 */
package com.syletra.skfusionmedia.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.bean.ProvinceBean;
import com.syletra.skfusionmedia.bean.UpdateBean;
import com.syletra.skfusionmedia.upgrade.TipsForFindNewVersion;
import com.syletra.skfusionmedia.upgrade.TipsForForceUpdate;
import com.syletra.skfusionmedia.upgrade.TipsForNotWifi;
import com.syletra.skfusionmedia.upgrade.UpdateService;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.AudioUtils;
import com.syletra.skfusionmedia.utils.DeviceUtil;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NetworkUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.PermissionUtils;
import com.syletra.skfusionmedia.utils.SPManagerUtil;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.StatusBarUtil;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    public class SplashAct extends BaseActivity {

        private ImageView iv_splash1;
        /**
         * Set in onCreate after the layout and image setup; checkTime measures from it so the
         * splash stays up for at least 2000 ms.
         */
        private long beginTime;
        private final int REQUEST_PERMISSION_STORAGE = 1;
        /**
         * One code both requests the permission group and identifies its answer in
         * onRequestPermissionsResult.
         */
        private static final int PERMISSION_REQUEST_CODE = 1000;

        private static final String TAG = "SplashAct";
        /**
         * Filled only when the consent dialog is accepted, from the regions.json asset, and then
         * saved as JSON in preferences.
         */
        public List<ProvinceBean> provinceList;
        /**
         * Held in a field so the button listeners can dismiss the dialog they belong to; it is
         * assigned in consentDialog() before show().
         */
        private AlertDialog consentDialog;
        private String splashImage = "https://files.example/file-center/show/img/2019/04/19/1555658667005_8839.jpg";
        /**
         * Created only when fine-location permission is granted and null otherwise, which is why
         * onDestroy checks for null.
         */
        private AMapLocationClient mLocationClient;
        private AMapLocationClientOption mLocationOption;
        /**
         * Initial coordinates sent to MainActivity when no successful fix has arrived; the
         * location listener replaces latitude and longitude together, and only on error code 0.
         */
        private Double latitude = 28.19409;
        private Double longitude = 112.982279;
        /**
         * Chosen by loadImg from the screen height and sent with the ad request; onCreate calls
         * loadImg before any checkTime, so it is set before toMainAct runs.
         */
        private String adPositionCode = "";


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Called before the brought-to-front check, so the config request goes out even when
            // this instance finishes straight away.
            getConfig();
            // Activity was only brought to the front of an existing task
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                // Returning here sets no layout and queues no handler message, so this instance
                // never navigates anywhere.
                finish();
                return;
            }

            if (Build.VERSION.SDK_INT >= 19) {
                StatusBarUtil.setFullScreen(this);
            }
            setContentView(R.layout.activity_splash);
            iv_splash = findViewById(R.id.iv_splash);
            iv_splash1 = findViewById(R.id.iv_splash1);

            // Must run before checkTime so that adPositionCode is ready when message 2 fetches the
            // ad.
            loadImg();
            // Only a stored session asks for the followed count; the answer goes into a static
            // field and nothing here waits for it.
            if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
                getUserFollowCmpyCount();
            }
            beginTime = System.currentTimeMillis();
            // An empty stored region list marks a first run. Only the dialog's accept button
            // writes that value, and declining finishes without writing it, so the dialog appears
            // again on every launch until it is accepted.
            if (TextUtils.isEmpty(SpUtils.getStringData("region", "provinceList", ""))) {
                consentDialog(this);
            } else {
                // With the consent marker stored, speech, audio and location are set up again on
                // every launch; without it the splash only waits out its timer and continues.
                if ("同意".equals(SpUtils.getStringData("data", "provinceList", ""))) {
                    SpeechUtility.createUtility(SKApplication.instance, "appid=YOUR_IFLYTEK_APPID");
                    AudioUtils.getInstance().init(SKApplication.instance);
                    startLocaion();
                    checkTime(2);
                } else {
                    checkTime(2);
                }
            }
        }



        /**
         * Opens BootPageActivity and finishes the splash so that Back does not return here; it is
         * reached through handler message 3.
         */
        private void toRegisterLoginAct() {
            Intent intent = new Intent(this, BootPageActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * Sent without waiting for the answer. On status "100" it copies data.cmpyShareUrl into
         * the static SKApplication.cmpyShareUrl; a parse failure is only printed, and an error
         * leaves that static as it was.
         */
        public void getConfig() {

            OkGo.<String>get(UrlContentStringUtils.getConfig()).execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        LogUtils.e("SplashAct", response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String status = jsonObject.getString("status");
                        if ("100".equals(status)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // get() throws JSONException when the key is absent, and the catch
                            // below handles that.
                            String cmpyShareUrl = (String) data.get("cmpyShareUrl");
                            Log.e("cmpyShareUrl",cmpyShareUrl);
                            SKApplication.cmpyShareUrl = cmpyShareUrl;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                }
            });
        }

        /**
         * Fetches the splash ad rather than opening MainActivity. Every path through the reply
         * posts message 4 after 2000 ms, so the ad or the default image stays on screen for two
         * seconds before the update check.
         */
        private void toMainAct() {

            OkGo.<String>get(UrlContentStringUtils.getCmpyAdContent())
                    .params("mchId", "1019051415294996")
                    .params("adPositionCode", adPositionCode)
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG, response.body());
                            try {
                                JSONObject json = new JSONObject(response.body());
                                String status = json.getString("status");
                                if ("100".equals(status)) {
                                    JSONObject data = json.getJSONObject("data");
                                    JSONArray adContentList = data.getJSONArray("adContentList");
                                    // An empty adContentList makes getJSONObject(0) throw
                                    // JSONException. The catch still posts message 4, so the
                                    // default image simply stays.
                                    JSONObject object = adContentList.getJSONObject(0);
                                    String contentValue = object.getString("contentValue");
                                    LogUtils.e(TAG, "图片地址" + contentValue);
                                    Glide.with(SplashAct.this).load(contentValue).into(iv_splash1);
                                    // Glide loads asynchronously, so the ad view can be blank for
                                    // a moment after the swap until the image arrives.
                                    iv_splash.setVisibility(View.GONE);
                                    iv_splash1.setVisibility(View.VISIBLE);
                                }
                                // Posted whatever the status is, so a reply other than "100" also
                                // moves on after two seconds.
                                handler.sendEmptyMessageDelayed(4, 2000);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessageDelayed(4, 2000);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            handler.sendEmptyMessageDelayed(4, 2000);
                        }
                    });
        }
        
        /**
         * Checks the whole permission group. If any permission is missing it requests all of them
         * and continues in onRequestPermissionsResult; otherwise it starts location and the timer
         * at once, the same two calls that branch ends with.
         */
        private void checkSDCardPermission() {
            boolean isPerMission = PermissionUtils.checkPermissionsGroup(this, permission);
            if (!isPerMission) {
                PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
            } else {
                startLocaion();
                checkTime(2);
            }
        }
        
        /**
         * Example: if 500 ms have passed since beginTime, the message is posted with a delay of
         * 1500 ms; if 2500 ms have passed, it is sent immediately. The type becomes the message's
         * what.
         */
        private void checkTime(int type) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime < 2000) {
                handler.sendEmptyMessageDelayed(type, 2000 - (endTime - beginTime));
            } else {
                handler.sendEmptyMessage(type);
            }
        }

        /**
         * Created as the activity is constructed on the main thread, so it binds to the main
         * looper and its cases may touch views.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {


                    case 3:
                        toRegisterLoginAct();
                        break;
                    case 2:
                        toMainAct();
                        break;
                    case 4:
                        // When offline, the update request is skipped entirely and MainActivity
                        // opens directly.
                        if (NormalUtils.isConnected(SplashAct.this)) {
                            checkIsNeedUpdate();
                        } else {
                            toMainActivity();
                        }
                        break;

                }
            }
        };

        @Override
        protected void onDestroy() {
            super.onDestroy();
            NormalUtils.destoryHandler(handler);
            // The client exists only if startLocaion had permission; stopping it here ends a
            // pending request so the listener does not fire after the activity is gone.
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
            // The ad answer loads its image into this activity, so none may come after it.
            OkGo.getInstance().cancelTag(this);
        }

        /**
         * Sends appCode and userId. On status "100" it stores data.total in the static
         * UrlContentStringUtils.cmpyCount, and on error it shows the failure reason through
         * NormalUtils.
         */
        public void getUserFollowCmpyCount() {
            OkGo.<String>get(UrlContentStringUtils.getUserFollowCmpyCount())
                    .params("appCode", SpUtils.getAppCode())
                    .params("userId", SpUtils.getUserId())
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            String url = request.getUrl();    //请求的Url地址
                            String params = request.getParams().toString();
                            LogUtils.e(TAG, "请求的Url:" + url + "\n请求的参数:" + params);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG, response.body());
                            try {
                                JSONObject json = new JSONObject(response.body());
                                String status = json.getString("status");
                                if ("100".equals(status)) {
                                    JSONObject data = json.getJSONObject("data");
                                    UrlContentStringUtils.cmpyCount = data.getInt("total");
                                }
                             } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            NormalUtils.showInterFailReason();
                        }
                    });
        }


        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == PERMISSION_REQUEST_CODE) {
                boolean permission = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permission = false;
                        break;
                    }
                }

                    // Runs for any grant outcome. startLocaion checks fine-location itself, so a
                    // denial only means the initial coordinates are kept.
                    startLocaion();
                    checkTime(2);
            }
        }

        /**
         * Reads the named asset through readText and maps the JSON array into ProvinceBean
         * objects. When the asset is missing, readText returns "", new JSONArray("") throws, and
         * an empty list is returned.
         */
        public List<ProvinceBean> getProvince(Context context, String json) {
            List<ProvinceBean> provinceList = new ArrayList<ProvinceBean>();
            String dataJSON = readText(context, json);
            try {
                JSONArray array = new JSONArray(dataJSON);
                // Protected fields are skipped by Gson, so they stay at their defaults in every
                // parsed ProvinceBean.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(
                                Modifier.PROTECTED)
                        .create();
                provinceList = gson.fromJson(array.toString(), new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType());
            } catch (JSONException e) {
            }
            return provinceList;
        }

        /**
         * Reads an asset as UTF-8 and appends "\n" after each line, so lines "a" and "b" give
         * "a\nb\n". Any exception, including a missing asset, returns "".
         */
        public String readText(Context context, String json) {
            try {
                StringBuilder sb = new StringBuilder();
                InputStream is = context.getAssets().open(json);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                while (reader.ready()) {
                    String line = reader.readLine();
                    if (line != null) {
                        sb.append(line);
                        sb.append("\n");
                    }
                }
                reader.close();
                is.close();
                return sb.toString();
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * The coordinates become strings by concatenation, so the initial longitude is sent as
         * "112.982279". Longitude is passed first to match startActivity's parameter order.
         */
        private void toMainActivity() {
                if (latitude != null && longitude != null) {
                    startActivity(longitude + "", latitude + "");
                } else {
                    startActivity("", "");
                }
        }

        /**
         * Both extras are strings, and finishing keeps Back from MainActivity from returning to
         * the splash.
         */
        private void startActivity(String longitude, String latitude) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            startActivity(intent);
            finish();
        }


        /**
         * Sends the installed versionName with a fixed appCode and type. On status "100" it caches
         * the reply's data in BaseSetting/updateInfor and hands over to checkUpdate; every failure
         * path opens MainActivity instead.
         */
        private void checkIsNeedUpdate() {
            String versionName;
            PackageManager manager = getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                // Appending "" turns a null versionName into the text "null" rather than sending
                // null.
                versionName = info.versionName + "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                toMainActivity();
                return;
            }
            OkGo.<String>get(UrlContentStringUtils.checkEditionInfo())
                    .params("appCode", "xczxapp")
                    .params("versionNumber", versionName)
                    .params("type","1")
                    .execute(new StringCallback() {

                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            String url = request.getUrl();    //请求的Url地址
                            String params = request.getParams().toString();
                            LogUtils.e(TAG, "请求的Url:" + url + "\n请求的参数:" + params);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG, "检查升级" + response.body());
                            try {
                                JSONObject json = new JSONObject(response.body());
                                String status = json.getString("status");
                                if ("100".equals(status)) {
                                    JSONObject data = json.getJSONObject("data");
                                    // Cached first because checkUpdate parses the update details
                                    // back out of preferences, not from this object.
                                    SPManagerUtil.setStringData("BaseSetting", 
                                            "updateInfor", data.toString());
                                    // Passes "2", which checkUpdate handles as the cancelable
                                    // branch. A missing versionDesc throws, and the catch then
                                    // opens MainActivity.
                                    checkUpdate("2", data.getString("versionDesc"));
                                } else {
                                    toMainActivity();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                toMainActivity();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            NormalUtils.showInterFailReason();
                            toMainActivity();
                        }
                    });
        }

        /**
         * With an empty description no dialog is shown and the app moves on. Otherwise status "1"
         * leads to the forced dialog and any other status to the cancelable one, both built from
         * the UpdateBean stored in preferences.
         */
        private void checkUpdate(String status, String updateDes) {
            UpdateBean update;
            //获取update数据
            String versionJson = SPManagerUtil.getStringData("BaseSetting", "updateInfor", "");
            update = JsonUtil.parseJsonToBean(versionJson, UpdateBean.class);
            if (!TextUtils.isEmpty(updateDes)) {
                if ("1".equals(status)) {
                    //强制更新
                    LogUtils.e(TAG, "强制更新" + update.toString());
                    showForceUpdateDialog(update);
                } else {
                    LogUtils.e(TAG, "手动更新" + update.toString());
                    showCanCancleUpdateDialog(update);
                }
            } else {
                toMainActivity();
            }
        }

        /**
         * Offers only an OK action. On Wi-Fi it starts the download, on another connection it asks
         * for confirmation first, and with no network it shows a toast and stays on the splash so
         * the user can tap again.
         */
        private void showForceUpdateDialog(UpdateBean update) {
            new TipsForForceUpdate(this)
                    .setOnClickButtonListener(update.versionDesc, new TipsForForceUpdate.OnClickButtonListener() {
                        @Override
                        public void onClickOk() {
                            if (NetworkUtils.isConnected(SplashAct.this)) {
                                if (NetworkUtils.isWifiConnected(SplashAct.this)) {
                                    UIShowUtils.showToastL(getString(R.string.tips_begin_down_new_app));
                                    startUpdate(update);
                                } else {
                                    showTipsNotWifiForForce(update);
                                }
                            } else {
                                UIShowUtils.showToastL(getString(R.string.request_no_conect));
                            }
                        }
                    });
        }


        /**
         * OK behaves as in the forced dialog. Cancel stores isShow 0 and the declined version
         * number under BaseSetting/noUpdateVersion, then continues to MainActivity.
         */
        private void showCanCancleUpdateDialog(UpdateBean update) {
            new TipsForFindNewVersion(this, update.versionDesc).setOnClickButtonListener(new TipsForFindNewVersion.OnClickButtonListener() {
                @Override
                public void onClickOk() {
                    if (NetworkUtils.isConnected(SplashAct.this)) {
                        if (NetworkUtils.isWifiConnected(SplashAct.this)) {
                            UIShowUtils.showToastL(getString(R.string.tips_begin_down_new_app));
                            startUpdate(update);
                        } else {
                            showTipsForNotWifi(update);
                        }
                    } else {
                        UIShowUtils.showToastL(getString(R.string.request_no_conect));
                    }
                }

                @Override
                public void onCancle() {
                    SPManagerUtil.setIntData("BaseSetting", "isShow", 0);
                    SPManagerUtil.setStringData("BaseSetting", "noUpdateVersion", update.versionNumber);
                    toMainActivity();
                }


            });
        }

        /**
         * Hands the UpdateBean to UpdateService as a Serializable extra and then opens
         * MainActivity without waiting, so the download goes on in the service after the splash
         * finishes.
         */
        private void startUpdate(UpdateBean update) {
            Intent intent = new Intent(this, UpdateService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("update", update);
            intent.putExtras(bundle);
            startService(intent);
            toMainActivity();
        }

        /**
         * Used by both confirmation dialogs when the user declines to download without Wi-Fi.
         */
        private void stopUpdateService() {
            Intent intent = new Intent(this, UpdateService.class);
            stopService(intent);
        }

        /**
         * Starts the download, and through startUpdate also opens MainActivity, only when
         * connected over Wi-Fi; otherwise it returns without doing anything.
         */
        private void updateOnBackground(UpdateBean update) {
            if (NetworkUtils.isConnected(this)) {
                if (NetworkUtils.isWifiConnected(this)) {
                    startUpdate(update);
                }
            }
        }

        /**
         * Forced-update confirmation: declining stores isShow 1, stops the service and exits the
         * whole app through ActivitiesManager instead of continuing.
         */
        private void showTipsNotWifiForForce(final UpdateBean update) {
            new TipsForNotWifi(this).setOnClickButtonListener(new TipsForNotWifi.OnClickButtonListener() {
                @Override
                public void onClickOk() {
                    UIShowUtils.showToastL(getString(R.string.tips_begin_down_new_app));
                    startUpdate(update);
                }

                @Override
                public void onCancle() {
                    SPManagerUtil.setIntData("BaseSetting", "isShow", 1);
                    stopUpdateService();
                    ActivitiesManager.getAppManager().AppExit(SplashAct.this);
                }
            });
        }

        /**
         * Optional-update confirmation: declining does the same bookkeeping as the forced variant
         * but then continues to MainActivity.
         */
        private void showTipsForNotWifi(final UpdateBean update) {
            new TipsForNotWifi(this).setOnClickButtonListener(new TipsForNotWifi.OnClickButtonListener() {
                @Override
                public void onClickOk() {
                    UIShowUtils.showToastL(getString(R.string.tips_begin_down_new_app));
                    startUpdate(update);
                }

                @Override
                public void onCancle() {
                    SPManagerUtil.setIntData("BaseSetting", "isShow", 1);
                    stopUpdateService();
                    toMainActivity();
                }
            });
        }



        /**
         * Does nothing without fine-location permission. Otherwise it requests a single
         * high-accuracy fix that includes an address and refuses mock locations, and the result
         * arrives in mLocationListener.
         */
        public void startLocaion() {
            int permissionCheck = ContextCompat.checkSelfPermission(SplashAct.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                mLocationClient = new AMapLocationClient(getApplicationContext());
                mLocationClient.setLocationListener(mLocationListener);
                mLocationOption = new AMapLocationClientOption();
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位
                mLocationOption.setNeedAddress(true);
                // Asks for one result rather than continuous updates, which is enough to fill the
                // two coordinate fields.
                mLocationOption.setOnceLocation(true);
                mLocationOption.setMockEnable(false);
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.startLocation();
            }
        }

        /**
         * Only a non-null result with error code 0 changes the coordinates, and it sets both
         * together; other codes are logged and the previous values stay.
         */
        public AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        LogUtils.e(TAG, "当前定位结果来源-----" + amapLocation.getLocationType());
                        LogUtils.e(TAG, "纬度 ----------------" + amapLocation.getLatitude());//获取纬度
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        LogUtils.e(TAG, "经度-----------------" + amapLocation.getLongitude());//获取经度
                        LogUtils.e(TAG, "精度信息-------------" + amapLocation.getAccuracy());//获取精度信息
                        LogUtils.e(TAG, "地址-----------------" + amapLocation.getAddress());//地址
                        LogUtils.e(TAG, "国家信息-------------" + amapLocation.getCountry());//国家信息
                        LogUtils.e(TAG, "省信息---------------" + amapLocation.getProvince());//省信息
                        LogUtils.e(TAG, "城市信息-------------" + amapLocation.getCity());//城市信息
                        LogUtils.e(TAG, "城区信息-------------" + amapLocation.getDistrict());//城区信息
                        LogUtils.e(TAG, "街道信息-------------" + amapLocation.getStreet());//街道信息
                        LogUtils.e(TAG, "街道门牌号信息-------" + amapLocation.getStreetNum());//街道门牌号信息
                        LogUtils.e(TAG, "城市编码-------------" + amapLocation.getCityCode());//城市编码
                        LogUtils.e(TAG, "地区编码-------------" + amapLocation.getAdCode());//地区编码
                        LogUtils.e(TAG, "当前定位点的信息-----" + amapLocation.getAoiName());
                    } else {
                        //定位失败, 可在AMapLocation中获取错误码信息
                        LogUtils.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }

            }
        };


        /**
         * Shows the bundled image first, then buckets the screen height to pick the ad size. For
         * example, a height of 1280 gives "an720x1280", 2200 gives "an1080x2280", and anything
         * above 2280 gives "an1080x2340".
         */
        private void loadImg() {
            iv_splash.setImageResource(R.mipmap.default1080_1920);
            if (DeviceUtil.getDeviceHeight(this) <= 800) {
                adPositionCode = "an480x800";
            } else if (DeviceUtil.getDeviceHeight(this) > 800 && DeviceUtil.getDeviceHeight(this) <= 1280) {
                adPositionCode = "an720x1280";
            } else if (DeviceUtil.getDeviceHeight(this) > 1280 && DeviceUtil.getDeviceHeight(this) <= 1920) {
                adPositionCode = "an1080x1920";
            } else if (DeviceUtil.getDeviceHeight(this) > 1920 && DeviceUtil.getDeviceHeight(this) <= 2160) {
                adPositionCode = "an1080x2160";
            } else if (DeviceUtil.getDeviceHeight(this) > 2160 && DeviceUtil.getDeviceHeight(this) <= 2280) {
                adPositionCode = "an1080x2280";
            } else {
                adPositionCode = "an1080x2340";
            }
        }

        /**
         * Parses the HTML and, for each link it contains, adds a ClickableSpan over the same text
         * range.
         */
        private CharSequence getClickableHtml(String html) {
            Spanned spannedHtml = Html.fromHtml(html);
            SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
            URLSpan[] urls = clickableHtmlBuilder.getSpans(0,
                    spannedHtml.length(), URLSpan.class);
            for (final URLSpan span : urls) {
                setLinkClickable(clickableHtmlBuilder, span);
            }
            return clickableHtmlBuilder;
        }

        /**
         * The added span copies the link's start, end and flags, and a tap opens BasicWebActivity
         * with the link's URL.
         */
        private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
            int start = clickableHtmlBuilder.getSpanStart(urlSpan);
            int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
            int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
            clickableHtmlBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {// <-设置 点击事件
                    BasicWebActivity.startDetailActivity(SplashAct.this, "", "", urlSpan.getURL(), "", urlSpan.getURL());
                }
            }, start, end, flags);
        }

        private ImageView iv_splash;
        /**
         * All three permissions are checked and requested together in checkSDCardPermission.
         */
        String[] permission = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        /**
         * Builds the first-run consent dialog from dialog_login. Accepting sets up speech and
         * audio, stores the consent marker and the region list, and then starts the permission and
         * timer flow; declining simply finishes the activity.
         */
        public void consentDialog(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = View.inflate(context, R.layout.dialog_login, null);
            TextView tv_cancle = view.findViewById(R.id.tv_cancle);
            TextView tv_ok = view.findViewById(R.id.tv_ok);
            TextView tv_tips = view.findViewById(R.id.tv_tips);
            String policyUrl = "<a href='https://docs.example/articleh5/html/privacy.html'>《用户服务协议》</a>";
            String policy2Url = "<a href='https://docs.example/articleh5/html/xczxPrivacy.html'>《隐私政策》</a>";

            // The two anchors in this text become in-app links through getClickableHtml.
            CharSequence sourceSpan = getClickableHtml("　　欢迎您使用乡村振兴客户端！<br/>\n"
                    + "　　我们深知个人信息对您的重要性，也感谢您对我们的信任。<br/>\n" +
                    "　　为更好的保护您的权益，同时遵守相关监管要求。我们将通过"
                    + "《用户服务协议》和《隐私政策》"
                    + "帮助您了解我们收集、使用、存储和共享个人信息的情况，特别是我们所采集的个人信息类型与用途的对应关系。"
                    + "此外，您还能了解到您所享有的相关权利及实现途径，以及我们为保护好您的个人信息所采用的业务领先的安全技术\n"
                    + "<br/>　　更多详情，敬请查阅" + policyUrl + "和" + policy2Url + "全文。" + " <br/>　　如您同意，请点击下方按钮开始接受我们的服务。");
            // The links only respond to taps once the LinkMovementMethod set below is in place.
            tv_tips.setText(sourceSpan);
            //默认不可点击
            tv_tips.setMovementMethod(LinkMovementMethod.getInstance());

            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is stored on this path, so the dialog appears again on the next
                    // launch.
                    consentDialog.dismiss();
                    finish();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpeechUtility.createUtility(SKApplication.instance, "appid=YOUR_IFLYTEK_APPID");
                    AudioUtils.getInstance().init(SKApplication.instance);
                    // onCreate checks this marker on later launches to decide whether speech,
                    // audio and location are set up.
                    SpUtils.setStringData("data", "provinceList", "同意");

                    provinceList = new ArrayList<>();
                    provinceList = getProvince(SplashAct.this, "regions.json");
                    // onCreate skips the dialog once this key holds a non-empty value.
                    SpUtils.setStringData("region", "provinceList", JsonUtil.toJson(provinceList));
                    consentDialog.dismiss();
                    // The permission flow ends in startLocaion and checkTime(2); because the
                    // dialog has usually been open longer than two seconds, message 2 is normally
                    // sent without delay.
                    checkSDCardPermission();

                }
            });
            builder.setView(view);
            consentDialog = builder.create();
            consentDialog.show();
            consentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back presses and taps outside the dialog do not close it, so only the two buttons
            // can leave it.
            consentDialog.setCancelable(false);
            consentDialog.setCanceledOnTouchOutside(false);
        }
    }
