/*
 * Static helpers for debouncing clicks, checking connectivity through ConnectivityManager and
 * showing a matching network toast, hiding the keyboard, and clearing a Handler's queue. The click
 * check keeps one timestamp shared by all callers.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;

public class NormalUtils {


    /**
     * This is shared by every caller, so any click within one second of the last accepted click is
     * rejected.
     */
    private static long lastClickTime;


    /**
     * 防连续点击
     * @return
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // For example, with a click accepted at 1000 ms, a call at 1800 returns true and keeps the
        // stamp at 1000, and a call at 2000 returns false and moves it to 2000; rejected calls do
        // not extend the window.
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 尝试连接网络信号
     *
     * @param context 上下文
     * @return NetworkInfo对象
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, and isConnected
        // treats that as not connected.
        return cm.getActiveNetworkInfo();
    }

    /**
     * 是否连接网络
     * @param context 上下文
     * @return Boolean 是否有网
     */
    public static boolean isConnected(Context context) {

        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 检查本地网络是否已连接, 未连接时提示
     * @return 是否已连接网络
     */
    public static boolean checkInterConnection(){


        if(!isConnected(SKApplication.instance)){
            UIShowUtils.showToastL(R.string.request_no_conect);
            return false;
        }else{
            return true;
        }
    }




    /**
     * 显示网络连接错误的消息
     */
    public static void showInterFailReason(){
        // With a connection, the failure is reported as a timeout; without one, it is reported as
        // no connection.
        if(isConnected(SKApplication.instance)){
            UIShowUtils.showToastL(R.string.request_time_out);
        }else{
            UIShowUtils.showToastL(R.string.request_no_conect);
        }
    }

    /**
     * 关闭输入法, 点击空白处
     * @param activity 当前的 Activity
     * @param ev 用于隐藏键盘的 View
     */
    public static void closeInputWhenClickEmpty(AppCompatActivity activity, View ev) {
        // The keyboard is hidden only when some view has focus and is attached to a window, and
        // the view passed in is the one used to hide it, not the focused view.
        if (activity.getCurrentFocus() != null){
            if (activity.getCurrentFocus().getWindowToken() != null) {
                InputUtils.HideKeyboard(ev);
            }
        }
    }

    /**
     * 清除所有的 postDelay 或者 sendMessage
     * @param handler 想要清空全部发送方法的 每一个 hander
     */
    public static void destoryHandler(Handler handler){
        if (handler != null)
        {
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
