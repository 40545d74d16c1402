/*
 * Static helpers for runtime permissions: one reports whether every permission in an array is
 * granted, the other asks the system to show the request dialog.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查与申请, 结果回到 Activity 的 onRequestPermissionsResult
 */
public class PermissionUtils {

    /**
     * 一组权限是否已全部授予
     */
    public static boolean checkPermissionsGroup(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true because the loop
        // never runs.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The requestCode comes back unchanged in the activity's result callback, so callers use it to
     * tell their requests apart.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
