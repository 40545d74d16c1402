/*
 * Shows the shop's prompts through one private builder, showHint, which inflates the hint layout
 * into an AlertDialog. Each public method supplies the text and the OK action: opening the login
 * screen, starting a phone call, or nothing at all. OK always closes the prompt before it runs its
 * action.
 */
package com.example.shoppinglibrary.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.shoppinglibrary.R;

/**
 * 商城的提示框：登录提示、拨打电话确认、配送方式不同的提示
 */
public class DialogUtils {
    /**
     * Lazily created single instance with no state, so every caller gets the same behaviour.
     */
    private static DialogUtils mDialogUtils;

    private DialogUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DialogUtils getInstance() {
        if (mDialogUtils == null) {
            mDialogUtils = new DialogUtils();
        }
        return mDialogUtils;
    }

    /**
     * 未登录提示，确定后打开 app 的登录页
     */
    public void loginDialog(final Context context) {
        showHint(context, "您还未登录，是否立即登录？", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens a fixed activity of another package by its explicit component;
                // startActivity throws ActivityNotFoundException if that activity is absent.
                intent.setComponent(new ComponentName("com.syletra.skfusionmedia",
                        "com.syletra.skfusionmedia.login.LoginAct"));
                intent.putExtra("jumpHomePage", false);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 拨打电话确认（调用前已取得 CALL_PHONE 权限）
     */
    public void tellDialog(Context context, String phone) {
        call(context, "是否拨打电话：" + phone, phone);
    }

    /**
     * 联系商家确认（调用前已取得 CALL_PHONE 权限）
     */
    public void tellDialogs(Context context, String phone) {
        call(context, "是否联系商家：" + phone, phone);
    }

    /**
     * 选中商品的配送方式不同，不能一起结算
     */
    public void NoDeliveryDialog(Context context) {
        // No cancel button and no action; OK just closes the prompt.
        showHint(context, "所选商品配送方式不同，请分开结算", false, null);
    }

    private void call(final Context context, String tips, final String phone) {
        // A null or empty number shows no prompt at all.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        showHint(context, tips, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once, without the dialer screen, which is why the prompt
                // and the CALL_PHONE permission come first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        });
    }

    /**
     * dialog_hint：tv_tips 提示文字，tv_ok 确定，tv_cancle 取消（withCancel 为 false 时隐藏）
     */
    private void showHint(Context context, String tips, boolean withCancel, final View.OnClickListener onOk) {
        View view = View.inflate(context, R.layout.dialog_hint, null);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        TextView cancle = view.findViewById(R.id.tv_cancle);
        TextView ok = view.findViewById(R.id.tv_ok);
        tv_tips.setText(tips);
        // Created before the listeners are attached, because both buttons close this dialog.
        final AlertDialog hintDialog = new AlertDialog.Builder(context).setView(view).create();
        if (withCancel) {
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintDialog.dismiss();
                }
            });
        } else {
            // GONE takes the cancel button out of the layout instead of just hiding it.
            cancle.setVisibility(View.GONE);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes before the action runs, so it is gone when any new screen
                // opens; onOk receives the OK view.
                hintDialog.dismiss();
                if (onOk != null) {
                    onOk.onClick(v);
                }
            }
        });
        hintDialog.show();
    }
}
