/*
 * Shows the phone number passed in the "phone" intent extra, and lets the user go on to replace
 * it. Submit opens ReplacePhoneActivity and finishes this screen, so pressing back from the
 * replacement screen skips it.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;

/**
 * 绑定手机号主界面
 */
public class BindActivity extends BaseActivity {
    private TextView tv_center;
    private ImageView iv_left;
    private TextView tv_phone;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_cell_phone);
        initView();
    }

    private void initView() {
        tv_center = findViewById(R.id.tv_center);
        tv_center.setText(R.string.txt_bind_cell_phone);
        tv_center.setText(R.string.txt_bind);
        tv_submit = findViewById(R.id.tv_submit);
        iv_left = findViewById(R.id.iv_left);
        tv_phone = findViewById(R.id.tv_phone);
        // If the caller omits the "phone" extra, getStringExtra returns null and the concatenation
        // shows the text "null".
        tv_phone.setText("您的手机号:"+getIntent().getStringExtra("phone"));

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindActivity.this, ReplacePhoneActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack once the
                // replacement flow has started.
                finish();
            }
        });
    }
}
