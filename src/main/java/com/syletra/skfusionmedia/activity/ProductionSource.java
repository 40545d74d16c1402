/*
 * Shows a space's traceability records as a vertical list. The caller passes them as a JSON array
 * string in the "json" extra, Gson turns that string into SdBean objects, and TimerAdapter draws
 * one row for each. The "spaceid" extra is only used in the log line.
 */
package com.syletra.skfusionmedia.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.TimerAdapter;
import com.syletra.skfusionmedia.bean.SdBean;
import com.syletra.skfusionmedia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产溯源：把空间详情传来的溯源记录（json）按时间轴显示
 */
public class ProductionSource extends BaseActivity {
    private static final String TAG = "ProductionSource";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_source);
        ((TextView) findViewById(R.id.tv_center)).setText("生产溯源");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String json = getIntent().getStringExtra("json");
        LogUtils.e(TAG, "空间" + getIntent().getStringExtra("spaceid") + "的溯源记录:" + json);
        // The TypeToken keeps the element type at runtime, so Gson builds SdBean objects rather
        // than untyped maps. A missing or empty extra makes Gson return null instead of a list.
        List<SdBean> list = new Gson().fromJson(json, new TypeToken<List<SdBean>>() {
        }.getType());
        // With this fallback the adapter always gets a non-null list, so the page opens with no
        // rows instead of failing.
        if (list == null) {
            list = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TimerAdapter(this, list));
    }
}
