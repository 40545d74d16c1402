/*
 * Takes an UpdateBean from the start intent and starts a DownLoadAppUtils download of that
 * version. New starts are ignored while the previous download still reports isLoading.
 */
package com.syletra.skfusionmedia.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syletra.skfusionmedia.bean.UpdateBean;
import com.syletra.skfusionmedia.utils.LogUtils;

/**
 * 后台下载新版本 apk（DownLoadAppUtils：通知栏进度，下载完成后安装）
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    private DownLoadAppUtils downLoadAppUtils;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing "update" extra ends this start request without downloading.
        UpdateBean update = intent == null ? null : (UpdateBean) intent.getSerializableExtra("update");
        if (update == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // 正在下载时不重复下载
        if (downLoadAppUtils == null || !downLoadAppUtils.isLoading) {
            LogUtils.e(TAG, "开始下载新版本:" + update.versionNumber + " " + update.versionUrl);
            // Each new download replaces the helper, so isLoading is only checked on the latest
            // one.
            downLoadAppUtils = new DownLoadAppUtils(this, update.versionUrl, 0, update.versionNumber);
            downLoadAppUtils.checkSDCardAndDo();
        }
        // The system does not restart the service if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
