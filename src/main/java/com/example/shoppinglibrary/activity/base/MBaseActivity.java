/*
 * Gives every activity that extends it a shared setup: onCreate styles the status bar and
 * registers the activity with the MActivitiesManager singleton, and onDestroy removes it again, so
 * the manager's list holds only activities that have not been destroyed. Subclasses also get the
 * system status bar height and a toast that explains a failed request from the current network
 * state.
 */
package com.example.shoppinglibrary.activity.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.example.shoppinglibrary.utils.MActivitiesManager;
import com.example.shoppinglibrary.utils.MStatusBarUtil;

public class MBaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";
    public static final int FINISH_PLAN = 1;
    public static final int FINISH_WX = 2;
    public static final int FINISH_HIDE = 3;
    public static final int ANIM_COMMON = 1;
    public static final int ANIM_WX = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            //状态栏
        setTranslucentStatus();
        //activity管理
        MActivitiesManager.getAppManager().addActivity(this);
    }
    /**
     * 设置状态栏
     */
    public void setTranslucentStatus() {
        // From Android M on, the value of StatusBarLightMode picks the vendor call: 1 uses the
        // MIUI setter, 2 the Flyme one, and any other value leaves the window unchanged. Older
        // versions recolour only when isCanSetTranslution allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MStatusBarUtil.StatusBarLightMode(this) == 1) {
                MStatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
            } else if (MStatusBarUtil.StatusBarLightMode(this) == 2) {
                MStatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);
            }
        }else {
            if(MStatusBarUtil.isCanSetTranslution(this))
                MStatusBarUtil.setStatusBarAndTextColor(this);
        }
    }

    @Override
    public void setContentView(int res){
        super.setContentView(res);

    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, so the method then
        // returns 0 instead of throwing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MActivitiesManager.getAppManager().finishActivity(this);
    }
    /*
   **根据网络状态提示请求失败原因
   */
    public void showInterFailReason(){
        // A live connection means the request reached the network, so the failure is reported as a
        // timeout; otherwise it is reported as an unavailable connection.
        if (isConnected(this)){
            Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }
    public boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }



}
