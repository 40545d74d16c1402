/*
 * Fills the about screen: sets the title text, makes the left icon close the screen, and shows the
 * installed version name read from the package manager.
 */
package com.syletra.skfusionmedia.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;

/**
 * 关于我们：应用图标、名称和版本号
 */
public class ForUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_us);
        ((TextView) findViewById(R.id.tv_center)).setText("关于我们");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_versionCode = findViewById(R.id.tv_versionCode);
        try {
            // Reads this app's own package info, so the text becomes "v" followed by versionName.
            tv_versionCode.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Shown when the package lookup fails with NameNotFoundException.
            tv_versionCode.setText("未知版本号");
        }
    }
}
