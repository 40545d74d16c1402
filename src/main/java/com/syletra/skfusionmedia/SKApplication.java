/*
 * Sets up app-wide services at process start: the OkGo HTTP client, MobSDK, the WeChat API, crash
 * reporting and the video player backend. onCreate stores the instance in a static field and then
 * runs these steps in order. An activity lifecycle counter tracks whether the app is in the
 * foreground or the background. Static helpers give the rest of the app Glide request options and
 * the registered WeChat API object.
 */
package com.syletra.skfusionmedia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.mob.MobSDK;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.syletra.skfusionmedia.utils.CrashHandler;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.view.CircleTransform;
import com.syletra.skfusionmedia.view.GlideRoundTransformCenterCrop;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.logging.Level;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class SKApplication extends Application {
    private static final String TAG = "SKApplication";

    public static String cmpyShareUrl = "";
    public static SKApplication instance;
    /**
     * Counts activities between onStart and onStop; when it reaches zero the app is marked as in
     * the background.
     */
    int appCount = 0;

    //是否在后台
    boolean isRunInBackground;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initOkGo();
        MobSDK.init(this);
        registerWeixin();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initBackgroundCallBack();
        //播放器初始化
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initOkGo() {
        // Any exception in these steps is printed and swallowed, so startup continues; if it comes
        // before the last step, OkGo does not get this client.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //log相关
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
            //log颜色级别，决定了log在控制台显示的颜色
            loggingInterceptor.setColorLevel(Level.SEVERE);
            // Added before the rewriting interceptor, so it sees each request with its original
            // URL.
            builder.addInterceptor(loggingInterceptor);
            //系统属性 skfusionmedia.server 设置时，两个接口域名的请求转到该地址（路径和参数不变）
            final HttpUrl server = HttpUrl.parse(System.getProperty("skfusionmedia.server", ""));
            // If the property does not parse as a URL, server is null, no rewriting is installed
            // and requests go out unchanged.
            if (server != null) {
                builder.addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    if (!url.host().equals("media-api.example") && !url.host().equals("sk2.shop.example")) {
                        return chain.proceed(chain.request());
                    }
                    // Only the scheme, host and port change; the path, query and headers stay the
                    // same. For example, an https request to /news?id=3 on either listed host,
                    // with the server set to an http URL on port 8080, goes out over http to that
                    // host on port 8080 at /news?id=3.
                    url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                });
            }
            OkGo.getInstance().init(this).setOkHttpClient(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts CrashHandler with the application context and makes it the process-wide default
     * handler for uncaught exceptions, replacing any earlier default.
     */
    public void initCrashCatch() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());
        //设置默认异常捕获
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Each of the three helpers builds new options on every call and uses one drawable as both the
     * placeholder and the error image; this helper and the head-image helper crop images to a
     * circle.
     */
    public static RequestOptions getRequestOptions() {
        return new RequestOptions().transform(new CircleTransform()).placeholder(R.drawable.xczx).error(R.drawable.xczx);
    }

    public static RequestOptions getRequestOptions1() {
        return new RequestOptions().transform(new GlideRoundTransformCenterCrop(5)).placeholder(R.drawable.mrt).error(R.drawable.mrt);
    }

    public static RequestOptions getRequestOptionsHeadImg() {
        return new RequestOptions().transform(new CircleTransform()).placeholder(R.drawable.wode_weidenglutouxiang).error(R.drawable.wode_weidenglutouxiang);
    }


    /**
     * 微信相关
     */
    private static IWXAPI api;

    private void registerWeixin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 直接调用api
     */

    public static IWXAPI getWeiXinApi() {
        // Null until onCreate has called registerWeixin.
        return api;
    }

    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counting on start and stop keeps the count above zero while moving between
                // activities, because the new activity starts before the old one stops: going from
                // A to B counts 1, 2, then 1. Pressing Home stops the last activity and the count
                // reaches 0.
                appCount++;
                // Only leaveApp sets the flag, so back2App runs just on the first start after the
                // count has reached zero.
                if (isRunInBackground) {
                    back2App(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                if (appCount == 0) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 从后台回到前台需要执行的逻辑
     */
    private void back2App(Activity activity) {

        isRunInBackground = false;
        LogUtils.e(TAG, "从后台回到前台需要执行的逻辑");
    }

    /**
     * 离开应用 压入后台或者退出应用
     */
    private void leaveApp(Activity activity) {
        isRunInBackground = true;
        LogUtils.e(TAG, "离开应用 压入后台或者退出应用");
    }


}
