/*
 * Requests the storage permission group through AndPermission as soon as an instance is
 * constructed and reports the outcome to the listener. A grant calls onSuccess. A denial calls
 * onFail, and if AndPermission reports a permanent denial, the PermissionSetting prompt is shown
 * as well. The rationale shown before asking comes from DefaultRationale.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

public class PermissionForSDUtils {
    private static final int REQUEST_SD_PERMISSION = 8000;
    private OnSDPermissionResultListener mOnSDPermissionResultListener;
    private Context context;
    private Rationale mRationale ;
    private PermissionSetting mSetting ;
    public interface OnSDPermissionResultListener {
        void onSuccess();
        void onFail();
    }

    /**
     * The request starts inside the constructor, so the listener must be supplied here; its
     * callbacks arrive later, when the user responds.
     */
    public PermissionForSDUtils(Context context, final OnSDPermissionResultListener mOnSDPermissionResultListener) {
        this.context = context;
        this.mOnSDPermissionResultListener = mOnSDPermissionResultListener;
        mRationale = new DefaultRationale();
        mSetting = new PermissionSetting(context);
        RequestPermission();


    }
    /**
     * Request permission.
     */
    private void RequestPermission() {
        AndPermission.with(context)
                .permission(Permission.Group.STORAGE)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Storage permission are allowed.
                        mOnSDPermissionResultListener.onSuccess();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // onFail runs before the settings prompt is shown.
                        mOnSDPermissionResultListener.onFail();
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            mSetting.showSetting(permissions);
                        }
                    }
                })
                .start();
    }
}
