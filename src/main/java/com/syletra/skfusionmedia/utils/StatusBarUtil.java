/*
 * Adds two window helpers to the inherited status bar utilities: a translucent status bar with
 * dark text where the vendor call succeeds, and full screen.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.example.shoppinglibrary.utils.MStatusBarUtil;

/**
 * 状态栏: 亮色模式(isCanSetTranslution, StatusBarLightMode, MIUI/Flyme 的深色文字)与商城的 MStatusBarUtil 相同;
 * 这里的低版本方案是透明状态栏(BaseActivity 再用占位 View 垫出状态栏高度), 另有全屏
 */
public class StatusBarUtil extends MStatusBarUtil {

    /**
     * 透明状态栏, 并尽量设为深色文字
     */
    public static void setStatusBarAndTextColor(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Tries the MIUI call first and falls back to the Flyme call only when it returns false;
        // on other systems both may fail and the text colour stays unchanged.
        if (!MIUISetStatusBarLightMode(window, true)) {
            FlymeSetStatusBarLightMode(window, true);
        }
    }

    /**
     * 全屏, 隐藏状态栏
     */
    public static void setFullScreen(Activity activity) {
        // The mask equals the flag, so only the fullscreen bit is set and other window flags are
        // kept.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
