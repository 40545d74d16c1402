/*
 * Shows a dialog listing denied permissions by readable name. Its buttons either open the app's
 * permission settings through AndPermission or cancel, and the context passed in must be able to
 * show a dialog.
 */
package com.syletra.skfusionmedia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 * 权限被永久拒绝时, 引导用户去设置页打开
 */
public class PermissionSetting {
    private final Context mContext;

    public PermissionSetting(Context context) {
        this.mContext = context;
    }

    public void showSetting(final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        String message = "以下权限已被拒绝, 请在设置中打开:\n\n" + TextUtils.join("\n", permissionNames);
        // Created before the dialog, so both button listeners share the same setting service.
        final SettingService settingService = AndPermission.permissionSetting(mContext);
        // Not cancellable, so the choice is made through one of the two buttons.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the settings screen for this app.
                        settingService.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes without opening settings.
                        settingService.cancel();
                    }
                })
                .show();
    }
}
