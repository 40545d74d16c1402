/*
 * Hosts the app's five main tabs and sets them up only after working out where the user is.
 * onCreate registers for EventBus and cart broadcasts, fetches the cart count, and then takes
 * coordinates from the intent or from a one-shot AMap fix. The coordinates go through
 * getCountyBusinessArea to get businessId, and then getColumnlList to get sysChannelId. Only then
 * does initFragment build the tabs, with error, non-100 status and parse-failure branches falling
 * back to businessId "0" or an empty sysChannelId. ShareSDK login results come back through the
 * Platform callbacks and are sent as messages to handleMessage.
 */
package com.syletra.skfusionmedia.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.shoppinglibrary.entity.HotelEntity;
import com.example.shoppinglibrary.entity.MessageEvent;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.mob.tools.utils.UIHandler;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.fragment.GoodsFragment;
import com.syletra.skfusionmedia.fragment.HomePagerFragment;
import com.syletra.skfusionmedia.fragment.MineFragment;
import com.syletra.skfusionmedia.fragment.MyFindFragment;
import com.syletra.skfusionmedia.fragment.VideoFragment;
import com.syletra.skfusionmedia.home.TabBean;
import com.syletra.skfusionmedia.home.fragment.VideoPlayerFragment;
import com.syletra.skfusionmedia.listener.BannerStopListener;
import com.syletra.skfusionmedia.listener.VideoListener;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the tab switcher, as the ShareSDK login listener and, through handleMessage, as the
 * callback for messages sent with UIHandler.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PlatformActionListener, Handler.Callback {


    public RadioGroup radioGroup_mainAct;
    public boolean isScroolToTop = false;
    /**
     * currentTabIndex is the tab now shown and index is the one just picked; both index into
     * fragments, and currentTabIndex starts at 0 because initFragment shows the home fragment
     * first.
     */
    private int currentTabIndex;
    private int index;
    public HomePagerFragment homePagerFragment;
    public VideoFragment videoFragment;
    public MineFragment mineFragment;

    public GoodsFragment goodsFragment;
    private Fragment[] fragments;
    private VideoPlayerFragment videoPlayerFragment;

    private myreceiver recevier;
    private IntentFilter intentFilter;
    private LinearLayout network;
    public TextView shoppingcart_tips;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * on the home tab always shows the toast.
     */
    private long exitTime = 0;
    private static final String TAG = "MainActivity";
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Business area id from the server, or "0" when it can't be resolved; it is passed to
     * HomePagerFragment when the tabs are built.
     */
    public String businessId;
    public String sysChannelId;
    public String userId;
    public String nickName;
    public String gender;
    public String headImg;

    private Platform plat;
    public VideoListener videoListener;
    public BannerStopListener stopListener;

    /**
     * Message codes for mHandler, kept apart from the login codes 1 to 5 that handleMessage uses.
     */
    private static final int MSG_ACTION_CART = 888;
    private static final int MSG_ACTION_RefreshCART = 999;
    private static final int MSG_ACTION_FIND = 777;

    /**
     * Latest cart response, with its total replaced by the counted number of items, stored by
     * getAppCodeShopCartList.
     */
    HotelEntity hotelEntity;

    MyFindFragment findFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, the same as the receiver below.
        EventBus.getDefault().register(this);
        shoppingcart_tips = (TextView) findViewById(R.id.shoppingcart_tips);
        // Runs apart from the location chain, so the cart badge can update before the tabs exist.
        getAppCodeShopCartList();
        recevier = new myreceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.syletra.skfusionmedia.AddShoppingCart");
        intentFilter.addAction("com.syletra.skfusionmedia.JumpShoppingCart");
        intentFilter.addAction("com.syletra.skfusionmedia.JumpShoppingFind");
        registerReceiver(recevier, intentFilter);
        // Default area id, kept if location fails and getCountyBusinessArea never runs.
        businessId = "0";
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        // Coordinates passed in the intent skip the location step; without a latitude the device
        // is located first, and that path ends in getCountyBusinessArea or initFragment.
        if (!TextUtils.isEmpty(latitude)) {
            getCountyBusinessArea();
        } else {
            startLocaion();
        }

    }

    /**
     * Asks the server for the county business area at the current coordinates. Every outcome
     * (status 100, another status, a JSON error or a network error) sets businessId and then calls
     * getColumnlList, so the tab setup always goes on.
     */
    private void getCountyBusinessArea() {
        OkGo.<String>get(UrlContentStringUtils.getCountyBusinessArea())
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("ptAppCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "根据经纬度获取当前县域商圈：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String s = object.getString("status");
                            // The server signals success with the string "100" in status; any
                            // other value counts as no area found.
                            if ("100".equals(s)) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                businessId = jsonObject.getString("businessId");
                            } else {
                                businessId = "0";

                            }
                            // This is the next step of the startup chain; initFragment is only
                            // reached through getColumnlList on this path.
                            getColumnlList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            businessId = "0";
                            getColumnlList();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        businessId = "0";
                        getColumnlList();
                    }
                });
    }

    /**
     * Same request as getCountyBusinessArea, used to refresh the area after startup: it pushes the
     * new id into the home tab instead of building the tabs. No onError handling is added, so a
     * failed request leaves businessId and the home tab as they were.
     */
    public void getBusinessArea() {
        OkGo.<String>get(UrlContentStringUtils.getCountyBusinessArea())
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("ptAppCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "重新刷新经纬度获取当前县域商圈：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String s = object.getString("status");
                            if ("100".equals(s)) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                businessId = jsonObject.getString("businessId");
                            } else {
                                businessId = "0";

                            }
                            // homePagerFragment is null until initFragment has run, so a refresh
                            // before that only updates the field.
                            if (homePagerFragment != null) {
                                homePagerFragment.businessId = businessId;
                                homePagerFragment.refreshBusiness();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    // 获取购物车详情列表
    public void getAppCodeShopCartList() {

        // With no stored user id nobody is logged in, so no request is made and the badge keeps
        // its current state.
        String userId = SpUtils.getUserId();
        if (TextUtils.isEmpty(userId))
            return;
        OkGo.<String>get(ShoppingUrUtil.getAppCodeShopCartList())
                .params("mainUserId", userId)
                .params("appCode", MSpUtils.getInstance(this).getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("onSuccess", response.toString());

                        HotelEntity hotelEntity = GsonUtils.GsonToBean(response.body().toString(), HotelEntity.class);
                        int total = 0;
                        // Counts every ware across all shop groups; for example, groups holding 3
                        // and 1 wares give total 4, which is written back into the entity before
                        // it is stored.
                        for (int i = 0; i < hotelEntity.getData().getShopCartList().size(); i++) {
                            HotelEntity.Groupinfo groupinfo = hotelEntity.getData().getShopCartList().get(i);
                            for (int j = 0; j < groupinfo.getWareList().size(); j++) {
                                HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                                total++;

                            }

                        }
                        hotelEntity.getData().setTotal(total);
                        setHotelEntity(hotelEntity);
                        // The badge shows the count, such as "4", and is hidden when the cart is
                        // empty.
                        if (hotelEntity.getData().getTotal() > 0) {
                            shoppingcart_tips.setVisibility(View.VISIBLE);
                            shoppingcart_tips.setText(hotelEntity.getData().getTotal() + "");
                        } else {
                            shoppingcart_tips.setVisibility(View.GONE);

                        }
                    }

                });
    }

    public HotelEntity getHotelEntity() {
        return hotelEntity;
    }

    public void setHotelEntity(HotelEntity hotelEntity) {
        this.hotelEntity = hotelEntity;
    }

    /**
     * Runs cart and tab actions asked for by the receiver and by mRunnable. Checking a radio
     * button fires onCheckedChanged, which does the fragment switch. A message posted with
     * postDelayed carries what 0, so only super.dispatchMessage acts on it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (MSG_ACTION_CART == msg.what) {
                radioGroup_mainAct.check(R.id.rb_goods);
            } else if (MSG_ACTION_RefreshCART == msg.what) {
                getAppCodeShopCartList();
            } else if (MSG_ACTION_FIND == msg.what) {
                radioGroup_mainAct.check(R.id.rb_message);
                // Drops any mRunnable still waiting, so a find switch sent by broadcast is not
                // repeated by a later event-driven one.
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };


    /**
     * Turns each of the three actions registered in onCreate into the matching mHandler message:
     * refresh the cart count, open the goods tab or open the find tab.
     */
    public class myreceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.syletra.skfusionmedia.AddShoppingCart".equals(intent.getAction())) {
                mHandler.sendEmptyMessage(MSG_ACTION_RefreshCART);
            } else if ("com.syletra.skfusionmedia.JumpShoppingCart".equals(intent.getAction())) {
                mHandler.sendEmptyMessage(MSG_ACTION_CART);

            } else if ("com.syletra.skfusionmedia.JumpShoppingFind".equals(intent.getAction())) {
                mHandler.sendEmptyMessage(MSG_ACTION_FIND);
            }
        }
    }

    /**
     * Builds all five tab fragments once the area id is known and shows only the home fragment.
     * The other fragments are added to the container the first time their tab is picked.
     */
    void initFragment() {
        radioGroup_mainAct = (RadioGroup) findViewById(R.id.radioGroup_mainAct);
        radioGroup_mainAct.setOnCheckedChangeListener(this);
        homePagerFragment = HomePagerFragment.getInstance(businessId, 0);
        videoFragment = VideoFragment.getInstance("0");
        findFragment = MyFindFragment.getInstance("", 0);
        mineFragment = MineFragment.getInstance("", 0);
        goodsFragment = GoodsFragment.getInstance();
        // The order here must match the indices set in onCheckedChanged: 0 home, 1 video, 2 find,
        // 3 goods, 4 mine.
        fragments = new Fragment[]{homePagerFragment, videoFragment, findFragment, goodsFragment, mineFragment};
        // initFragment runs from network and location callbacks, and commitAllowingStateLoss does
        // not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homePagerFragment)
                .show(homePagerFragment).commitAllowingStateLoss();
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    //动态页面选择
    public void SelectVideo() {
        radioGroup_mainAct.check(R.id.rb_dynamic);

    }

    public void setBannerStopListener(BannerStopListener bannerStopListener) {
        this.stopListener = bannerStopListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to its position in fragments; an id not listed leaves index at
        // its last value.
        switch (checkedId) {
            case R.id.rb_home:
                index = 0;
                break;
            case R.id.rb_dynamic:
                index = 1;
                break;
            case R.id.rb_message:
                index = 2;
                break;
            case R.id.rb_goods:
                index = 3;
                break;
            case R.id.rb_mine:
                index = 4;
                break;
        }

        if (index != 5) {
            // For example, going from home to mine hides fragments[0], adds fragments[4] on first
            // use and shows it, all in one transaction.
            if (index != currentTabIndex) {//如果点击的是当前tab,则不处理
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(fragments[currentTabIndex]);
                if (!fragments[index].isAdded()) {
                    transaction.add(R.id.fragment_container, fragments[index]);
                }

                transaction.show(fragments[index]).commit();

            }
            currentTabIndex = index;//记录当前选中，方便下次切换对比
        } else {

            UIShowUtils.showToastL("暂未提供完整的SDK");
        }
        // Leaving the home tab stops its video and banner playback through whichever listeners the
        // fragments have set.
        if (index != 0) {
            if (videoListener != null) {
                videoListener.stopPaly();
            }
            if (stopListener != null) {
                stopListener.stopPaly();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what this activity set up: the platform account from authorize, the location
        // client, the receiver and the EventBus registration.
        super.onDestroy();
        if (plat != null) {
            // 移除授权状态和账号信息
            plat.removeAccount(true);
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        unregisterReceiver(recevier);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // An open waiting dialog takes the first back press, so dismissing it never counts toward
        // exiting.
        if (WaittingDailog.isShowing()) {
            WaittingDailog.dissMissDialog();
            return;
        }
        // Treats a missing radio group (tabs not built yet) as being on home. On any other tab,
        // back clicks the group's first child instead of exiting.
        int checkId = radioGroup_mainAct == null ? R.id.rb_home : radioGroup_mainAct.getCheckedRadioButtonId();
        if (checkId != R.id.rb_home) {
            radioGroup_mainAct.getChildAt(0).performClick();
            return;
        }

        // Exiting needs two presses within 2000 ms: a press at t shows the toast, a press at
        // t+1500 exits, and one at t+2500 shows the toast again and resets the time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            UIShowUtils.showToastS(R.string.Tips_for_exit);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Finishes every tracked activity and then ends the process.
            ActivitiesManager.getAppManager().finishAllActivity();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            super.onBackPressed();

        }
    }

    /**
     * Logs in with a third-party platform. When its stored auth is still valid and has a user id,
     * the user is logged in at once through LoginUtils. Otherwise it fetches the user profile,
     * whose result comes to onComplete, onError or onCancel.
     */
    public void authorize(Platform plat) {
        this.plat = plat;
        if (this.plat.isAuthValid()) {
            userId = this.plat.getDb().getUserId();
            nickName = this.plat.getDb().getUserName();
            gender = this.plat.getDb().getUserGender();
            headImg = this.plat.getDb().getUserIcon();
            // Only "m" becomes the male label; any other value, null included, becomes the female
            // label.
            if ("m".equals(gender)) {
                gender = "男";
            } else {
                gender = "女";
            }
            if (!TextUtils.isEmpty(userId)) {
                LogUtils.e(TAG, "三方授权微信用户ID：" + userId + "昵称" + nickName + "性别" + gender + "用户头像" + headImg);
                LoginUtils.getInstance().sSOSetting(MainActivity.this, userId);
                return;
            }
        }
        // This activity must be the listener before showUser, or the profile result would not
        // reach onComplete.
        this.plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        this.plat.SSOSetting(false);
        // 获取用户资料
        this.plat.showUser(null);
        // Only the waiting dialog is closed here; the login itself finishes later in the Platform
        // callbacks.
        WaittingDailog.dissMissDialog();
        return;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent event) {
        int type = event.getType();
        // Event type 998 opens the find tab after 500 ms through mRunnable; the delay can be
        // cancelled by a find message that arrives first.
        if (type == 998) {
            mHandler.postDelayed(mRunnable, 500);
        }

    }

    /**
     * Posts the same message a JumpShoppingFind broadcast would, so both paths share one handler
     * branch.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_ACTION_FIND);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                userId = (String) msg.obj;
                nickName = msg.getData().get("userName").toString();
                // Here gender holds the raw "source" value from login (the platform gender, or "0"
                // when empty), not the label that authorize maps it to.
                gender = msg.getData().get("source").toString();
                headImg = msg.getData().get("headImg").toString();
                LogUtils.e(TAG, "三方授权微信用户ID：" + userId + "昵称" + nickName + "性别" + gender + "用户头像" + headImg);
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
        // Returns false for every code, including ones it handled.
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action leads to a login; an empty platform gender is sent as "0", and
        // the avatar URL is read from the "headimgurl" key of the response.
        if (action == Platform.ACTION_USER_INFOR) {
            if (TextUtils.isEmpty(platform.getDb().getUserGender())) {
                login(platform.getDb().getUserName(), platform.getDb().getUserId(), res, res.get("headimgurl").toString(), "0");
            } else {
                login(platform.getDb().getUserName(), platform.getDb().getUserId(), res, res.get("headimgurl").toString(), platform.getDb().getUserGender());
            }

        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Closes the dialog for any action but reports an error only for the user-info request;
        // onCancel below does the same for a cancel.
        WaittingDailog.dissMissDialog();
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        WaittingDailog.dissMissDialog();
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    // 执行登录流程
    private void login(String nickName, String userId, HashMap<String, Object> res, String headImg, String source) {
        // Packs the profile into a message for handleMessage: the user id in obj and the name,
        // avatar and gender source in a bundle, with an empty source stored as "".
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = userId;
        Bundle bundle = new Bundle();
        bundle.putString("userName", nickName);
        bundle.putString("headImg", headImg);
        if (TextUtils.isEmpty(source)) {
            bundle.putString("source", "");
        } else {
            bundle.putString("source", source);
        }
        msg.setData(bundle);
        UIHandler.sendMessage(msg, this);
    }

    /*
       定位
     */
    private AMapLocationClient mLocationClient;
    /**
     * Client and options for a single location fix; the client is released in onDestroy.
     */
    private AMapLocationClientOption mLocationOption;
    public String longitude, latitude;

    /**
     * Without fine-location permission this only asks for it, and onRequestPermissionsResult calls
     * it again once it is granted. With permission it starts one high-accuracy fix with address
     * lookup, and the result goes to mLocationListener.
     */
    public void startLocaion() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 200 is the value onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            // 该方法默认为false，true表示只定位一次
            mLocationOption.setOnceLocation(true);
            // 选择是否允许模拟位置
            mLocationOption.setMockEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * Handles the single fix: success stores the coordinates as strings and continues with the
     * area lookup. A location error clears them and builds the tabs at once with the default area
     * id "0". A null location does nothing.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    LogUtils.e(TAG, "当前定位结果来源-----" + amapLocation.getLocationType());
                    LogUtils.e(TAG, "纬度 ----------------" + amapLocation.getLatitude());

                    // The coordinates are stored as decimal strings because the requests send them
                    // as string params.
                    latitude = amapLocation.getLatitude() + "";//获取纬度
                    longitude = amapLocation.getLongitude() + "";//获取经度

                    getCountyBusinessArea();

                } else {

                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                    // Empty coordinates mark that no location is known before the tabs are built
                    // without an area lookup.
                    latitude = "";
                    longitude = "";
                    initFragment();
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 200 is handled; a refusal or an empty result array takes the same
        // no-location path as a location error.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.e(TAG, "已经授权");
                startLocaion();
            } else {
                LogUtils.e(TAG, "用户未授权");
                latitude = "";
                longitude = "";
                initFragment();
            }
        }
    }

    /**
     * Last step before the tabs: it fetches the column list for the coordinates and keeps the
     * sysChannelId of the first entry. Success, an empty list, another status, a parse error and a
     * network error all end in initFragment, with "" as the id when none was found.
     */
    private void getColumnlList() {
        OkGo.<String>get(UrlContentStringUtils.getPositionColumnlInfo())
                .params("longitude", longitude)
                .params("latitude", latitude)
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
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");
                            if ("100".equals(status)) {
                                // For example, a data array whose first item has sysChannelId "12"
                                // sets sysChannelId to "12"; later items are ignored.
                                List dataBeanList = JsonUtil.parseJsonToList(object.getJSONArray("data").toString(), new TypeToken<List<TabBean>>() {
                                }.getType());
                                if (dataBeanList != null && dataBeanList.size() != 0) {
                                    sysChannelId = ((TabBean) dataBeanList.get(0)).sysChannelId;
                                } else {
                                    sysChannelId = "";
                                }
                            } else {
                                sysChannelId = "";

                            }
                            initFragment();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sysChannelId = "";
                            initFragment();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Tells the user why the request failed before falling back, so the tabs
                        // still appear.
                        NormalUtils.showInterFailReason();
                        sysChannelId = "";
                        initFragment();
                    }
                });

    }
}
