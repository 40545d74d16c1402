/*
 * Rationale that AndPermission shows before requesting permissions again. The requested permission
 * strings are listed by readable name in a dialog, and the user's choice either continues or
 * cancels the pending request.
 */
package com.syletra.skfusionmedia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 用户拒绝过权限后再次申请前的说明弹窗
 */
public class DefaultRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Converts the permission strings into readable names for the message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "需要以下权限才能继续:\n\n" + TextUtils.join("\n", permissionNames);
        // Cannot be dismissed with back or an outside tap; each button resolves the executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the pending permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the pending request.
                        executor.cancel();
                    }
                })
                .show();
    }
}
