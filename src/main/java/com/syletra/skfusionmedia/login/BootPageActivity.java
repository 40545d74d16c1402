/*
 * Guide screen with one button. The button opens LoginAct with jumpHomePage set to true and then
 * finishes, so pressing back on the login screen does not return here.
 */
package com.syletra.skfusionmedia.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;

/**
 * 引导页：点击“立即体验”进入登录/注册，登录后进入首页
 */
public class BootPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot_page);
        findViewById(R.id.tv_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BootPageActivity.this, LoginAct.class);
                intent.putExtra("jumpHomePage", true);
                startActivity(intent);
                finish();
            }
        });
    }
}
