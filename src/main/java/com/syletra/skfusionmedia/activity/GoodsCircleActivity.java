/*
 * Screen for one business area. start packs the area id and name into the intent. onCreate reads
 * them back to set the title and to create the BusinessCircleFragment that fills the content area.
 * The back arrow only finishes the activity.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.fragment.BusinessCircleFragment;

/**
 * 商圈页：标题为商圈名称，内容为该商圈的 BusinessCircleFragment
 */
public class GoodsCircleActivity extends BaseActivity {

    public static void start(Context context, String businessAreaId, String businessAreaName) {
        Intent intent = new Intent(context, GoodsCircleActivity.class);
        intent.putExtra("businessAreaId", businessAreaId);
        intent.putExtra("businessAreaName", businessAreaName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_circle);
        // Either extra is null if the intent was built without start and lacks that key.
        String businessAreaId = getIntent().getStringExtra("businessAreaId");
        String businessAreaName = getIntent().getStringExtra("businessAreaName");
        ((TextView) findViewById(R.id.tv_center)).setText(businessAreaName);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // logo 和 mchId 由商圈详情接口补全
        if (savedInstanceState == null) {
            // Only on a fresh start. After recreation the fragment manager restores the existing
            // fragment, and adding again would stack a second copy.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, BusinessCircleFragment.newInstance(businessAreaId, businessAreaName, "", ""))
                    .commit();
        }
    }
}
