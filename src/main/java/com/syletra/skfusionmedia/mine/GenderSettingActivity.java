/*
 * Lets the user pick a gender, shown by a marker next to the chosen option, and hands the pick
 * back to PersonalInformationActivity. The starting value arrives in the "sex" intent extra.
 * Tapping an option updates the sex field and the markers, and the complete button passes that
 * field on and closes the screen.
 */
package com.syletra.skfusionmedia.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.utils.ActivitiesManager;

public class GenderSettingActivity extends BaseActivity {

    private TextView tv_center;
    private TextView tv_complete;
    private LinearLayout ll_woman;
    private TextView tv_woman;
    private LinearLayout ll_man;
    private ImageView iv_left;
    private TextView tv_man;
    /**
     * Current selection: either the incoming extra or one of the two literal values set by the
     * option rows. It is the value the complete button sends.
     */
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
        tv_woman = (TextView) findViewById(R.id.tv_woman);
        ll_man = (LinearLayout) findViewById(R.id.ll_man);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_center.setText("设置性别");
        sex = getIntent().getStringExtra("sex");
        // The markers are drawn once from the incoming value, before any tap.
        setVisibility(sex);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = "男";
                setVisibility(sex);
            }
        });
        ll_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = "女";
                setVisibility(sex);
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PersonalInformationActivity) ActivitiesManager.getAppManager().getActivity(PersonalInformationActivity.class)).setSex(sex);
                finish();
            }
        });

    }

    private void setVisibility(String sex) {
        // Any value other than the man option shows the woman marker, including the woman option
        // and any other text.
        if (sex.equals("男")) {
            tv_man.setVisibility(View.VISIBLE);
            tv_woman.setVisibility(View.GONE);
        } else {
            tv_man.setVisibility(View.GONE);
            tv_woman.setVisibility(View.VISIBLE);
        }
    }
}
