/*
 * Gives every activity that extends it a shared setup. On creation it adjusts the status bar by
 * API level and registers the activity with ActivitiesManager, and on destruction it unregisters
 * it. Below API 23, a layout's placeholder status view is sized to the system status bar height so
 * content clears a translucent bar. A static helper finishes any activity with one of several exit
 * animations, chosen by an int code.
 */
package com.syletra.skfusionmedia.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.StatusBarUtil;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";

    //关闭为普通动画
    public static final int ANIM_COMMON = 1;
    //关闭为微信动画
    public static final int ANIM_WX = 2;
    /**
     * The FINISH_ codes share values with the ANIM_ codes, so close treats FINISH_PLAN like
     * ANIM_COMMON (1) and FINISH_WX like ANIM_WX (2); only FINISH_HIDE (3) has its own case.
     */
    public static final int FINISH_PLAN = 1;
    public static final int FINISH_WX = 2;
    public static final int FINISH_HIDE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置状态栏为透明
         *
         */
        setTranslucentStatus();
        // Registration pairs with the finishActivity call in onDestroy, so the manager can later
        // close all open screens at once.
        ActivitiesManager.getAppManager().addActivity(this);
    }

    public void setTranslucentStatus() {
        /**
         * 6.0 及以上按 MIUI / Flyme 设置亮色状态栏
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // StatusBarLightMode returns a code: 1 takes the MIUI route, 2 the Flyme route, and
            // any other value leaves the bar unchanged.
            if (StatusBarUtil.StatusBarLightMode(this) == 1) {
                LogUtils.e(TAG, "MIUI方法");
                StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
            } else if (StatusBarUtil.StatusBarLightMode(this) == 2) {
                StatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);
                LogUtils.e(TAG, "FLyMe方法");
            }
        } else {
            if (StatusBarUtil.isCanSetTranslution(this)) {
                LogUtils.e(TAG, "低版本");
                StatusBarUtil.setStatusBarAndTextColor(this);
            }
        }
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        //6.0以下还需要单独设的状态栏高度
        View statusView = findViewById(R.id.custom_id_title_status_bar);
        // This runs after super.setContentView so findViewById can see the inflated layout;
        // layouts without the placeholder view are skipped.
        if (Build.VERSION.SDK_INT < 23 && statusView != null && StatusBarUtil.isCanSetTranslution(this)) {
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            // The new height is set on the view's existing LayoutParams object.
            params.height = getStatusBarHeight();
            statusView.setBackgroundResource(R.color.main_color);
        }
    }


    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;

        // Looks up the platform dimen by name; if the id comes back 0 (not found), the method
        // returns 0.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }

        return statusBarHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitiesManager.getAppManager().finishActivity(this);
    }


    /**
     * finish按钮点击事件
     *
     * @param activity activity
     */
    public static void close(Activity activity, int status) {
        // overridePendingTransition is called after finish so the chosen pair applies to this
        // exit; a status other than 1, 2 or 3 keeps the default transition.
        activity.finish();
        switch (status) {
            case ANIM_COMMON:
                activity.overridePendingTransition(R.anim.anim_previous_outs, R.anim.anim_previous_in);
                break;
            case ANIM_WX:
                activity.overridePendingTransition(R.anim.no_anim, R.anim.img_close);
                break;
            case FINISH_HIDE:
                activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
        }
    }
}
