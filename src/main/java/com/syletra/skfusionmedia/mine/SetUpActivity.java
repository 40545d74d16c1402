/*
 * Settings screen that shows the app version and the size of the internal cache directory. Taps
 * route to the logout, about, feedback and login screens. Clearing the cache goes through a
 * confirm dialog. Confirming empties the internal cache and a "skfusionmedia" folder on external
 * storage, then re-reads the size so the label updates. initView must follow setContentView
 * because every field comes from findViewById, and getVersion must follow initView because it
 * writes tv_versionCode.
 */
package com.syletra.skfusionmedia.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.DataCleanManager;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;

import java.io.File;

/**
 * 设置
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_forUs;
    private TextView tv_versionCode;
    private TextView tv_outLogin;
    private RelativeLayout rl_Clear_Cache;
    private RelativeLayout rl_feedback;
    private TextView tv_cacheCount;
    private TextView tv_center;
    /**
     * Shared between showDeleteDialog and its two button listeners. It always refers to the most
     * recently created dialog.
     */
    private AlertDialog deleteDialog;
    private RelativeLayout relativeLayout;

    private ImageView iv_left;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        initView();
        getVersion(this);
    }

    private void initView() {
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setText(R.string.setting);
        rl_forUs = (RelativeLayout) findViewById(R.id.rl_forUs);
        tv_versionCode = (TextView) findViewById(R.id.tv_versionCode);
        tv_outLogin = (TextView) findViewById(R.id.tv_outLogin);
        rl_Clear_Cache = (RelativeLayout) findViewById(R.id.rl_Clear_Cache);
        tv_versionCode = (TextView) findViewById(R.id.tv_versionCode);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        tv_cacheCount = (TextView) findViewById(R.id.tv_cacheCount);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cache row uses its own listener rather than this activity's onClick, so the
        // fast-click guard in onClick does not apply to it.
        rl_Clear_Cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }

        });
        // Must run after tv_cacheCount is assigned above, since it writes the size into that
        // label.
        initData();
        tv_outLogin.setOnClickListener(this);
        rl_forUs.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);

    }

    /**
     * The steps run in order: internal cache, external folder, label refresh, then toast. An
     * exception at any step skips the rest, including the success toast, and is only printed.
     */
    private void doClean() {
        try {
            DataCleanManager.cleanInternalCache(this);
            cleanApkFile();
            initData();
            UIShowUtils.showToastL("缓存清理成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Measures getCacheDir only. The shown size therefore does not include the external
        // skfusionmedia folder, even though doClean also deletes that folder.
        File cacheFile = new File(SetUpActivity.this.getCacheDir().getPath());
        try {
            tv_cacheCount.setText(DataCleanManager.getCacheSize(cacheFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理Apk缓存
     */

    private void cleanApkFile() {
        // The path is the external storage root with "/skfusionmedia" appended.
        DataCleanManager.deleteDir(new File(Environment.getExternalStorageDirectory() + "/skfusionmedia"));
    }

    /**
     * 显示删除弹窗
     */
    private void showDeleteDialog() {

        // A new dialog with the custom dialog_hint layout is built on every open. Both buttons
        // close it, and only ok goes on to clean.
        AlertDialog.Builder builder = new AlertDialog.Builder(SetUpActivity.this);
        final View view = View.inflate(SetUpActivity.this, R.layout.dialog_hint, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tips = (TextView) view.findViewById(R.id.tv_tips);
        tips.setText("确认清除缓存？");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already closed when the clean runs and its
                // toast appears.
                deleteDialog.dismiss();
                doClean();
            }
        });
        builder.setView(view);
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * 获取App版本号
     */

    public void getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            // Flag 0 asks for no extra package data. The versionName gets a "v" prefix, so "1.2.0"
            // shows as "v1.2.0". If the app's own package cannot be found, the fallback text is
            // shown instead.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            tv_versionCode.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tv_versionCode.setText("未知版本号");
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is dropped before the id is checked.
        if (NormalUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.relativeLayout:
                startActivity(new Intent(this, LogoutActivity.class));
                break;
            case R.id.rl_forUs:
                startActivity(new Intent(this, ForUsActivity.class));
                break;
            case R.id.tv_outLogin:
                // Opens login, then finishes MainActivity through ActivitiesManager. This settings
                // screen itself is not finished here.
                startActivity(new Intent(this, LoginAct.class));
                ActivitiesManager.getAppManager().finishNewActivity(MainActivity.class);
                break;
            case R.id.rl_Clear_Cache:
                showDeleteDialog();
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            default:
                break;
        }
    }
}
