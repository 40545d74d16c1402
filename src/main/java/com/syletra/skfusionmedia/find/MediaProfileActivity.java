/*
 * Shows a media account's profile. It sets the title bar, then fills the name, introduction and
 * logo from the cmpyName, shortRemark and logo extras that the caller passes. The back button
 * closes the screen.
 */
package com.syletra.skfusionmedia.find;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.BaseActivity;

/**
 * 媒体号简介：显示主页传来的 logo、名称和简介
 */
public class MediaProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_profile);
        ((TextView) findViewById(R.id.tv_center)).setText("简介");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_company_name)).setText(getIntent().getStringExtra("cmpyName"));
        ((TextView) findViewById(R.id.tv_shortRemark)).setText(getIntent().getStringExtra("shortRemark"));
        // A missing logo extra passes null to Glide. The request options shared through
        // SKApplication are applied to this load.
        Glide.with(this).load(getIntent().getStringExtra("logo")).apply(SKApplication.getRequestOptions())
                .into((ImageView) findViewById(R.id.iv_logo));
    }
}
