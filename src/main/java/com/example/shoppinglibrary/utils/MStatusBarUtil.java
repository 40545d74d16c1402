/*
 * Gives the status bar a white background with dark text and icons. setStatusBarAndTextColor
 * paints the bar white on Lollipop and later. StatusBarLightMode then tries the MIUI hook, then
 * the Flyme hook, then the stock Marshmallow light-status flag, and stops at the first that
 * succeeds. The vendor hooks use reflection and return false when they fail, so on other systems
 * they fall through quietly.
 */
package com.example.shoppinglibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏：白底黑字（MIUI、Flyme 各有自己的接口，6.0 以上用系统接口）
 */
public class MStatusBarUtil {

    /**
     * 4.4 以上才能设置透明状态栏
     */
    public static boolean isCanSetTranslution(Activity activity) {
        // The activity argument is not read; only the platform level decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 状态栏白底，并尽量把文字设为深色
     */
    public static void setStatusBarAndTextColor(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag has to be cleared and system bar drawing enabled, or
            // setStatusBarColor shows no visible change.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        // Runs on every version. Before Lollipop only the vendor hooks can apply, since the stock
        // flag needs API 23.
        StatusBarLightMode(activity);
    }

    /**
     * 设置状态栏黑色字体
     * @return 1 MIUI，2 Flyme，3 Android 6.0 以上，0 都不支持
     */
    public static int StatusBarLightMode(Activity activity) {
        int result = 0;
        // Order matters. A MIUI device that succeeds returns 1 and never gets the stock flag, even
        // on Marshmallow.
        if (MIUISetStatusBarLightMode(activity.getWindow(), true)) {
            result = 1;
        } else if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
            result = 2;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The flag is ORed in so other system UI visibility bits already set on the decor stay
            // as they were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            result = 3;
        }
        return result;
    }

    /**
     * MIUI 的状态栏字体颜色，不是 MIUI 时返回 false
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. Passing the flag as the mask, with either
            // the flag or 0 as the value, sets or clears only that one bit.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            // Any reflection failure, such as the class or method not existing, is treated as not
            // MIUI.
            return false;
        }
    }

    /**
     * Flyme 的状态栏字体颜色，不是 Flyme 时返回 false
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The field is static, so null is a valid target.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the dark-icon bit changes, and other vendor flags are kept. For example, value
            // 0b100 with bit 0b1 becomes 0b101 for dark.
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            // The changed LayoutParams take effect only once they are written back to the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
