package com.syletra.skfusionmedia.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;

public class UIShowUtils {

    /**
     * One toast is reused, so rapid calls replace its text instead of queuing several toasts. Its
     * duration is set by each call.
     */
    public static Toast toast;

    /**
     * 显示toast
     *
     * @param resId
     * @param len
     */
    private static void showToast(int resId, int len) {
        if (toast == null) {
            toast = Toast.makeText(SKApplication.instance.getApplicationContext(), resId, len);
        }
        toast.setText(resId);
        toast.setDuration(len);
        toast.show();
    }

    /**
     * 显示toast
     *
     * @param str
     * @param len
     */
    private static void showToast(String str, int len) {
        if (toast == null) {
            toast = Toast.makeText(SKApplication.instance.getApplicationContext(), str, len);
        }
        // An empty string shows nothing, although the shared toast may already have been created.
        if (!TextUtils.isEmpty(str)) {
            toast.setText(str);
            toast.setDuration(len);
            toast.show();
        }
    }

    /**
     * 短时间显示toast
     *
     * @param str
     */
    public static void showToastS(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示toast
     *
     * @param str
     */
    public static void showToastL(String str) {
        showToast(str, Toast.LENGTH_LONG);
    }


    public static void showImageToast(Activity context, String str) {
        // Creates a new toast on each call, independent of the shared one.
        Toast toast = new Toast(context);
        View llLoading = LayoutInflater.from(context).inflate(R.layout.toast_custom2, null);
        TextView tv = (TextView) llLoading.findViewById(R.id.textView);
        tv.setText(str);
        toast.setView(llLoading);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();


    }


    /**
     * 短时间显示toast
     *
     * @param resId
     */
    public static void showToastS(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示toast
     *
     * @param resId
     */
    public static void showToastL(int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }
}
