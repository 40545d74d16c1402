/*
 * Downloads an app update APK with OkGo, shows its progress in a notification and then opens the
 * system installer. checkSDCardAndDo is the entry point. It checks that external storage is
 * mounted and has at least appSize bytes free, builds a PermissionForSDUtils whose success
 * callback starts beginDownLoad, and prepares the notification builder and channel. The download
 * callbacks update the shared builder under notification id 1 and set the public isLoading flag.
 * On success they call installApk, which opens the appFile chosen by beginDownLoad.
 */
package com.syletra.skfusionmedia.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.utils.FileProvider7;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.PermissionForSDUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;

import java.io.File;

/**
 * 说明：app更新的下载工具
 */
public class DownLoadAppUtils {
    private static final String TAG = "DownLoadAppUtils";
    private Context context;
    private String url;
    private String versionCode;
    private PermissionForSDUtils sdUtils;
    /**
     * True from the first progress callback until the download succeeds or fails, so callers can
     * read it to tell whether a download is under way.
     */
    public boolean isLoading = false;
    private NotificationCompat.Builder builder;
    private NotificationManager manger;
    /**
     * Whole percent of the download, 0 to 100, shown in the notification.
     */
    private int progressInt;
    /**
     * Expected APK size in bytes, compared with free external space; a size of 0 always passes
     * that check.
     */
    private long appSize;

    public DownLoadAppUtils(Context context, String url, long size, String versionCode) {
        this.context = context;
        this.url = url;
        this.appSize = size;
        this.versionCode = versionCode;
    }

    /**
     * 检测内存卡和存储空间，然后进行下载
     */
    public void checkSDCardAndDo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            UIShowUtils.showToastL("未检测到内存卡,无法下载最新版本的app");
            return;
        }
        long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
        // Both values are in bytes, so 30 MB free and a 50 MB APK stop here with a toast.
        if (freeSpace < appSize) {
            UIShowUtils.showToastL("您的手机sd卡存储空间不足，请删除一些无用的文件!");
            return;
        }
        // The download starts only from the permission success callback set up here; when that
        // result arrives is up to PermissionForSDUtils.
        initListener();//初始化监听
        initNotification();//初始化通知栏
    }

    private void initListener() {
        sdUtils = new PermissionForSDUtils(context, new PermissionForSDUtils.OnSDPermissionResultListener() {
            @Override
            public void onSuccess() {
                beginDownLoad();
            }

            @Override
            public void onFail() {
                UIShowUtils.showToastL("没有SD权限,更新app失败");
            }
        });
    }

    private void initNotification() {
        manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel id "default" must match the channel created below, or on Android 8.0 and later
        // the notification is not shown.
        builder = new NotificationCompat.Builder(context, "default");
        builder.setSmallIcon(R.mipmap.sklogo);//设置通知图标
        Resources res = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.sklogo);
        builder.setLargeIcon(bmp);
        builder.setAutoCancel(true);//使用后自动取消提示
        builder.setContentTitle("乡村振兴版本更新");
        builder.setContentText("下载中...");
        // Notification channels exist only from API 26; re-running this for an id that already
        // exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", "default",
                    NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(false);
            manger.createNotificationChannel(channel);
        }
    }

    public void beginDownLoad() {
        // Reset so each new download starts its count from zero.
        progressInt = 0;
        // 下载到应用私有的缓存目录, 其他应用无法在安装前替换安装包
        appFile = new File(context.getCacheDir() + "/skfusionmedia", "finances" + versionCode
                + ".apk");
        LogUtils.e(TAG, "文件位置:" + context.getCacheDir() +"/skfusionmedia");
        LogUtils.e(TAG, "文件名称:" + "finances" + versionCode + ".apk");
        // Saves to <cacheDir>/skfusionmedia/finances<versionCode>.apk, so versionCode "12" gives
        // finances12.apk. FileCallback gets the same folder and appFile's name, so installApk
        // later opens the file that was written.
        OkGo.<File>get(url)
                .execute(new FileCallback(context.getCacheDir() + "/skfusionmedia", appFile
                        .getName()) {//文件名+版本号+.apk

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        isLoading = true;
                        // fraction runs from 0 to 1, so 0.456 becomes 45; the cast truncates
                        // rather than rounds.
                        progressInt = (int) (progress.fraction * 100);
                        LogUtils.e(TAG, "文件下载进度是:" + "progress::" + progress + ",progressInt::" + progressInt);
                        // The same builder and id 1 are reused, so each update replaces the one
                        // notification instead of adding another. builder and manger must already
                        // be set by initNotification.
                        builder.setProgress(100, progressInt, false);
                        builder.setContentInfo(progressInt + "%");
                        manger.notify(1, builder.build());
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        LogUtils.e(TAG, "app升级版本下载成功了");
                        isLoading = false;
                        UIShowUtils.showToastL("App更新成功，即将自动安装");
                        // The bar is filled to 100 of 100 to mark completion before the installer
                        // opens.
                        builder.setContentText("下载完成").setProgress(100, 100, false);
                        Notification notification = builder.build();
                        manger.notify(1, notification);
                        // Installation starts straight from the success callback and uses the
                        // appFile set in beginDownLoad.
                        installApk();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        isLoading = false;
                        UIShowUtils.showToastL("App更新下载失败，请稍后重试");
                        // A maximum of 0 removes the progress bar and leaves only the failure
                        // text.
                        builder.setContentText("下载失败").setProgress(0, 0, false);
                        manger.notify(1, builder.build());
                    }
                });
    }

    /**
     * Target of the download. It stays null until beginDownLoad runs, so installApk depends on
     * that call having been made.
     */
    private File appFile;

    /**
     * 安装apk
     */
    public void installApk() {
        Intent intent = new Intent();
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 以新任务启动安装界面
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setAction("android.intent.action.VIEW");
        // FileProvider7 sets the intent's data to appFile with the APK MIME type the package
        // installer handles.
        FileProvider7.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", appFile, true);
        context.startActivity(intent);
    }
}
