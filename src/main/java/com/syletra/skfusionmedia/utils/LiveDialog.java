/*
 * Shows a centred, non-cancelable popup that plays a video with a thumbnail in a MyJzvdStdShow
 * player, with most of the player's controls hidden. After buildDialog starts playback, a runnable
 * polls the handler every 500 ms, starting after 1 s. Once the player reaches the prepared state,
 * the handler hides the loading spinner and stops polling. The static isShow flag is set while the
 * popup is up and is cleared by the cancel button. The visible window is a separate AlertDialog
 * held in dialog_bottom, and the cancel button, onPause and onResume act on it and on the player.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.view.MyJzvdStdShow;

public class LiveDialog extends Dialog {
    public static boolean isShow = false;
    Context context;
    /**
     * It is built with no Looper argument, so it binds to the thread that constructs the
     * LiveDialog, which must have a Looper.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (jzvdStd != null){
                    // 播放器进入状态3后隐藏加载进度并停止轮询
                    if (jzvdStd.state == MyJzvdStdShow.STATE_PREPARED){
                        jzvdStd.loadingProgressBar.setVisibility(View.GONE);
                        // Removing the runnable ends polling; until the player is prepared, the
                        // runnable keeps posting itself again.
                        mhandler.removeCallbacks(mRunnable);

                    }
                }
            }
        }
    };
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mhandler.sendEmptyMessage(1);
            // It posts itself again each time, so polling runs until removeCallbacks is called,
            // whether on the prepared state, the cancel button or onPause.
            mhandler.postDelayed(this, 500);
        }
    };

    public LiveDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**创建一个Dialog*/
    public static Dialog newCompatDialog(Context context) {
        // The dialog is shown as soon as it is created, and its window animation and background
        // are set afterwards; buildDialog then replaces the window content.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.local_dialog_anim);// 添加动画
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }

    MyJzvdStdShow jzvdStd = null;
    Dialog dialog_bottom = null;

    public void buildDialog(String imageUrl, String videoUrl) {

        isShow = true;
        dialog_bottom = newCompatDialog(context);
        Window window = dialog_bottom.getWindow();
        View va = View.inflate(context, R.layout.livedialog_layout, null);
        jzvdStd = (MyJzvdStdShow) va.findViewById(R.id.aliyun_video);
        // This is a static field, so marking the Wi-Fi tip as shown applies to the class as a
        // whole, not only to this player.
        MyJzvdStdShow.WIFI_TIP_DIALOG_SHOWED = true;
        jzvdStd.fullscreenButton.setVisibility(View.GONE);
        jzvdStd.progressBar.setVisibility(View.GONE);
        jzvdStd.bottomProgressBar.setVisibility(View.GONE);
        jzvdStd.currentTimeTextView.setVisibility(View.GONE);
        jzvdStd.totalTimeTextView.setVisibility(View.GONE);
        jzvdStd.tinyBackImageView.setVisibility(View.GONE);
        jzvdStd.batteryLevel.setVisibility(View.GONE);
        jzvdStd.loadingProgressBar.setVisibility(View.VISIBLE);
        jzvdStd.setUp(videoUrl, "", 0, JZMediaIjk.class);
        Glide.with(context).load(imageUrl).apply(SKApplication.getRequestOptions1()).into(jzvdStd.thumbImageView);
        jzvdStd.startVideo(); //开始播放

        va.findViewById(R.id.ing_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Polling stops before the player reference is cleared; the handler checks jzvdStd
                // for null, so any message already queued does nothing afterwards.
                mhandler.removeCallbacks(mRunnable);
                isShow = false;
                MyJzvdStdShow.resetAllVideos();
                jzvdStd = null;
                dialog_bottom.dismiss();
                dialog_bottom = null;

            }
        });

        window.setContentView(va);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Assigning flags replaces whatever flags the window had with FLAG_DIM_BEHIND alone.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // Back presses and outside touches cannot close it; the cancel button is the only close
        // path set up here.
        dialog_bottom.setCancelable(false);
        dialog_bottom.setCanceledOnTouchOutside(false);


        mhandler.postDelayed(mRunnable, 1000);
        dialog_bottom.show();
    }

    public void onPause() {
        // This acts only while a dialog and player exist; it resets playback and stops polling but
        // leaves the dialog open and isShow set.
        if (dialog_bottom != null) {
            if (jzvdStd != null) {
                MyJzvdStdShow.resetAllVideos();
                mhandler.removeCallbacks(mRunnable);

            }
        }
    }

    public void onResume() {
        if (dialog_bottom != null) {
            if (jzvdStd != null) {
                // Only playback is restarted here; the polling runnable is not posted again.
                jzvdStd.startVideo(); //开始播放
            }
        }
    }
}
