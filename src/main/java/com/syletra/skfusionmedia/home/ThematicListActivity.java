/*
 * Shows a one-tab pager whose title and page depend on the Listmode Intent extra. The value "热门专题"
 * loads a HotFragment created with "0", and anything else loads a ThematicListFragment created
 * with "1". initView fills the one-slot arrays, sets the adapter and links the TabLayout.
 * initAdapter then gives each tab an inflated custom view and keeps its text view's selected state
 * in step with tab selection. The adapter reads the outer arrays directly, so their length sets
 * the page count.
 */
package com.syletra.skfusionmedia.home;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.home.fragment.HotFragment;
import com.syletra.skfusionmedia.home.fragment.ThematicListFragment;

/**
 * Description:热门专题
 */

public class ThematicListActivity extends BaseActivity {

    private TabLayout tabLayout = null;
    private ViewPager tab_viewpager;
    private TextView tv_center;
    private ThematicListAdapter pagerAdapter;
    /**
     * Both arrays hold one slot, and index i of each describes the same tab.
     */
    private Fragment[] mFragmentArrays = new Fragment[1];
    private String[] mTabTitles = new String[1];
    private ImageView iv_left,iv_set;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thematic_list);
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tab_viewpager = (ViewPager) findViewById(R.id.tab_viewpager);
        tv_center = (TextView) findViewById(R.id.tv_center);
        iv_set = (ImageView) findViewById(R.id.iv_set);
        iv_set.setVisibility(View.GONE);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center.setText(getIntent().getStringExtra("Listmode"));
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTabTitles[0] = "推荐";
        // Listmode must be present: equals on a missing extra throws, and the same value is also
        // shown as the screen title.
        if (getIntent().getStringExtra("Listmode").equals("热门专题")) {
            mFragmentArrays[0] = HotFragment.newInstance("0");
        }else {
            mFragmentArrays[0] = ThematicListFragment.newInstance("1");
        }


        pagerAdapter = new ThematicListAdapter(getSupportFragmentManager(), this);
        tab_viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(tab_viewpager);
        // Must follow setupWithViewPager, because getTabAt only returns tabs once they have been
        // created from the adapter.
        initAdapter();
    }

    private void initAdapter() {
        //关联item布局 设置选中样式
        for (int i = 0; i < mFragmentArrays.length; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(pagerAdapter.getCustomView(i));
            // The first tab is marked selected by hand, because the listener below is added after
            // the initial selection and never receives it.
            if (i == 0) {
                tabAt.getCustomView().findViewById(R.id.textView).setSelected(true);
            }
        }

        //设置获取选中当前状态
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected flag sets the state of the background drawable given in
                // getCustomView; onTabUnselected clears it again.
                tab.getCustomView().findViewById(R.id.textView).setSelected(true);
                tab_viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.textView).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    final class ThematicListAdapter extends FragmentPagerAdapter {

        Context context;

        public ThematicListAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays[position];
        }

        @Override
        public int getCount() {
            return mFragmentArrays.length;
        }

        public View getCustomView(int positon) {
            // Inflated without a parent view; it is attached when setCustomView makes it the tab's
            // content.
            View view = LayoutInflater.from(ThematicListActivity.this).inflate(R.layout.tab_item, null);
            TextView tv = (TextView) view.findViewById(R.id.textView);
            tv.setBackground(context.getResources().getDrawable(R.drawable.rb_icon_selector));
            tv.setText(mTabTitles[positon]);
            return view;
        }
    }
}
